package com.valvavia.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Day format "yyyy-MM-dd". */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /** {year, month 1-12, day} of today. */
    public static int[] todayYearMonthDay() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** The date as text in the given format. */
    public static String format(SimpleDateFormat format, Date date) {
        return format.format(date);
    }
}
