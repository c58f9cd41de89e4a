/*
 * Assigns CalendarSelectActivity's calendar view and title bar text, and makes a click on that
 * text call onclick; reset nulls both fields. The tv_titleBar_data view is looked up once and used
 * for both the field and the listener.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarSelectActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CalendarSelectActivity target, Object source) {
        target.calendarView = (MaterialCalendarView) finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
        View view = finder.findRequiredView(source, R.id.tv_titleBar_data, "field 'rightText' and method 'onclick'");
        target.rightText = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    public static void reset(CalendarSelectActivity target) {
        target.calendarView = null;
        target.rightText = null;
    }
}
