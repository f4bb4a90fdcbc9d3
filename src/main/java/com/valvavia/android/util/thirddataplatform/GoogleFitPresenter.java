package com.valvavia.android.util.thirddataplatform;

import android.app.Activity;

/**
 * Stand-in for the Google Fit link (a sign-in service of Google Play, not to be had here): one
 * shared presenter bound to the current activity. saveData would hand the synced day to Google
 * Fit; here there is no account to hand it to, so it only lets the home tab's code run.
 */
public class GoogleFitPresenter {
    private static GoogleFitPresenter instance;
    private Activity activity;

    private GoogleFitPresenter(Activity activity) {
        this.activity = activity;
    }

    /** The shared presenter, or null before getInstance(Activity) made it. */
    public static GoogleFitPresenter getInstance() {
        return instance;
    }

    /** The shared presenter, made for the activity on the first call. */
    public static GoogleFitPresenter getInstance(Activity activity) {
        if (instance == null) {
            instance = new GoogleFitPresenter(activity);
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Hands the synced data to Google Fit: with no Google account here there is nowhere to send it. */
    public void saveData() {
    }
}
