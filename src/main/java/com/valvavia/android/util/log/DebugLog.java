/*
 * Writes a debug message to Android's log under the tag DebugLog.
 */
package com.valvavia.android.util.log;

import android.util.Log;

public class DebugLog {
    public static void d(String msg) {
        Log.d("DebugLog", msg);
    }
}
