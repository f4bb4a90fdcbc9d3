/*
 * Holds one place as a latitude and longitude pair plus the names of its country and city; the
 * getters and setters copy values in and out with no range check or conversion.
 */
package com.valvavia.android.model.bean;

/**
 * The phone's last known place.
 */
public class LocationBean {
    private double latitude;
    private double longitude;
    /**
     * Stays null until set, like city.
     */
    private String country;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
