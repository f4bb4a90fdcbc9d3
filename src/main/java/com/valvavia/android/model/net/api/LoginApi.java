package com.valvavia.android.model.net.api;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in, registration and verification codes.
 */
public interface LoginApi {
    @POST("login/email")
    Observable<BaseBean<UserBean>> loginByEmail(@Body RequestBody body);

    @POST("login/wechat")
    Observable<BaseBean<UserBean>> loginByWechat(@Body RequestBody body);

    @POST("login/facebook")
    Observable<BaseBean<UserBean>> loginByFacebook(@Body RequestBody body);

    /** A code for resetting the account's password; the reply has no data. */
    @GET("login/sendCode")
    Observable<BaseBean> sendCode(@Query("account") String account);

    @POST("login/bindEmail")
    Observable<BaseBean<UserBean>> bingdingAccount(@Body RequestBody body);

    @POST("login/register")
    Observable<BaseBean<UserBean>> registerAccount(@Body RequestBody body);

    /** A code that proves the e-mail, for registering and verifying it. */
    @GET("login/sendEmailVerifyCode")
    Observable<BaseBean<String>> sendEmailVerifyCode(@Query("email") String email);
}
