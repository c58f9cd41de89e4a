/*
 * Event object that carries the chosen day's Calendar to its subscribers.
 */
package com.km.bloodpressure.event;

import java.util.Calendar;

/**
 * A day was chosen (calendar screen) or stepped to (food list).
 */
public class CalendarChangeEvent {
    private final Calendar calendar;

    /**
     * Only the calendar is stored, so subscribers cannot read selectType.
     */
    public CalendarChangeEvent(Calendar calendar, int selectType) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
