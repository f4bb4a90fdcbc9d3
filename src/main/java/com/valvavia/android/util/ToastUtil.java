package com.valvavia.android.util;

import android.widget.Toast;

import com.valvavia.android.app.AppApplication;

public class ToastUtil {
    public static void showToast(String text) {
        ThreadUtil.runOnMainThread(() -> Toast.makeText(AppApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
