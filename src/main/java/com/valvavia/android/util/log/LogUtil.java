package com.valvavia.android.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "valvavia";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
