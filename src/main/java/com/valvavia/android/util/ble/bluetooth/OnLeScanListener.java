package com.valvavia.android.util.ble.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.valvavia.android.util.ble.bluetooth.exception.ScanBleException;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanRecord;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanResult;

import java.util.List;

/**
 * What a scan started with BluetoothLe.startScan reports, on the main thread: each advertisement
 * (or a batch of them when a report delay is set), the end of the scan period, or a failure.
 */
public interface OnLeScanListener {
    void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord);

    void onBatchScanResults(List<ScanResult> results);

    void onScanCompleted();

    void onScanFailed(ScanBleException exception);
}
