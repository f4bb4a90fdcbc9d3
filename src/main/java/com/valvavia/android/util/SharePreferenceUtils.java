/*
 * Every read and write goes to one private preferences file. put picks the editor method from the
 * value's runtime type, and get picks the reader from the default's type. The typed helpers read
 * directly or write through put.
 */
package com.valvavia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one file. get/put keep the type of the value they are given.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything not Integer, Boolean, Float or Long is stored as its toString text, so a
            // Double 1.5 becomes "1.5". A null object stores null, which SharedPreferences treats
            // as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background and reports no failure; a read made right after
        // still sees the new value in memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The stored value's type must match the default's type: reading a key written as a Long
        // with an Integer default throws ClassCastException from SharedPreferences.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or non-numeric default reads the key as a String.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string here, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBool(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }
}
