package com.valvavia.android.model.bean;

/**
 * The weather now, as the server reports it: a condition code (100 clear, 101-104 cloudy,
 * 3xx rain, 4xx snow, 5xx haze and dust) and the temperature in whole °C.
 */
public class WeatherResult {
    private int weatherConditionCode;
    private int temp;
    private String text;

    public int getWeatherConditionCode() {
        return weatherConditionCode;
    }

    public void setWeatherConditionCode(int weatherConditionCode) {
        this.weatherConditionCode = weatherConditionCode;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
