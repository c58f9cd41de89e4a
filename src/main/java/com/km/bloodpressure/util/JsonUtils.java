/*
 * Thin wrappers over one shared Gson instance that turn JSON text into objects of a given class
 * and back.
 */
package com.km.bloodpressure.util;

import com.google.gson.Gson;

/**
 * JSON to and from objects, by Gson.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so every call reuses this one.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
