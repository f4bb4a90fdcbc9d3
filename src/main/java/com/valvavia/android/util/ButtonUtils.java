package com.valvavia.android.util;

import android.os.SystemClock;

/**
 * Guards click handlers against a second tap on the same view that comes too soon.
 */
public class ButtonUtils {
    private static final long DEFAULT_DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /** True when the same view was tapped less than a second ago. */
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_DIFF);
    }

    /**
     * True when the same view was tapped less than diff ms ago; the tap is then ignored and does
     * not restart the interval. Otherwise the tap is recorded and false is returned.
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = SystemClock.elapsedRealtime();
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
