package com.valvavia.android.util.ble.bluetooth.exception;

/**
 * A scan that failed; the status is Android's ScanCallback error code (6: scanning too often).
 */
public class ScanBleException extends Exception {
    private final int status;

    public ScanBleException(int status) {
        super("scan failed, status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
