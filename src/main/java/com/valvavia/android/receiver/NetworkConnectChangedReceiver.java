/*
 * Writes each network broadcast's action to the debug log and takes no other action on it.
 */
package com.valvavia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvavia.android.util.log.LogUtil;

/**
 * Notes changes of the phone's network.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action is logged as the text null.
        LogUtil.d("network changed: " + intent.getAction());
    }
}
