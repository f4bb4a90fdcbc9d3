package com.valvavia.android.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvavia.android.util.log.LogUtil;

/**
 * Notes a change of the phone's language.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("locale changed");
    }
}
