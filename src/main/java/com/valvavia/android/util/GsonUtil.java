/*
 * JSON conversion through one shared Gson instance.
 */
package com.valvavia.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** Null for empty or unparsable JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
