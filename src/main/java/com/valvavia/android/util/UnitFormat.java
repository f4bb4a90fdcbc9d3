package com.valvavia.android.util;

/**
 * Length conversions for the imperial height picker.
 */
public class UnitFormat {

    /**
     * Splits a length in inches into {feet, inches}, e.g. 70 gives {5, 10}.
     */
    public static int[] inch2inch(int inches) {
        return new int[]{inches / 12, inches % 12};
    }

    /**
     * Centimetres to whole inches, rounded, e.g. 170 gives 67.
     */
    public static int cm2inch(int cm) {
        return Math.round(cm / 2.54f);
    }
}
