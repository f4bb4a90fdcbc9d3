package com.valvavia.android.model.net.api;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.WeatherResult;
import com.valvavia.android.model.bean.WeatherThreeDays;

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

    // services: the weather for the watch, body {"lon","lat"}
    @POST("user/getWeatherInfo")
    Observable<BaseBean<WeatherResult>> getWeatherInfo(@Body RequestBody body);

    @POST("user/getWeatherThreeDaysInfo")
    Observable<BaseBean<WeatherThreeDays>> getWeatherThreeDaysInfo(@Body RequestBody body);
}
