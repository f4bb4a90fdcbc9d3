package com.valvavia.android.model.net.api;

import com.valvavia.android.model.BaseBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The signed-in user's account and profile.
 */
public interface UserApi {
    @POST("user/verifyEmail")
    Observable<BaseBean<String>> verifyEmail(@Body RequestBody body);

    @POST("user/setUserInfo")
    Observable<BaseBean<String>> setUserInfo(@Body RequestBody body);

    // device area: the bound watch is taken off the account on unbind.
    @POST("user/cleanDeviceInfo")
    Observable<BaseBean<String>> cleanDeviceInfo();
}
