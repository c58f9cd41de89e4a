/*
 * Reads and writes typed values in one private preferences file reached through the application
 * context, so any class can use it without a Context. Objects are stored as Gson JSON strings, so
 * putObject and getObject share a key's string slot with putString and getString.
 */
package com.km.bloodpressure.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.km.bloodpressure.application.BaseApplication;

/**
 * The app's one preferences file, read and written through the application context.
 */
public class SPUtils {

    private static final String NAME = "bloodpressure";

    private static SharedPreferences sp() {
        // The framework caches preferences by name, so fetching them on each call returns the same
        // instance.
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static <T> T getObject(String key, T defValue, Class<T> type) {
        String json = sp().getString(key, null);
        // An absent key gives defValue. A stored string that is not JSON of type makes Gson throw.
        // A key written as another kind, such as a boolean, makes getString throw
        // ClassCastException.
        return json == null ? defValue : new Gson().fromJson(json, type);
    }

    public static void putObject(String key, Object value) {
        // Read back with getObject and the same class.
        putString(key, new Gson().toJson(value));
    }
}
