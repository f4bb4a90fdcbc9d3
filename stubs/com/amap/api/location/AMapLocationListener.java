package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (the SDK is not served): told each fix or error.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
