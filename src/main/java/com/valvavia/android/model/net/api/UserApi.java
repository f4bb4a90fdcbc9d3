package com.valvavia.android.model.net.api;

import com.google.gson.JsonArray;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.model.bean.WeatherResult;
import com.valvavia.android.model.bean.WeatherThreeDays;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's account and profile.
 */
public interface UserApi {
    @POST("user/verifyEmail")
    Observable<BaseBean<String>> verifyEmail(@Body RequestBody body);

    @POST("user/setUserInfo")
    Observable<BaseBean<String>> setUserInfo(@Body RequestBody body);

    // mine: feedback, account, stored records, password
    @POST("user/feedback")
    Observable<BaseBean<String>> uploadFeedbackInfo(@Body RequestBody body);

    /** Cancels (deletes) the signed-in account. */
    @POST("user/deleteAccount")
    Observable<BaseBean<String>> deleteAccount();

    /** Deletes the records the app uploaded. */
    @POST("user/clearData")
    Observable<BaseBean<String>> clearUserData();

    /** The uploaded rows of one local table (named as its entity class), as the entity's JSON. */
    @GET("user/download")
    Observable<BaseBean<JsonArray>> download(@Query("table") String table);

    /** Body {"email","password":md5,"verifyCode"} with the code LoginApi.sendCode sent. */
    @POST("user/resetPassword")
    Observable<BaseBean<String>> resetPassword(@Body RequestBody body);
    // services: the weather for the watch, body {"lon","lat"}
    @POST("user/getWeatherInfo")
    Observable<BaseBean<WeatherResult>> getWeatherInfo(@Body RequestBody body);

    @POST("user/getWeatherThreeDaysInfo")
    Observable<BaseBean<WeatherThreeDays>> getWeatherThreeDaysInfo(@Body RequestBody body);
    // device area: the bound watch is taken off the account on unbind.
    @POST("user/cleanDeviceInfo")
    Observable<BaseBean<String>> cleanDeviceInfo();

    /** The bound watch (its name, address, product and version), kept with the account; answers its product's model. */
    @POST("user/setDeviceInfo")
    Observable<BaseBean<DeviceModel>> setDeviceInfo(@Body RequestBody body);
    // ---- home: the account's state and the uploads of synced data --------------------------------
    // Upload bodies are {"days": [day rows], "items": [detail rows]} as the greenDAO entities
    // serialize; the server keeps them per account and day, a day sent again replacing the old.

    @GET("user/getUserInfo")
    Observable<BaseBean<UserInfoBean>> getUserInfo();

    @POST("data/uploadStep")
    Observable<BaseBean<String>> uploadStep(@Body RequestBody body);

    @POST("data/uploadHeart")
    Observable<BaseBean<String>> uploadHeart(@Body RequestBody body);

    @POST("data/uploadSleep")
    Observable<BaseBean<String>> uploadSleep(@Body RequestBody body);

    @POST("data/uploadSport")
    Observable<BaseBean<String>> uploadSport(@Body RequestBody body);

    @POST("data/uploadBlood")
    Observable<BaseBean<String>> uploadBlood(@Body RequestBody body);

    @POST("data/uploadTemp")
    Observable<BaseBean<String>> uploadTemp(@Body RequestBody body);

    @POST("data/uploadEcg")
    Observable<BaseBean<String>> uploadEcg(@Body RequestBody body);
    // ---- firmware: the newest firmware for the watch's product, or no data when there is none.

    @GET("device/checkFirmware")
    Observable<BaseBean<DeviceUpdate>> checkFirmware(@Query("product") String product, @Query("version") String version);
}
