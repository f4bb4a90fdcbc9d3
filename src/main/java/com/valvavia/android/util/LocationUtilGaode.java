/*
 * Obtains a position through the AMap location SDK and pushes current weather to a connected BLE
 * device. StartLocation replaces the static client, configures it with getDefaultOption and
 * registers the static listener. The SDK then reports every 2 s until the listener gets a fix with
 * error code 0. The listener stores that fix as a LocationBean on the application and under
 * LOCATION_INFO, then stops the client. getWeather requests current weather for given coordinates,
 * maps the condition code with getWeatherType, writes a one-day command and calls the wrapper's
 * setSuccess on most outcomes.
 */
package com.valvavia.android.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.WeatherBean;
import com.valvavia.android.model.bean.WeatherResult;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.util.ble.BleCallbackWrapper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.log.LogUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LocationUtilGaode {

    /**
     * Static and replaced by each StartLocation call; the listener stops whichever client is
     * current.
     */
    private static AMapLocationClient locationClient = null;
    private static AMapLocationClientOption locationOption = null;

    /**
     * Each call destroys the static client and builds a new one in its place. A constructor failure
     * is logged, and no location is started.
     */
    public static void StartLocation(Context context) {
        Log.e("FFD3322", "StartLocation:");
        try {
            if (locationClient != null) {
                // Destroying the old client before building a new one keeps a single SDK client
                // feeding the shared listener.
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(context);
            //初始化定位参数
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //开始定位
            locationClient.startLocation();
        } catch (Exception e) {
            Log.e("FFD3322", "e:" + e);
            e.printStackTrace();
        }
    }

    /**
     * 定位监听
     */
    static AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Log.e("FFD3322", "location:" + new Gson().toJson(location));
            // In continuous mode this runs repeatedly; a null location or non-zero error code only
            // logs, and reports keep arriving at the configured interval until one succeeds.
            if (null != location) {

                if (location.getErrorCode() == 0) {
                    LocationBean bean = new LocationBean();
                    bean.setLongitude(location.getLongitude());
                    bean.setLatitude(location.getLatitude());
                    bean.setCity(location.getCity());
                    bean.setCountry(location.getCountry());
                    AppApplication.getInstance().setaMapLocation(bean);
                    // stopLocation ends the continuous updates after the first success but keeps
                    // the client, which the next StartLocation destroys.
                    locationClient.stopLocation();
                    // The bean reaches the application before being stored as JSON under
                    // LOCATION_INFO.
                    SharePreferenceUtils.put(AppApplication.getContext(), "LOCATION_INFO", GsonUtil.toJson(bean));

                } else {
                    LogUtil.d("定位失败");
                }
            } else {
                LogUtil.d("定位失败");
            }
        }
    };


    /**
     * 默认的定位参数
     */
    private static AMapLocationClientOption getDefaultOption() {
        // High-accuracy mode with GPS first, continuous reports every 2000 ms, a 30000 ms network
        // timeout, cached locations allowed and no reverse-geocoded address requested.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        mOption.setGpsFirst(true);//GPS优先
        mOption.setHttpTimeOut(30000);//网络请求超时时间
        mOption.setInterval(2000);//定位间隔
        mOption.setNeedAddress(false);//不返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for the whole process rather than
        // only this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求协议
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息语言
        return mOption;
    }


    /**
     * Unlike the fused-provider version, this has no device-model check and always sends the
     * one-day current weather command; the callback is skipped only when the write reply's first
     * byte is not 0xa5.
     */
    public static void getWeather(double latitude, double longitude, BleCallbackWrapper callback) {
        String json = "{\"lon\":\"" + longitude + "\",\"lat\":\"" + latitude + "\"}";

        // Without a BLE connection the request is skipped and the caller released at once.
        if (!BluetoothLe.getDefault().getConnected()) {
            callback.setSuccess();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        UserHttp.getWeatherInfo(body, new ApiCallback<BaseBean<WeatherResult>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<WeatherResult> result) {
                WeatherResult resultInfo = result.getData();
                WeatherBean weatherBean = new WeatherBean();
                weatherBean.state = 1;
                weatherBean.tempUnit = AppApplication.getInstance().getUserBean().getTemperatureUnit();
                weatherBean.weatherType = getWeatherType(resultInfo.getWeatherConditionCode());
                // Scaled by ten, so a temperature of 23 is written as 230.
                weatherBean.currentTemp = resultInfo.getTemp() * 10;
                BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setWeather(weatherBean),
                        BluetoothUUID.SERVICE, BluetoothUUID.WRITE,
                        new OnLeWriteCharacteristicListener() {
                            @Override
                            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                byte[] bytes = new byte[20];
                                BaseCmdUtil.copy(characteristic.getValue(), bytes);
                                // Only a reply whose first byte, read from the 20-byte buffer
                                // filled by BaseCmdUtil.copy, is 0xa5 calls setSuccess here.
                                if ((bytes[0] & 0xff) == 0xa5) {
                                    callback.setSuccess();
                                }
                            }

                            @Override
                            public void onFailed(WriteBleException exception) {
                                // Write failure and HTTP failure both end with setSuccess, so the
                                // caller continues without the weather.
                                callback.setSuccess();
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.setSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }


    /**
     * 将天气接口返回的天气代码转换为设备的天气类型，未知代码返回1
     */
    public static int getWeatherType(int weatherType) {
        // Same table as the fused-provider class: codes without a case stay 1, e.g. 999 gives 1
        // and 401 gives 9.
        int type = 1;
        switch (weatherType) {
            case 100:
                type = 1;
                break;
            case 101:
            case 102:
            case 103:
                type = 3;
                break;
            case 104:
                type = 2;
                break;
            case 200:
            case 202:
            case 203:
            case 204:
                type = 17;
                break;
            case 201:
                type = 1;
                break;
            // 205 falls through to the 206 case, returning 18.
            case 205:

            case 206:
            case 207:
                type = 18;
                break;
            case 208:
            case 209:
            case 210:
            case 211:
                type = 19;
                break;
            case 212:
                type = 20;
                break;
            case 213:
                type = 16;
                break;
            case 304:
                type = 14;
                break;
            case 300:
            case 301:
            case 302:
            case 303:
                type = 7;
                break;
            case 309:
            case 305:
            case 314:
                type = 4;
                break;
            case 306:
            case 315:
                type = 5;
                break;
            case 307:
            case 308:
                type = 6;
                break;

            case 313:
                type = 6;
                break;
            case 310:
            case 311:
            case 312:
            case 316:
            case 317:
            case 318:
                type = 6;
                break;
            case 399:
                type = 4;
                break;

            case 401:
                type = 9;
                break;
            case 404:
            case 405:
                type = 11;
                break;
            case 407:
            case 408:
                type = 8;
                break;
            case 409:
                type = 9;
                break;
            case 410:
            case 402:
            case 403:
                type = 10;
                break;
            case 504:
            case 501:
            case 502:
            case 503:
                type = 12;
                break;
            case 499:
            case 400:
                type = 8;
                break;
            case 507:
            case 508:
                type = 15;
                break;
            case 509:
            case 510:
            case 511:
            case 512:
            case 513:
            case 514:
            case 515:
                type = 12;
                break;
        }
        return type;
    }

}
