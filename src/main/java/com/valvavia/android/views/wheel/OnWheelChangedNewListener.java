package com.valvavia.android.views.wheel;

/**
 * Told each time the current item of a {@link NewWheelView} changes, by code or by scrolling.
 */
public interface OnWheelChangedNewListener {

    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the previous item index
     * @param newValue the new item index
     */
    void onChanged(NewWheelView wheel, int oldValue, int newValue);
}
