package com.valvavia.android.util.ble.bluetooth.scanner;

/**
 * An advertisement as a scan found it: the raw record bytes and the name it carries. A plain bean,
 * so it can be stored with the device it belongs to.
 */
public class ScanRecord {
    private final byte[] bytes;
    private final String deviceName;

    public ScanRecord(byte[] bytes, String deviceName) {
        this.bytes = bytes;
        this.deviceName = deviceName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
