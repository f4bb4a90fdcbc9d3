package com.valvavia.android.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LogUtil {
    private static final String TAG = "valvavia";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs the message and appends it as a line to the file, creating its folders; write failures are ignored. */
    public static synchronized void d(String msg, String filePath) {
        Log.d(TAG, msg);
        File file = new File(filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(msg + "\n");
        } catch (IOException ignored) {
            // The file log is best effort.
        }
    }
}
