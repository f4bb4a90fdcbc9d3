/*
 * Both methods get a system service from the given context and catch a SecurityException, logging
 * its message under the tag PhoneUtil, so a missing permission leaves the call as it is instead of
 * crashing.
 */
package com.valvavia.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Answers and ends the phone's calls for the watch (needs ANSWER_PHONE_CALLS). Before Android 8
 * a call is answered with the headset button; ending a call needs Android 9.
 */
public class PhoneUtil {
    public static void answerRingingCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                telecomManager.acceptRingingCall();
            } else {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                long now = SystemClock.uptimeMillis();
                // The down and up events share one uptime stamp and together form a single press
                // of the headset hook key.
                audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
                audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0));
            }
        } catch (SecurityException e) {
            Log.d("PhoneUtil", "answer: " + e.getMessage());
        }
    }

    public static void endCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            // Below Android 9 nothing is sent and no error is raised, so the caller cannot tell
            // that the call is still up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                telecomManager.endCall();
            }
        } catch (SecurityException e) {
            Log.d("PhoneUtil", "end: " + e.getMessage());
        }
    }
}
