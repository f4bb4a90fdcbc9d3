package com.valvavia.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates used as keys of the stored health records: a day at midnight and the last day of a week.
 */
public class ProDbUtils {
    /** The given day (month 1-12) at 00:00:00.000 local time. */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * The last day, at midnight, of the week that is weekOffset weeks from the current one (0 this
     * week, -1 last week). startIndex is the first day of the week: 0 Sunday, 1 Monday, … 6
     * Saturday.
     */
    public static Date getWeekEndDate(int weekOffset, int startIndex) {
        Calendar calendar = Calendar.getInstance();
        int firstDay = Calendar.SUNDAY + startIndex;
        int daysSinceStart = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, 6 - daysSinceStart + weekOffset * 7);
        return getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
