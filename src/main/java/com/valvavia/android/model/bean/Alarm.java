package com.valvavia.android.model.bean;

/**
 * An alarm of the watch (kept in DeviceConfig.alarms): its type (a position in R.array.alarmType,
 * see AlarmUtil), time and switch.
 */
public class Alarm {
    public int type;
    public int hour;
    public int minute;
    public boolean isOpen;
}
