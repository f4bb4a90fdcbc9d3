package com.valvavia.android.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.util.EventBusHelper;

/**
 * Follows Bluetooth being switched on (event 300) and off (the link is gone: event 302).
 */
public class BleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        AppApplication.isBluetoothOpen = state == BluetoothAdapter.STATE_ON ? 1 : 0;
        if (state == BluetoothAdapter.STATE_ON) {
            EventBusHelper.post(300);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            AppApplication.isConnect = false;
            EventBusHelper.post(302);
        }
    }
}
