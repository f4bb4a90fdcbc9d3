package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The server's weather with a forecast: the weather now and one entry per day from today on
 * (at least three).
 */
public class WeatherThreeDays {
    private WeatherResult now;
    private List<WeatherNext> daily;

    public WeatherResult getNow() {
        return now;
    }

    public void setNow(WeatherResult now) {
        this.now = now;
    }

    public List<WeatherNext> getDaily() {
        return daily;
    }

    public void setDaily(List<WeatherNext> daily) {
        this.daily = daily;
    }
}
