package com.valvavia.android.model.net.http;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.WeatherResult;
import com.valvavia.android.model.bean.WeatherThreeDays;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.ApiManager;

import okhttp3.RequestBody;

public class UserHttp {
    public static void verifyEmail(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getVerifyEmail().verifyEmail(body)).subscribe(callback);
    }

    public static void setUserInfo(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().setUserInfo(body)).subscribe(callback);
    }

    // services: the weather for the watch
    public static void getWeatherInfo(RequestBody body, ApiCallback<BaseBean<WeatherResult>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().getWeatherInfo(body)).subscribe(callback);
    }

    public static void getWeatherThreeDaysInfo(RequestBody body, ApiCallback<BaseBean<WeatherThreeDays>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().getWeatherThreeDaysInfo(body)).subscribe(callback);
    }
}
