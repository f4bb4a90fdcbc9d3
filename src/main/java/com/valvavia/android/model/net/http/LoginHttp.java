/*
 * Static wrappers over LoginApi for sign-in, registration, binding and codes; each passes the
 * Retrofit call through ApiManager.addObservable and subscribes the callback. The three sign-in
 * methods, register and bind all reply with a UserBean, which callers receive only in the
 * callback.
 */
package com.valvavia.android.model.net.http;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.ApiManager;

import okhttp3.RequestBody;

public class LoginHttp {
    /**
     * The body is sent unchanged; building it is the caller's task.
     */
    public static void loginByEmail(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().loginByEmail(body)).subscribe(callback);
    }

    public static void loginByWechat(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().loginByWechat(body)).subscribe(callback);
    }

    public static void loginByFacebook(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().loginByFacebook(body)).subscribe(callback);
    }

    /**
     * The callback takes a raw BaseBean because the reply has no data; nothing typed comes back.
     */
    public static void sendCode(String account, ApiCallback<BaseBean> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().sendCode(account)).subscribe(callback);
    }

    public static void bingdingAccount(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().bingdingAccount(body)).subscribe(callback);
    }

    public static void registerAccount(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().registerAccount(body)).subscribe(callback);
    }

    /**
     * Replies with a String; sendCode, by contrast, serves password resets.
     */
    public static void sendEmailVerifyCode(String email, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getLoginApi().sendEmailVerifyCode(email)).subscribe(callback);
    }
}
