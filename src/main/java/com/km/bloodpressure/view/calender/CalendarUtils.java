/*
 * Static helpers for the month grid: clearing the time of day, turning a span of milliseconds into
 * whole days, and choosing the week-day title of each header column.
 */
package com.km.bloodpressure.view.calender;

import java.util.Calendar;

/**
 * Date helpers of the month grid.
 */
public class CalendarUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_DAY_TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    /** Moves the calendar to 00:00:00.000 of its day. */
    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Whole days in a span between two midnights (rounded, so a daylight-saving hour is absorbed). */
    public static int millisToDays(long millis) {
        // Rounds instead of truncating. A 23-hour span (82,800,000 ms) is 0.958 days and rounds to
        // 1.
        return (int) Math.round(millis / (double) DAY_MILLIS);
    }

    /** Title of the index-th column when the week starts on firstDayOfWeek (Calendar.SUNDAY = 1...). */
    public static String getWeekDayTitle(int index, int firstDayOfWeek) {
        // With firstDayOfWeek 2, column 0 gets WEEK_DAY_TITLES[1] and column 6 gets (6+2-1)%7 = 0,
        // so the titles wrap around.
        return WEEK_DAY_TITLES[(index + firstDayOfWeek - 1) % 7];
    }
}
