package com.valvavia.android.base;

import android.content.Context;

import com.valvavia.android.model.bean.LocationMessage;

/**
 * What a location presenter does: set up, start (once or continuously), stop, tear down, and take
 * each fix the location source reports.
 */
public interface IBaseLocation {
    void init(Context context);

    void startLocation(boolean isOnce);

    void stopLocation();

    void onDestory();

    void onLocationChanged(LocationMessage locationMessage);
}
