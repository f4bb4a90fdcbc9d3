/*
 * A write to the watch that failed or got no reply; the message says which.
 */
package com.valvavia.android.util.ble.bluetooth.exception;

public class WriteBleException extends Exception {
    public WriteBleException(String message) {
        super(message);
    }
}
