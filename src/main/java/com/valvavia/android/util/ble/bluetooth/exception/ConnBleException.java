package com.valvavia.android.util.ble.bluetooth.exception;

/**
 * A link to the watch that did not come up.
 */
public class ConnBleException extends Exception {
    public ConnBleException(String message) {
        super(message);
    }
}
