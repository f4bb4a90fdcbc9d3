package com.valvavia.android.util;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;

/**
 * Answers and ends the phone's calls for the watch (needs ANSWER_PHONE_CALLS).
 */
public class PhoneUtil {
    public static void answerRingingCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            telecomManager.acceptRingingCall();
        } catch (SecurityException e) {
            Log.d("PhoneUtil", "answer: " + e.getMessage());
        }
    }

    public static void endCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                telecomManager.endCall();
            }
        } catch (SecurityException e) {
            Log.d("PhoneUtil", "end: " + e.getMessage());
        }
    }
}
