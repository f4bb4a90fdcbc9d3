package com.valvavia.android.model.net.http;

import com.valvavia.android.model.BaseBean;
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

    // device area
    public static void cleanDeviceInfo(ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().cleanDeviceInfo()).subscribe(callback);
    }
}
