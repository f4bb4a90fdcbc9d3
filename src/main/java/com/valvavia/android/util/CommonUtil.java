package com.valvavia.android.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.format.DateFormat;

import com.valvavia.android.app.AppApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Small app-wide helpers: location services state, the phone's 12/24-hour setting, clock text,
 * and the value lists of the sport target picker.
 */
public class CommonUtil {
    /** True when the system location service is on (GPS or network provider). */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /** True when the phone shows time in 24-hour format. */
    public static boolean is24Hour() {
        return DateFormat.is24HourFormat(AppApplication.getContext());
    }

    /**
     * Clock text for a time given as "H:m" (hours may be 24 for midnight): "HH:mm" in 24-hour
     * format, otherwise "hh:mm" and the AM/PM marker of the app's language, e.g. "21:50" or
     * "09:50 PM".
     */
    public static String timeFormatter(String time, boolean is24Hour, Context context) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()) % 24);
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        String pattern = is24Hour ? "HH:mm" : "hh:mm a";
        return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(calendar.getTime());
    }

    /** Sport time targets in minutes: 5 to 300 in steps of 5. */
    public static List<String> getSportTimeList() {
        List<String> list = new ArrayList<>();
        for (int minutes = 5; minutes <= 300; minutes += 5) {
            list.add(String.valueOf(minutes));
        }
        return list;
    }

    /** Sport distance targets in km: 1 to 100. */
    public static List<String> getSportDistanceList() {
        List<String> list = new ArrayList<>();
        for (int km = 1; km <= 100; km++) {
            list.add(String.valueOf(km));
        }
        return list;
    }

    /** Sport calorie targets in kcal: 50 to 2000 in steps of 50. */
    public static List<String> getPromptCalorieList() {
        List<String> list = new ArrayList<>();
        for (int kcal = 50; kcal <= 2000; kcal += 50) {
            list.add(String.valueOf(kcal));
        }
        return list;
    }
}
