/*
 * A fixed-size, centred header cell whose text and colours come from setData, using CalendarView's
 * static week colours.
 */
package com.km.bloodpressure.view.calender;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of the week-day header row of the month grid.
 */
public class WeekTitleView extends TextView {

    public WeekTitleView(Context context, int cellWidth, int cellHeight) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
        setGravity(Gravity.CENTER);
    }

    public void setData(String title) {
        setText(title);
        // The colours are read from CalendarView at each call, so a change to them shows only
        // after setData runs again.
        setTextColor(CalendarView.weekFontColor);
        setBackgroundColor(CalendarView.weekBgColor);
    }
}
