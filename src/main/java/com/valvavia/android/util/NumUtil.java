package com.valvavia.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting and parsing: rounding to a number of decimals and reading ints from text.
 */
public class NumUtil {
    /** The value rounded half up to the given decimals, always with a dot: (1.005f, 2) is "1.01". */
    public static String float2String(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** The value rounded half up to the given decimals: (36.55, 1) is 36.6. */
    public static double formatPoint(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** The int in the text, or 0 for null or empty text. */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return Integer.parseInt(text.trim());
    }
}
