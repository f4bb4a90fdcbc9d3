package com.valvavia.android.app;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Holds the application context for library code and writes crash reports.
 */
public class LibContext {
    private static final LibContext instance = new LibContext();
    private Context context;

    public static LibContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Writes each uncaught exception to a file under path, then hands it on to the handler that
     * was installed before.
     */
    public void initCrashHandler(String path) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            File dir = new File(path);
            if (dir.isDirectory() || dir.mkdirs()) {
                try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                    throwable.printStackTrace(writer);
                } catch (Exception ignored) {
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
