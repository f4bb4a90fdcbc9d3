package com.valvavia.android.model.bean;

import com.valvavia.android.app.BleContant;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanRecord;

/**
 * A watch as found by a scan and, once bound, as stored. Two are equal when they have the same
 * address; the natural order puts the strongest signal first.
 */
public class BLEDevice implements Comparable<BLEDevice> {
    public String mDeviceName;
    public String mDeviceAddress;
    public String mDeviceProduct;
    public String mDeviceVersion;
    public String mDeviceDfuName;
    public int mRssi;
    public int power;
    private byte[] mBytes;
    private boolean connected;
    private boolean dfu;
    private ScanRecord scanRecord;
    /** Bonded in the system's Bluetooth settings (not found by the app's scan). */
    private boolean bonded;
    /** BleContant.SYNCH_CONFIG_*: the bound watch's own settings are read back once, at the first sync after the bind. */
    public int synchConfig = BleContant.SYNCH_CONFIG_NONE;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isDfu() {
        return dfu;
    }

    public void setDfu(boolean dfu) {
        this.dfu = dfu;
    }

    public byte[] getmBytes() {
        return mBytes;
    }

    public void setmBytes(byte[] mBytes) {
        this.mBytes = mBytes;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public boolean isBonded() {
        return bonded;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    @Override
    public int compareTo(BLEDevice other) {
        return Integer.compare(other.mRssi, mRssi);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BLEDevice)) {
            return false;
        }
        String address = ((BLEDevice) o).mDeviceAddress;
        return mDeviceAddress == null ? address == null : mDeviceAddress.equals(address);
    }

    @Override
    public int hashCode() {
        return mDeviceAddress == null ? 0 : mDeviceAddress.hashCode();
    }
}
