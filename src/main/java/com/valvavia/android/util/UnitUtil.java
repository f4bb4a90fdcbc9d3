package com.valvavia.android.util;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;

/**
 * Converts between metric and imperial units (height, weight, distance) and gives the distance
 * unit label of the current user's unit setting.
 */
public class UnitUtil {
    private static final float CM_PER_INCH = 2.54f;
    private static final float LB_PER_KG = 2.2046226f;
    private static final float MILE_PER_KM = 0.6213712f;

    /** Centimetres to whole inches, rounded. */
    public static int cm2inchs(int cm) {
        return Math.round(cm / CM_PER_INCH);
    }

    /** Inches to whole centimetres, rounded. */
    public static int inch2cm(int inch) {
        return Math.round(inch * CM_PER_INCH);
    }

    public static float kg2lb(float kg) {
        return kg * LB_PER_KG;
    }

    public static float lb2kg(float lb) {
        return lb / LB_PER_KG;
    }

    public static float km2mile(float km) {
        return km * MILE_PER_KM;
    }

    /** Kilometres to miles, as a double for further rounding. */
    public static double getKm2mile(double km) {
        return km * MILE_PER_KM;
    }

    /** "km" or "mi", following the user's unit setting. */
    public static String getUnitStr() {
        return AppApplication.getContext().getString(AppApplication.getInstance().isDistUnitKm()
                ? R.string.unit_kilometer : R.string.unit_mi);
    }
}
