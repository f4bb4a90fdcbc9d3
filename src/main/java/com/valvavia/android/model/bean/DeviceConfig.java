package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The watch's settings as the app keeps them, stored as JSON under DEVICE_CONFIG_KEY.
 */
public class DeviceConfig {
    public BLEDevice bleDevice;
    public DeviceState deviceState = new DeviceState();
    public HeartRateInterval interval;
    public AppNotice notice = new AppNotice();
    public Goal goal = new Goal();
    public List<Alarm> alarms;
    public SleepTimeBean sleepTimeBean;
    public boolean isDisturbMode;
    public boolean isCall;
    public boolean isMessage;
    public boolean isMusic;
    public boolean isTestTime;
    public boolean isTempTest;
    public String musicPackageName;
    public String musicAppName;
}
