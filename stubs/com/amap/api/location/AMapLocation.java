package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's fix (the SDK is not served): a place reported by the
 * platform's LocationManager, or an error code when there is none. Only the members the app calls.
 */
public class AMapLocation {
    /** A good fix. */
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No location provider is on. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;
    private double latitude;
    private double longitude;
    private String city;
    private String country;

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    AMapLocation(double latitude, double longitude, String city, String country) {
        this.errorCode = LOCATION_SUCCESS;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.country = country;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city, when the option asks for the address; otherwise null. */
    public String getCity() {
        return city;
    }

    /** The country, when the option asks for the address; otherwise null. */
    public String getCountry() {
        return country;
    }
}
