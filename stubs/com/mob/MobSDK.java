package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (the share SDK, not served): init keeps the context that sharing uses.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
