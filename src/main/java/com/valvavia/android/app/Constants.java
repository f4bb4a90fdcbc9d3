package com.valvavia.android.app;

import android.os.Environment;

/**
 * Shared constants: the app's folders on external storage.
 */
public interface Constants {
    String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/valvavia";
    /** Crash reports. */
    String CRASH_PATH = ROOT_PATH + "/crash";
    /** Sync log. */
    String SYCN_PATH = ROOT_PATH + "/log/sync.txt";
    /** Cropped pictures. */
    String PIC_PATH = ROOT_PATH + "/pic";
}
