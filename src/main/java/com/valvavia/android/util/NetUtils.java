package com.valvavia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvavia.android.app.AppApplication;

/**
 * Network state of the application.
 */
public class NetUtils {
    /** True when the phone has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
