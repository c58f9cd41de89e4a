/*
 * Thin wrappers over android.util.Log at debug, info and error level, keeping every call site in
 * one tag-and-message form.
 */
package com.km.bloodpressure.litepal.util;

import android.util.Log;

/**
 * Log lines under a tag (a null message is logged as "null").
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
