package com.valvavia.android.model.bean;

/**
 * Today's weather as the watch takes it (CmdHelper.setWeather): a state (1 = known), the
 * temperature unit (0 °C, 1 °F), the watch's weather type and the current temperature times ten.
 */
public class WeatherBean {
    public int state;
    public int tempUnit;
    public int weatherType;
    public int currentTemp;
}
