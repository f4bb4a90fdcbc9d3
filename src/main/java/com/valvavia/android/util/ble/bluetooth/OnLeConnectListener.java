package com.valvavia.android.util.ble.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.valvavia.android.util.ble.bluetooth.exception.ConnBleException;

/**
 * The link to the watch, as BluetoothLe reports it on the main thread: connecting, connected,
 * services discovered (the link is usable from here on), lost, or failed to come up.
 */
public interface OnLeConnectListener {
    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onServicesDiscovered(BluetoothGatt gatt);

    void onDeviceConnectFail(ConnBleException exception);
}
