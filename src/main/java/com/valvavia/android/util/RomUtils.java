/*
 * Each check lowercases the manufacturer with the root locale and matches any of its names as a
 * substring.
 */
package com.valvavia.android.util;

import android.os.Build;

import java.util.Locale;

/**
 * Which phone maker's system runs, from Build.MANUFACTURER (their permission screens differ).
 */
public class RomUtils {
    private static boolean maker(String... names) {
        // A null manufacturer becomes an empty string, so every check then returns false.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isEmui() {
        // Either maker name counts, so a Honor phone is also reported as EMUI.
        return maker("huawei", "honor");
    }

    public static boolean isMiui() {
        return maker("xiaomi", "redmi");
    }

    public static boolean isFlyme() {
        return maker("meizu");
    }
}
