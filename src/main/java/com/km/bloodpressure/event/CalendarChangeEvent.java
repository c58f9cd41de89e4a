package com.km.bloodpressure.event;

import java.util.Calendar;

/**
 * A day was chosen (calendar screen) or stepped to (food list); selectType tells which picker sent it.
 */
public class CalendarChangeEvent {
    private final Calendar calendar;
    private final int selectType;

    public CalendarChangeEvent(Calendar calendar, int selectType) {
        this.calendar = calendar;
        this.selectType = selectType;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
