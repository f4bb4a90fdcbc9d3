package com.valvavia.android.util.ble;

/**
 * Told when a step of a sequence of watch commands is done (answered, failed or skipped), so that
 * the sequence moves on. It does nothing here; the sequence overrides it.
 */
public class BleCallbackWrapper {
    public void setSuccess() {
    }
}
