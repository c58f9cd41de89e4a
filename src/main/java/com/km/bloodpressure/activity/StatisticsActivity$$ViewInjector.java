/*
 * Binds the four line charts and the radio group of a StatisticsActivity to its fields and routes
 * checked changes of the day, week and month buttons to checkedChanged. reset nulls the five
 * fields but leaves the three listeners attached.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.LineChartViewHealth3;

public class StatisticsActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StatisticsActivity target, Object source)
    {
        target.lineChartCalories = ((LineChartViewHealth3) finder.findRequiredView(source, R.id.line_chart_calories, "field 'lineChartCalories'"));
        target.lineChartWater = ((LineChartViewHealth3) finder.findRequiredView(source, R.id.line_chart_water, "field 'lineChartWater'"));
        target.lineChartStep = ((LineChartViewHealth3) finder.findRequiredView(source, R.id.line_chart_step, "field 'lineChartStep'"));
        target.lineChartSleep = ((LineChartViewHealth3) finder.findRequiredView(source, R.id.line_chart_sleep, "field 'lineChartSleep'"));
        target.radioGroup = ((RadioGroup) finder.findRequiredView(source, R.id.group, "field 'radioGroup'"));
        // The cast needs the view to be a CompoundButton, which a radio button is. The listener
        // fires on unchecking as well as checking, so a switch inside the radio group gives one
        // call with false and one with true.
        View view = finder.findRequiredView(source, R.id.day, "method 'checkedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                target.checkedChanged(button, isChecked);
            }
        });

        // Same routing as the day button; checkedChanged tells the three apart by view id.
        view = finder.findRequiredView(source, R.id.week, "method 'checkedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                target.checkedChanged(button, isChecked);
            }
        });

        // Month button, routed like the others; its checked state maps to statType 2 in
        // checkedChanged.
        view = finder.findRequiredView(source, R.id.month, "method 'checkedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                target.checkedChanged(button, isChecked);
            }
        });
    }

    public static void reset(StatisticsActivity target)
    {
        target.lineChartCalories = null;
        target.lineChartWater = null;
        target.lineChartStep = null;
        target.lineChartSleep = null;
        target.radioGroup = null;
    }
}
