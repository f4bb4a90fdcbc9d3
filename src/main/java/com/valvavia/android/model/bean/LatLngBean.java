package com.valvavia.android.model.bean;

/**
 * A point of a track: latitude and longitude in degrees and the time it was taken
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class LatLngBean {
    public double latitude;
    public double longitude;
    private String currentTimeMillis;

    public LatLngBean() {
    }

    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    @Override
    public String toString() {
        return "LatLngBean{latitude=" + latitude + ", longitude=" + longitude
                + ", currentTimeMillis='" + currentTimeMillis + "'}";
    }
}
