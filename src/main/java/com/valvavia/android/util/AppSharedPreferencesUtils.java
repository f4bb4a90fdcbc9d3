/*
 * Holds the app's one SharedPreferences, named "app_preferences" and private to the app, which
 * stays null until init is called.
 */
package com.valvavia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences opened once with the application context.
 */
public class AppSharedPreferencesUtils {
    private static final AppSharedPreferencesUtils instance = new AppSharedPreferencesUtils();
    private SharedPreferences preferences;

    public static AppSharedPreferencesUtils getInstance() {
        return instance;
    }

    /**
     * Uses the application context, whatever context is passed.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}
