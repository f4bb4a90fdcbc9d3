/*
 * Base for location sources, which feed each fix into onLocationChanged. There, null fixes are
 * dropped and one-shot fixes are saved to preferences before tracking stops. Track points are
 * checked against the last accepted point by distance and accuracy. Accepted points add to a
 * running distance, get a timestamp and are posted on the event bus. Call init before use to set
 * the interval and reset the distance; startLocation chooses one-shot or continuous mode.
 */
package com.valvavia.android.persenter.sport;

import android.Manifest;
import android.content.Context;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.base.IBaseLocation;
import com.valvavia.android.model.bean.LatLngBean;
import com.valvavia.android.model.bean.LocationMessage;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.MapHelper;
import com.valvavia.android.util.PermissionUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseLocationPresenter extends BasePersenter implements IBaseLocation, Constants {
    /**
     * Update period in milliseconds; it stays 0 until init sets it to 5000.
     */
    protected int updateInterval = 0;
    /**
     * When true, each fix is saved to preferences, and stopLocation and onDestory are called.
     */
    protected boolean onceLocation = false;
    /**
     * The track's distance so far in metres.
     */
    protected double totalDistance = 0;
    //  保存上次定位数据    过滤错误轨迹点
    protected LatLngBean lastLatlng;
    /**
     * Shared by all instances; it stamps each accepted point as "yyyy-MM-dd HH:mm:ss".
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static boolean isTest = AppApplication.isTestLocation;
    double lat = 22.68586;
    double lng = 113.980724;

    protected LatLngBean currentLatlng = new LatLngBean();

    private void setPeriod() {
        updateInterval = 5000;

    }


    @Override
    public void startLocation(boolean isOnce) {
        // Only the mode is recorded here; no location updates are requested.
        LogUtil.d("startLocation  isOnce:" + isOnce + "," + toString());
        this.onceLocation = isOnce;

    }

    protected boolean checkLocationPremission() {

        // Only coarse location permission is checked.
        return PermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void stopLocation() {
        LogUtil.d("stopLocation ," + toString());

    }

    @Override
    public void init(Context context) {
        // Resets the distance but not lastLatlng, so a new run measures its first fix against the
        // last accepted point.
        setPeriod();
        totalDistance = 0;
        lat = 22.68586;
        lng = 113.980724;
    }

    @Override
    public void onDestory() {
        LogUtil.d("onDestory ," + toString());
    }

    /**
     * Counts null fixes received while in one-shot mode.
     */
    private int locationTime;
    private final static int LOCATION_MAX_TIME = 3;

    @Override
    public final void onLocationChanged(LocationMessage locationMessage) {
        if (locationMessage == null) {

            // A null fix is never posted; it is counted only in one-shot mode.
            if (onceLocation) {
                locationTime++;
            }
            return;
        }
        // Runs before the filters, so a one-shot fix is saved even if it is rejected below.
        handlerOnceLocation(locationMessage);
        // 运动轨迹定位
        LatLngBean currentLatLngBean = locationMessage.getData();
        if (lastLatlng == null) {
            lastLatlng = currentLatLngBean;
        } else {

            double distance = MapHelper.getDistance(currentLatLngBean, lastLatlng);
            // Jumps under 1 m or over 1000 m are rejected and not posted. For example, 0.5 m or
            // 1200 m marks the fix invalid and keeps lastLatlng, so the next fix is measured from
            // the same point.
            if (distance < 1 || distance > 1000) {
                LogUtil.d("轨迹点过滤" + "----distance:" + distance);
                locationMessage.isValid = false;
                return;
            }
            //   精度太差的定位点标记为无效
            if (locationMessage.accuracy > 300) {
                LogUtil.d("轨迹点过滤" + "----Accuracy:" + locationMessage.accuracy);
                locationMessage.isValid = false;
                return;
            }

            // Only accepted points move the anchor and add distance. For example, accepted steps
            // of 120 m and 80 m make the total 200.
            lastLatlng = currentLatLngBean;
            totalDistance += distance;
        }
        currentLatLngBean.setCurrentTimeMillis(simpleDateFormat.format(new Date()));
        // The posted message carries the running total, so the first fix posts the current total
        // unchanged.
        locationMessage.totalDistance = totalDistance;
        //   使用EventBus发布定位结果
        EventBusHelper.post(locationMessage);
    }

    /**
     * 处理一次定位结果,会自动关闭相应的定位监听
     */
    private void handlerOnceLocation(LocationMessage locationMessage) {
        if (!onceLocation) {
            return;
        }
        // The fix is saved before stopLocation and onDestory run, so the saved values do not
        // depend on the listener still being active.
        saveLocation(locationMessage);
        stopLocation();
        onDestory();
    }

    private void saveLocation(LocationMessage locationMessage) {

        // Longitude comes first, so a fix at latitude 10, longitude 20 is stored as "20.0,10.0".
        String pointKey = locationMessage.getData().getLongitude() + "," + locationMessage.getData().getLatitude();
        LogUtil.d("pointKey:" + pointKey);

        SharePreferenceUtils.put(AppApplication.getContext(), "POINT_KEY", pointKey);

        // 保存定位的详细信息,和上面的pointKey一一对应
        String locationJson = locationMessage.toString();
        // Stores the message's toString output, kept alongside POINT_KEY for the same fix.
        SharePreferenceUtils.put(AppApplication.getContext(), "LOCATION_DETAIL", locationJson);


        String country = locationMessage.country;
        SharePreferenceUtils.put(AppApplication.getContext(), "COUNTRY_KEY", country);

        String city = locationMessage.city;
        SharePreferenceUtils.put(AppApplication.getContext(), "CITY_KEY", city);
        // The city is written under two keys with the same value.
        SharePreferenceUtils.put(AppApplication.getContext(), "CURRENT_CITY_KEY", city);
        locationMessage.getData().getLongitude();
        locationMessage.getData().getLatitude();
        String countryCode = "";
        SharePreferenceUtils.put(AppApplication.getContext(), "COUNTRY_CODE_KEY", countryCode);
    }
}
