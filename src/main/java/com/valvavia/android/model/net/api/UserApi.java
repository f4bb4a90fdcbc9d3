package com.valvavia.android.model.net.api;

import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.model.BaseBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The signed-in user's account and profile.
 */
public interface UserApi {
    @POST("user/verifyEmail")
    Observable<BaseBean<String>> verifyEmail(@Body RequestBody body);

    @POST("user/setUserInfo")
    Observable<BaseBean<String>> setUserInfo(@Body RequestBody body);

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
}
