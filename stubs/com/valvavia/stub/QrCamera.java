package com.valvavia.stub;

import android.view.View;

/**
 * Stand-in for the QR scanner's camera (a camera cannot be had here): the code "in front of the
 * camera" is set with show(text), and scan hands its text to the callback on the main thread, as
 * the scanner does once it decodes a code.
 */
public class QrCamera {
    public interface Callback {
        void onCode(String text);
    }

    private static String code;
    private static View preview;
    private static Callback callback;

    /** Puts a code in front of the camera; a scan running now reads it. */
    public static synchronized void show(String text) {
        code = text;
        deliver();
    }

    /** Starts scanning into the preview view. */
    public static synchronized void scan(View previewView, Callback onCode) {
        preview = previewView;
        callback = onCode;
        deliver();
    }

    private static void deliver() {
        if (code == null || callback == null) {
            return;
        }
        final String text = code;
        final Callback target = callback;
        code = null;
        callback = null;
        preview.post(() -> target.onCode(text));
    }
}
