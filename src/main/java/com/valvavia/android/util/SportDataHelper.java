/*
 * Derives sport-related values from plain numbers. These are heart-rate zone thresholds as fixed
 * fractions of a maximum heart rate, icon resources and names for numeric sport types, and a
 * calorie estimate from sport type, distance and time. Every method is static and independent, and
 * none keeps state. The two threshold builders use the same 0.85, 0.7 and 0.5 fractions but fill
 * different bean types, so changing one ratio means changing both.
 */
package com.valvavia.android.util;

import com.valvavia.android.R;
import com.valvavia.android.app.Constants;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.model.bean.HeartRateInterval;

public class SportDataHelper implements Constants {



    /**
     * Each threshold is maxHeartRate times its fraction, truncated toward zero by the int cast;
     * for example, 200 gives 170, 140 and 100. No range check is made, so zero yields all-zero
     * thresholds and a negative maximum yields negative ones.
     */
    public static HeartRateInterval initHeartRateValue(int maxHeartRate) {
        HeartRateInterval interval = new HeartRateInterval();
        interval.userMaxHR = maxHeartRate;

        interval.setLimintThreshold((int) ((float) maxHeartRate * 0.85));//极限
        interval.setAerobicThreshold((int) ((float) maxHeartRate * 0.7));//有氧
        interval.setBurnFatThreshold((int) ((float) maxHeartRate * 0.5));//燃脂

        return interval;
    }

    /**
     * Uses the same fractions and truncation as initHeartRateValue, but writes into a
     * HealthHeartRate and does not record the maximum itself.
     */
    public static HealthHeartRate initHealthHeartRate(int maxHeartRate) {
        HealthHeartRate healthHeartRate = new HealthHeartRate();
        healthHeartRate.setLimit_threshold((int) ((float) maxHeartRate * 0.85));//极限
        healthHeartRate.setAerobic_threshold((int) ((float) maxHeartRate * 0.7));//有氧
        healthHeartRate.setBurn_fat_threshold((int) ((float) maxHeartRate * 0.5));//燃脂
        return healthHeartRate;
    }


    /**
     * Delegates the type-to-name lookup entirely to CacheHelper.
     */
    public static String getStringByType(int type) {
        return CacheHelper.getSportName(type);
    }


    /**
     * Maps a sport type to its list icon. Type 1 has no case and, like any type outside 0 to 25,
     * keeps the running icon assigned here.
     */
    public static int getResByType(int type) {
        int res = R.mipmap.sport_run;

        switch (type) {
            case 0:
                res = R.mipmap.sport_type_walk;
                break;
            case 2:
                res = R.mipmap.sport_swing;
                break;
            case 3:
                res = R.mipmap.sport_bycle;
                break;
            case 4:
                res = R.mipmap.sport_type_run_indoor;
                break;
            case 5:
                res = R.mipmap.sport_train;
                break;
            case 6:
                res = R.mipmap.sport_type_socker;
                break;
            case 7:
                res = R.mipmap.sport_type_basketball;
                break;
            case 8:
                res = R.mipmap.sport_type_badminton;
                break;
            case 9:
                res = R.mipmap.sport_type_rope;
                break;
            case 10:
                res = R.mipmap.sport_push_ups;
                break;
            case 11:
                res = R.mipmap.sport_sit_ups;
                break;
            case 12:
                res = R.mipmap.sport_cli;
                break;
            case 13:
                res = R.mipmap.sport_type_tenne;
                break;
            case 14:
                res = R.mipmap.sport_type_high_intensity;
                break;
            case 15:
                res = R.mipmap.sport_type_indoor_cycling;
                break;
            case 16:
                res = R.mipmap.sport_type_fitness;
                break;
            case 17:
                res = R.mipmap.sport_type_rugby;
                break;
            case 18:
                res = R.mipmap.sport_type_golf;
                break;
            case 19:
                res = R.mipmap.sport_type_dynamic_bicycle;
                break;
            case 20:
                res = R.mipmap.sport_type_weightlifting;
                break;
            case 21:
                res = R.mipmap.sport_type_roller;
                break;
            case 22:
                res = R.mipmap.sport_type_dancing;
                break;
            case 23:
                res = R.mipmap.sport_type_yoga;
                break;
            case 24:
                res = R.mipmap.sport_type_indoor_walk;
                break;
            case 25:
                res = R.mipmap.sport_type_on_foot;
                break;
        }
        return res;
    }

    /**
     * Main-menu counterpart of getResByType with the same type numbers. Type 1 and unknown types
     * keep the main running icon assigned here.
     */
    public static int getResByTypeMainMenu(int type) {
        int res = R.mipmap.sport_run_main;
        switch (type) {
            case 0:
                res = R.mipmap.sport_type_walk_main;
                break;
            // Type 2 returns the same image here as in getResByType, while the other listed types
            // switch to a _main variant.
            case 2:
                res = R.mipmap.sport_swing;
                break;
            case 3:
                res = R.mipmap.sport_bycle_main;
                break;
            case 4:
                res = R.mipmap.sport_type_run_indoor_main;
                break;
            case 5:
                res = R.mipmap.sport_train_main;
                break;
            case 6:
                res = R.mipmap.sport_type_socker_main;
                break;
            case 7:
                res = R.mipmap.sport_type_basketball_main;
                break;
            case 8:
                res = R.mipmap.sport_type_badminton_main;
                break;
            case 9:
                res = R.mipmap.sport_type_rope_main;
                break;
            case 10:
                res = R.mipmap.sport_push_ups_main;
                break;
            case 11:
                res = R.mipmap.sport_sit_ups_main;
                break;
            case 12:
                res = R.mipmap.sport_cli_main;
                break;
            case 13:
                res = R.mipmap.sport_type_tenne_main;
                break;
            case 14:
                res = R.mipmap.sport_type_high_intensity_main;
                break;
            case 15:
                res = R.mipmap.sport_type_indoor_cycling_main;
                break;
            case 16:
                res = R.mipmap.sport_type_fitness_main;
                break;
            case 17:
                res = R.mipmap.sport_type_rugby_main;
                break;
            case 18:
                res = R.mipmap.sport_type_golf_main;
                break;
            case 19:
                res = R.mipmap.sport_type_dynamic_bicycle_main;
                break;
            case 20:
                res = R.mipmap.sport_type_weightlifting_main;
                break;
            case 21:
                res = R.mipmap.sport_type_roller_main;
                break;
            case 22:
                res = R.mipmap.sport_type_dancing_main;
                break;
            case 23:
                res = R.mipmap.sport_type_yoga_main;
                break;
            case 24:
                res = R.mipmap.sport_type_indoor_walk_main;
                break;
            case 25:
                res = R.mipmap.sport_type_on_foot_main;
                break;
        }
        return res;
    }
    /**
     * Estimates calories as a per-sport factor times distance times time, truncated to int. Type 1
     * uses the largest factor and type 3 the smallest. For example, type 1 with distance 5 and
     * time 60 gives 1.036 × 300 = 310.8, returned as 310.
     */
    public static int getSportGpsCarloy(int sportType, float distance, double time){
        double k=0;
        switch (sportType){
            case 0:
                k = 0.8214;//步行
                break;
            case 3:
                k = 0.6142;//骑自行车
                break;
            case 1:
                k = 1.036;//跑步
                break;
            // Any type other than 0, 1 and 3 lands here and uses the same factor as type 0.
            default:
                k= 0.8214;
                break;
        }
        // distance is widened from float to double before multiplying. Zero distance or zero time
        // gives 0, and the cast below drops any fraction rather than rounding.
        double kcal = k * (distance * time);
        return (int) kcal;
    }
}
