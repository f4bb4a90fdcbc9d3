package com.valvavia.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppUtil {
    /** The watch's language codes, in order: 0 English, 1 Chinese, 2 Japanese, 3 Korean, 4 German, 5 French, 6 Spanish, 7 Italian, 8 Portuguese, 9 Russian. */
    private static final List<String> WATCH_LANGUAGES = Arrays.asList("en", "zh", "ja", "ko", "de", "fr", "es", "it", "pt", "ru");

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The watch's code for the phone's language; English where the watch has no such language. */
    public static int getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return Math.max(0, WATCH_LANGUAGES.indexOf(locale.getLanguage()));
    }

    public static boolean isInstallAppByPackageName(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
