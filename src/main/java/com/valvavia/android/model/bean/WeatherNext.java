package com.valvavia.android.model.bean;

/**
 * One day of the server's forecast: the date (yyyy-MM-dd), the day's condition code (turned into
 * the watch's weather type before it is sent) and the highest and lowest temperature in whole °C.
 */
public class WeatherNext {
    private String fxDate;
    private int iconDay;
    private int tempMax;
    private int tempMin;

    public String getFxDate() {
        return fxDate;
    }

    public void setFxDate(String fxDate) {
        this.fxDate = fxDate;
    }

    public int getIconDay() {
        return iconDay;
    }

    public void setIconDay(int iconDay) {
        this.iconDay = iconDay;
    }

    public int getTempMax() {
        return tempMax;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }
}
