/*
 * One clickable cell of the month grid. setData stores the date and the today, weekend, month and
 * record flags. refreshColors turns those flags and the selection state into a background and a
 * text colour, using static colours from CalendarView that are read again on every refresh. A tap
 * passes the cell itself to the listener, and the listener can read the date back through getDate.
 */
package com.km.bloodpressure.view.calender;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One day cell of the month grid: shows the day number, coloured by CalendarView's colours, and
 * reports a tap to its DayItemClickListener.
 */
public class DayView extends TextView {

    public interface DayItemClickListener {
        void onDayClick(DayView dayView);
    }

    /**
     * getDate returns this same instance, so a caller that changes it changes the cell's date
     * until the next setData.
     */
    private final Calendar date = Calendar.getInstance();
    private DayItemClickListener itemClick;
    private boolean today, weekend, inDisplayMonth, hasRecord;

    public DayView(Context context, int cellWidth, int cellHeight) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemClick, or after it is given null, are ignored.
                if (itemClick != null) {
                    itemClick.onDayClick(DayView.this);
                }
            }
        });
    }

    public void setItemClick(DayItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * month is zero-based like Calendar.MONTH; displayMonth is the month the grid shows, so days of
     * the neighbouring months get the other font colour.
     */
    public void setData(int year, int month, int day, Boolean isToday, Boolean isWeekend, int displayMonth, boolean hasRecord) {
        // clear() zeroes the time fields that getInstance filled with the current time, so the
        // stored date is midnight of that day.
        date.clear();
        date.set(year, month, day);
        // The Boolean arguments are unboxed here, so passing null throws a NullPointerException.
        this.today = isToday;
        this.weekend = isWeekend;
        // Only the month is compared, not the year.
        this.inDisplayMonth = month == displayMonth;
        this.hasRecord = hasRecord;
        setText(String.valueOf(day));
        refreshColors();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Re-colouring here is what makes selecting or deselecting a cell show at once.
        refreshColors();
    }

    private void refreshColors() {
        // Selection takes precedence over the today, weekend and record colours.
        if (isSelected()) {
            setBackgroundColor(CalendarView.specialReminderColor);
            setTextColor(Color.WHITE);
            return;
        }
        // Background precedence is today, then weekend, then the plain day colour. For the text, a
        // record outranks whether the day lies in the displayed month.
        setBackgroundColor(today ? CalendarView.todayBgColor
                : weekend ? CalendarView.holidayBgColor : CalendarView.dayBgColor);
        setTextColor(hasRecord ? CalendarView.commonReminderColor
                : inDisplayMonth ? CalendarView.presentMonthFontColor : CalendarView.unPresentMonthFontColor);
    }
}
