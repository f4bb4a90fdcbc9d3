package com.valvavia.android.model.net.http;

import com.valvavia.android.greendao.bean.UserInfoBean;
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

    // ---- home: the account's state and the uploads of synced data --------------------------------

    public static void getUserInfo(ApiCallback<BaseBean<UserInfoBean>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().getUserInfo()).subscribe(callback);
    }

    public static void uploadStep(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadStep(body)).subscribe(callback);
    }

    public static void uploadHeart(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadHeart(body)).subscribe(callback);
    }

    public static void uploadSleep(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadSleep(body)).subscribe(callback);
    }

    public static void uploadSport(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadSport(body)).subscribe(callback);
    }

    public static void uploadBlood(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadBlood(body)).subscribe(callback);
    }

    public static void uploadTemp(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadTemp(body)).subscribe(callback);
    }

    public static void uploadEcg(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadEcg(body)).subscribe(callback);
    }
}
