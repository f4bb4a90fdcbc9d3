package com.valvavia.android.util.ble;

/**
 * What the watch asks of the phone. Each method does nothing here; a listener overrides those it
 * handles and registers itself with BluetoothLe.addDeviceCallback.
 */
public class DeviceCallbackWrapper {
    public void findPhone() {
    }

    public void sos() {
    }

    public void answerRingingCall() {
    }

    public void endRingingCall() {
    }

    public void musicControl() {
    }

    public void exitMusic() {
    }

    public void preMusic() {
    }

    public void nextMusic() {
    }

    public void addVol() {
    }

    public void subVol() {
    }
}
