package com.valvavia.android.util.ble;

/**
 * What a history handler says after taking a frame: isComplete once the day's message is whole
 * and stored, hasNext while the watch may send another day.
 */
public class HandlerBleDataResult {
    public boolean isComplete;
    public boolean hasNext;
}
