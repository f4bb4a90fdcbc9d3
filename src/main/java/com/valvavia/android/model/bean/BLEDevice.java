package com.valvavia.android.model.bean;

/**
 * A watch as found by a scan and, once bound, as stored.
 */
public class BLEDevice {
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
}
