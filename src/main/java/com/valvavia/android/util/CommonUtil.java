package com.valvavia.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers; here the value lists of the sport target picker.
 */
public class CommonUtil {

    /** Sport target times in minutes: 5, 10, ... 180. */
    public static List<Integer> getSportTimeList() {
        return range(5, 180, 5);
    }

    /** Sport target distances in km: 1, 2, ... 42. */
    public static List<Integer> getSportDistanceList() {
        return range(1, 42, 1);
    }

    /** Sport target calories in kcal: 50, 100, ... 1000. */
    public static List<Integer> getPromptCalorieList() {
        return range(50, 1000, 50);
    }

    private static List<Integer> range(int from, int to, int step) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            list.add(i);
        }
        return list;
    }
}
