package com.valvavia.android.ui.main.activity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the detail screens: whether a shown day has reached today (no next day then)
 * and the day's label.
 */
public final class DetailDates {
    private DetailDates() {
    }

    public static boolean isTodayOrLater(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        int shown = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        int now = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
        return shown >= now;
    }

    public static String label(Calendar calendar) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
