/*
 * Wraps one scan hit as BluetoothLe.toResult builds it from Android's result, so scan listeners
 * get the device, rssi and record apart from the platform type; the fields are fixed at
 * construction.
 */
package com.valvavia.android.util.ble.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One device found by a scan: the device, its signal strength and its advertisement.
 */
public class ScanResult {
    private final BluetoothDevice device;
    private final int rssi;
    private final ScanRecord scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        // toResult always passes a record, an empty one when the advertisement had none, so the
        // name may be null here; a null scanRecord would throw.
        return "ScanResult{device=" + device + ", name=" + scanRecord.getDeviceName() + ", rssi=" + rssi + "}";
    }
}
