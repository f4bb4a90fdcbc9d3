package com.valvavia.android.util;

import java.io.File;

/**
 * File helpers of the dial screens.
 */
public class FileUtils {
    /** Deletes everything inside the folder at path (sub-folders included), keeping the folder. */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }
}
