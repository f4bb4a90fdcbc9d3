/*
 * Static wrappers over the user endpoints: account and profile, feedback and data deletion,
 * weather for the watch, the bound device, the synced-data uploads and the firmware check. Each
 * passes one Retrofit call through ApiManager.addObservable and subscribes the callback, so
 * replies reach the caller only there. Request bodies are built by the caller and sent unchanged.
 */
package com.valvavia.android.model.net.http;

import com.google.gson.JsonArray;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DeviceUpdate;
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

    // mine: feedback, account, stored records, password
    public static void uploadFeedbackInfo(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadFeedbackInfo(body)).subscribe(callback);
    }

    public static void deleteAccount(ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().deleteAccount()).subscribe(callback);
    }

    /**
     * This method only sends the request; any local data stays as it is.
     */
    public static void clearUserData(ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().clearUserData()).subscribe(callback);
    }

    /**
     * table is an entity class name; the rows come back as a JsonArray, so the caller maps each
     * element to that entity.
     */
    public static void download(String table, ApiCallback<BaseBean<JsonArray>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().download(table)).subscribe(callback);
    }

    /**
     * The password goes as an md5 hash with the code from LoginApi.sendCode, so sendCode must come
     * first.
     */
    public static void resetPassword(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().resetPassword(body)).subscribe(callback);
    }

    // services: the weather for the watch
    public static void getWeatherInfo(RequestBody body, ApiCallback<BaseBean<WeatherResult>> callback) {
        // getWeatherInfo gives the current weather only; getWeatherThreeDaysInfo adds one daily
        // entry per day from today. Both take the same {"lon","lat"} body.
        ApiManager.addObservable(ApiManager.getUserApi().getWeatherInfo(body)).subscribe(callback);
    }

    public static void getWeatherThreeDaysInfo(RequestBody body, ApiCallback<BaseBean<WeatherThreeDays>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().getWeatherThreeDaysInfo(body)).subscribe(callback);
    }

    // device area
    public static void cleanDeviceInfo(ApiCallback<BaseBean<String>> callback) {
        // Takes no body; it clears whatever watch the account has bound.
        ApiManager.addObservable(ApiManager.getUserApi().cleanDeviceInfo()).subscribe(callback);
    }

    public static void setDeviceInfo(RequestBody body, ApiCallback<BaseBean<DeviceModel>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().setDeviceInfo(body)).subscribe(callback);
    }

    // ---- home: the account's state and the uploads of synced data --------------------------------

    public static void getUserInfo(ApiCallback<BaseBean<UserInfoBean>> callback) {
        // Replies with UserInfoBean from the greendao bean package, not the UserBean used at
        // sign-in.
        ApiManager.addObservable(ApiManager.getUserApi().getUserInfo()).subscribe(callback);
    }

    /**
     * Every upload below takes the {"days","items"} body; since a day sent again replaces the
     * stored one, repeating an upload leaves one copy per day.
     */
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

    /**
     * Same shape as the other uploads; only the endpoint differs.
     */
    public static void uploadEcg(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getUserApi().uploadEcg(body)).subscribe(callback);
    }

    // ---- firmware

    public static void checkFirmware(String product, String version, ApiCallback<BaseBean<DeviceUpdate>> callback) {
        // When no newer firmware exists the reply has no data, so the callback must handle a reply
        // without data.
        ApiManager.addObservable(ApiManager.getUserApi().checkFirmware(product, version)).subscribe(callback);
    }
}
