package com.valvavia.android.util.ble.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

/**
 * The outcome of a write: onSuccess gets the characteristic holding the watch's reply.
 */
public interface OnLeWriteCharacteristicListener {
    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailed(WriteBleException exception);
}
