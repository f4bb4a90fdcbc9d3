package com.valvavia.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, at once or after a delay.
 */
public class ThreadUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void delayTask(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
