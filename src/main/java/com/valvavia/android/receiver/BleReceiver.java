package com.valvavia.android.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;

/**
 * Follows Bluetooth being switched off and on. Off: the scan and the link are gone, so both are
 * dropped and event 302 (link lost) is posted. On: the bound watch is connected again and event
 * 300 lets the bind screen scan again.
 */
public class BleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            AppApplication.isBluetoothOpen = 1;
            BluetoothLe.getDefault().reconnect(30);
            EventBusHelper.post(300);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            AppApplication.isBluetoothOpen = 0;
            AppApplication.isConnect = false;
            BluetoothLe.getDefault().stopScan();
            BluetoothLe.getDefault().close(31);
            EventBusHelper.post(302);
        }
    }
}
