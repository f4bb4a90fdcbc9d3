package com.valvavia.android.model.bean;

/**
 * The watch's display and wear settings as the app keeps them (inside DeviceConfig); sent whole
 * with CmdHelper.setDeviceState.
 */
public class DeviceState {
    /** Screen brightness level. */
    public int screenLight;
    /** Seconds the screen stays on. */
    public int screenTime;
    /** Watch face theme. */
    public int theme;
    /** Language code of the watch (AppUtil.getLanguageCode). */
    public int language;
    /** Unit system. */
    public int unit;
    /** 0 a 24-hour clock, 1 a 12-hour clock. */
    public int timeFormat;
    /** 1 when raising the wrist lights the screen. */
    public int upHander;
    /** 0 worn on the left hand, 1 on the right. */
    public int handHabits;
}
