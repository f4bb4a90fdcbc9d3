package com.valvavia.stub.watch;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the phone's Bluetooth switch, on Robolectric's adapter shadow (which changes state
 * without telling anyone): switching sets the adapter's state, drops the links of the stand-in
 * watches when it goes off, and broadcasts ACTION_STATE_CHANGED as the system does.
 */
public final class PhoneBluetooth {
    private PhoneBluetooth() {
    }

    /** Switches Bluetooth on or off and tells the app (its BleReceiver) with the state broadcast. */
    public static void set(Context context, boolean on) {
        BluetoothAdapter adapter = StandInWatch.adapter();
        int previous = adapter.getState();
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        shadow.setEnabled(on);
        if (!on) {
            for (StandInWatch watch : new ArrayList<>(StandInWatch.IN_RANGE)) {
                watch.dropLink();
            }
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        context.sendBroadcast(intent);
    }
}
