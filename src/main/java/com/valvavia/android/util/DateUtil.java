package com.valvavia.android.util;

import java.util.Calendar;

public class DateUtil {
    /** {year, month 1-12, day} of today. */
    public static int[] todayYearMonthDay() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
