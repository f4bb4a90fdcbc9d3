package com.valvavia.android.util;

import java.util.Locale;

/**
 * String helpers that do not depend on the phone's language.
 */
public class StringUtils {
    /** String.format with English digits and separators, whatever the phone's locale. */
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
