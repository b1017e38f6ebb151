/*
 * Wraps one shared Gson instance; toJson serializes by the given class's declared fields, not the
 * object's runtime type.
 */
package com.android.sdk.util;

import com.google.gson.Gson;

/**
 * JSON to and from objects, on Gson.
 */
public class JsonTools {

    private static final Gson gson = new Gson();

    public static String toJson(Object object, Class<?> cls) {
        return gson.toJson(object, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
