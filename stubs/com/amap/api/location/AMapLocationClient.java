/*
 * Coordinates come straight from the platform's LocationManager, as GPS and the network provider
 * give them, and city and country come from the platform's Geocoder, unlike the AMap SDK, which
 * finds the place with its own service and, inside China, reports GCJ-02 coordinates.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location client (the SDK is not served): it reports the platform's
 * LocationManager location (GPS and network providers, in the option's order) to the listener on
 * the thread that started it, until stopLocation, or once when the option says so. Without a
 * permission or an enabled provider the listener gets a fix with an error code. Only the members
 * the app calls.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Handler handler;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The constructor never throws in this stub; the SDK's throws when its privacy consent has not
     * been set first.
     */
    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.gpsFirst) {
            addIfEnabled(manager, LocationManager.GPS_PROVIDER, providers);
            addIfEnabled(manager, LocationManager.NETWORK_PROVIDER, providers);
        } else {
            addIfEnabled(manager, LocationManager.NETWORK_PROVIDER, providers);
            addIfEnabled(manager, LocationManager.GPS_PROVIDER, providers);
        }
        if (providers.isEmpty()) {
            reportError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            return;
        }
        try {
            if (option.locationCacheEnable) {
                for (String provider : providers) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        handler.post(() -> report(last));
                        break;
                    }
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.interval, 0f, platformListener, looper);
            }
        } catch (SecurityException e) {
            reportError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    public void stopLocation() {
        started = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    /** Stops the location and lets the client go. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static void addIfEnabled(LocationManager manager, String provider, List<String> providers) {
        if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
            providers.add(provider);
        }
    }

    private void reportError(int errorCode) {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(errorCode));
            }
        });
    }

    private void report(Location location) {
        if (!started || listener == null) {
            return;
        }
        String city = null;
        String country = null;
        if (option.needAddress) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                    country = addresses.get(0).getCountryName();
                }
            } catch (Exception ignored) {
                // no address: the fix is reported without one
            }
        }
        if (option.onceLocation) {
            stopLocation();
        }
        listener.onLocationChanged(new AMapLocation(location.getLatitude(), location.getLongitude(), city, country));
    }
}
