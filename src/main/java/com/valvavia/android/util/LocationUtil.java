/*
 * Fetches a device position through Google's fused location provider and reverse-geocodes it off
 * the calling thread into a LocationBean. That bean is handed to the application and stored via
 * SharePreferenceUtils under LOCATION_INFO. It also pushes weather for given coordinates to a
 * connected BLE device. StartLocation registers the static locationListener on a static client,
 * and the first non-null result unregisters it and passes the coordinates to getAddress.
 * getWeather picks a one-day or three-day request by DeviceModel, turns the server's condition
 * codes into device types with getWeatherType, writes the command over BLE and calls the wrapper's
 * setSuccess on most outcomes.
 */
package com.valvavia.android.util;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.WeatherBean;
import com.valvavia.android.model.bean.WeatherNext;
import com.valvavia.android.model.bean.WeatherResult;
import com.valvavia.android.model.bean.WeatherThreeDays;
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

import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LocationUtil {

    /**
     * Rebuilt on each StartLocation call and used only there to request updates.
     */
    private static LocationRequest locationRequest;
    /**
     * The client the static listener is registered on; the listener also uses it to unregister
     * itself, and StartLocation assigns it before requesting updates so it is set whenever a
     * callback can arrive.
     */
    private static FusedLocationProviderClient fusedLocationClient;

    /**
     * Starts a one-shot fix, with updates every 10 s and no faster than every 5 s. The listener
     * unregisters itself after the first non-null location. Each call replaces the static client,
     * whose updates are removed first.
     */
    public static void StartLocation(Context context) {
        // Removing the shared listener from the previous client before replacing the reference
        // keeps one registration at a time; otherwise the old client would keep delivering to the
        // same listener.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationListener);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested only when fine or coarse permission is granted; when both are
        // missing the method returns after the previous client's updates were already removed, so
        // nothing is listening.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks are delivered on the looper of the thread that called StartLocation.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationListener, Looper.myLooper());
    }

    /**
     * Shared by every client StartLocation creates, so removing it by reference stops whichever
     * request is current.
     */
    static LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location location = locationResult.getLastLocation();
            if (location != null) {
                // A zero latitude or longitude skips geocoding, so a fix exactly on the equator or
                // prime meridian is not stored; the listener is still removed below.
                if (location.getLatitude() != 0 && location.getLongitude() != 0)
                    getAddress(AppApplication.getInstance(), location.getLatitude(), location.getLongitude());
                // Unregistering after the first non-null location turns the 10 s repeating request
                // into a single fix; a null location leaves updates running so a later callback
                // can try again.
                fusedLocationClient.removeLocationUpdates(locationListener);
                Log.d("FFD3322", "定位成功:" + new Gson().toJson(location));
            } else {
                LogUtil.d("定位失败");
            }
        }
    };


    /**
     * 根据经纬度获取地理位置
     */
    private static void getAddress(Context context, double latitude, double longitude) {
        // The Geocoder is built on the calling thread and captured by the worker thread, which
        // runs getFromLocation there because that call blocks on the lookup.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (geocoder == null) {
                        return;
                    }
                    // Asks for at most one address; only the first is read.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        LocationBean bean = new LocationBean();
                        bean.setLongitude(longitude);
                        bean.setLatitude(latitude);
                        // City comes from the address locality, and the bean's country field
                        // receives the admin area.
                        bean.setCity(addresses.get(0).getLocality());
                        bean.setCountry(addresses.get(0).getAdminArea());
                        // The bean goes to the application instance first, then is serialized to
                        // JSON under the LOCATION_INFO key.
                        AppApplication.getInstance().setaMapLocation(bean);
                        SharePreferenceUtils.put(AppApplication.getContext(), "LOCATION_INFO", GsonUtil.toJson(bean));
                    }
                } catch (Exception e) {
                    // Any exception, such as a lookup I/O error, is printed and dropped, leaving
                    // the previously stored location unchanged.
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Every path that ends the work calls callback.setSuccess, except a write reply with an
     * unexpected first byte and a device model supporting neither forecast type; in those cases
     * the callback is not called from here.
     */
    public static void getWeather(double latitude, double longitude, DeviceModel deviceModel, BleCallbackWrapper callback) {
        // Coordinates go into the body as JSON strings, e.g. lat 31.2 and lon 121.5 give
        // {"lon":"121.5","lat":"31.2"}.
        String json = "{\"lon\":\"" + longitude + "\",\"lat\":\"" + latitude + "\"}";

        // With no BLE connection nothing could be delivered, so the request is skipped and the
        // caller released at once.
        if (!BluetoothLe.getDefault().getConnected()) {
            callback.setSuccess();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // isWeatherForecast wins when both flags are set; the three-day branch runs only
        // otherwise.
        if (deviceModel.isWeatherForecast()) {
            LogUtil.d("获取天气");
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
                    // The current temperature is scaled by ten before going into the bean, so 23
                    // becomes 230.
                    weatherBean.currentTemp = resultInfo.getTemp() * 10;
                    BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setWeather(weatherBean), BluetoothUUID.SERVICE, BluetoothUUID.WRITE, new OnLeWriteCharacteristicListener() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            byte[] bytes = new byte[20];
                            BaseCmdUtil.copy(characteristic.getValue(), bytes);
                            // The write counts as acknowledged only when the first byte of the
                            // 20-byte buffer, filled by BaseCmdUtil.copy from the characteristic
                            // value, is 0xa5.
                            if ((bytes[0] & 0xff) == 0xa5) {
                                callback.setSuccess();
                            }
                        }

                        @Override
                        public void onFailed(WriteBleException exception) {
                            // A failed write still calls setSuccess, so the caller does not wait
                            // on a weather push that cannot complete.
                            callback.setSuccess();
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // An HTTP failure likewise ends the step through setSuccess.
                    callback.setSuccess();
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
        } else if (deviceModel.isWeatherForecastB()) {
            LogUtil.d("获取天气");
            UserHttp.getWeatherThreeDaysInfo(body, new ApiCallback<BaseBean<WeatherThreeDays>>() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(BaseBean<WeatherThreeDays> result) {
                    WeatherThreeDays data = result.getData();
                    WeatherResult resultInfo = data.getNow();
                    List<WeatherNext> list = data.getDaily();
                    // Each day's icon code is replaced in place by its device weather type before
                    // the command is built.
                    for (WeatherNext day : list) {
                        day.setIconDay(getWeatherType(day.getIconDay()));
                    }

                    SPHelper.getDeviceState();
                    // Indices 0, 1 and 2 are read, so the daily list needs at least three entries
                    // or get throws inside onSuccess; the current temperature is passed unscaled
                    // here, unlike the one-day branch.
                    byte[] weatherCmd = CmdHelper.setWeather(AppApplication.getInstance().getUserBean().getTemperatureUnit(),
                            resultInfo.getTemp(), list.get(0), list.get(1), list.get(2));

                    BluetoothLe.getDefault().writeDataToCharacteristic(weatherCmd, BluetoothUUID.SERVICE, BluetoothUUID.WRITE,
                            new OnLeWriteCharacteristicListener() {
                                @Override
                                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                    byte[] bytes = new byte[20];
                                    BaseCmdUtil.copy(characteristic.getValue(), bytes);
                                    // The three-day command is acknowledged by 0xC5 in the first
                                    // reply byte instead of 0xa5.
                                    if ((bytes[0] & 0xff) == 0xC5) {
                                        callback.setSuccess();
                                    }
                                }

                                @Override
                                public void onFailed(WriteBleException exception) {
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
    }


    /**
     * 将天气接口返回的天气代码转换为设备的天气类型，未知代码返回1
     */
    public static int getWeatherType(int weatherType) {
        // Starts at 1 so any code without a case stays 1; for example 999 returns 1 and 305
        // returns 4.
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
            // 205 has no statements of its own and falls through to the 206 case, returning 18.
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

            // 313 maps to 6, as do 307, 308 and every code from 310 to 318 except 314 and 315.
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
