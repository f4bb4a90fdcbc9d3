package com.valvavia.android.util;

import android.content.Context;
import android.widget.Toast;

import com.valvavia.android.app.AppApplication;

public class ToastUtil {
    public static void showToast(String text) {
        ThreadUtil.runOnMainThread(() -> Toast.makeText(AppApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    /** A toast about the watch, long when it lasts over two seconds. */
    public static void showDeviceToast(Context context, String text, int seconds) {
        ThreadUtil.runOnMainThread(() -> Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
