/*
 * Creates and immediately shows a progress dialog with the given message, and returns it so the
 * caller can dismiss it later.
 */
package com.valvavia.android.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 显示弹出窗
 */
public class DialogManager {

    public static ProgressDialog showWaitDialog(Context context, String msg) {

        ProgressDialog waitDialog = new ProgressDialog(context);
        if (TextUtils.isEmpty(msg)) msg = "";
        waitDialog.setMessage(msg);
        // A touch outside the dialog does not close it.
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        return waitDialog;
    }
}
