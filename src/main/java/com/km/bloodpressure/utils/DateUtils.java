/*
 * Extends util.DateUtils so callers in this package get its static helpers, plus a few renamed
 * forwards and a string-to-string date normaliser.
 */
package com.km.bloodpressure.utils;

import android.content.Context;

/**
 * The util.DateUtils helpers under this package's names. Here formatTime gives the full
 * "yyyy-MM-dd HH:mm" date-time, which parseTime reads back.
 */
public class DateUtils extends com.km.bloodpressure.util.DateUtils {

    /**
     * Static methods hide rather than override, so util.DateUtils.formatTime still gives only
     * "HH:mm". Which one runs depends on the class named at the call.
     */
    public static String formatTime(long time) {
        return formatDateTime(time);
    }

    public static long parseNumericTime(String compact) {
        return parseDateTime(compact);
    }

    public static int getDaysOfMonth(int year, int month) {
        return daysInMonth(year, month);
    }

    public static int dip2px(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }

    /** A "yyyy-M-d" date (optionally followed by a time) as "yyyy-MM-dd"; "" when it is not a date. */
    public static String formatDate(String date) {
        // Example: "2023-5-6 08:00:00" gives "2023-05-06"; null input is caught here before
        // parsing.
        java.util.Date d = date == null ? null : parseDate(date);
        return d == null ? "" : formatDate(d);
    }
}
