/*
 * Looks up the title bar's title and right-hand text views and both time pickers of a
 * SleepRecordingActivity and stores them in its fields; init reads all four, so inject has to run
 * before it. reset sets the same four fields back to null.
 */
package com.km.bloodpressure.activity;

import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class SleepRecordingActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SleepRecordingActivity target, Object source)
    {
        target.title = ((TextView) finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'title'"));
        target.tvRight = ((TextView) finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tvRight'"));
        target.timePickerBed = ((TimePicker) finder.findRequiredView(source, R.id.time_picker_bed_time, "field 'timePickerBed'"));
        target.timePickerGetUp = ((TimePicker) finder.findRequiredView(source, R.id.time_picker_get_up_time, "field 'timePickerGetUp'"));
    }

    public static void reset(SleepRecordingActivity target)
    {
        target.title = null;
        target.tvRight = null;
        target.timePickerBed = null;
        target.timePickerGetUp = null;
    }
}
