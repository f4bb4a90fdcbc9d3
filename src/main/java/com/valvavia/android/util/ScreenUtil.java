package com.valvavia.android.util;

import android.content.Context;

import com.valvavia.android.app.AppApplication;

/**
 * Screen measures: dp to pixels, screen width and status bar height.
 */
public class ScreenUtil {
    /** dp to pixels with the application's display density. */
    public static int dp2px(float dp) {
        return dp2px(dp, AppApplication.getContext());
    }

    /** dp to pixels with the context's display density, rounded. */
    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the system status bar in pixels, 0 when the system does not define it. */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
