/*
 * Sends the login screen's account requests to the server and reports the results to the
 * LoginContract.View held in mView. The requests are email, WeChat and Facebook sign-in, code
 * sending, registration or email binding, and email verification. Each method builds a JSON
 * RequestBody and passes it, with an anonymous ApiCallback, to LoginHttp or UserHttp; onSubscribe
 * hands every subscription to addDisposable. Success callbacks call the view's success method only
 * for response code 200, except in sendEmailVerifyCode. Binding, registration and email
 * verification also set the shared AppApplication.isGetUserinfo flag.
 */
package com.valvavia.android.persenter.main;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvavia.android.BuildConfig;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.LoginHttp;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.ui.main.bean.BingdingEmailBean;
import com.valvavia.android.ui.main.bean.VerifyEmailBean;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.Md5Util;
import com.valvavia.android.util.log.LogUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every callback below uses mView without a null check, so a view must be attached whenever a
 * response can arrive.
 */
public class LoginPresenter extends BasePersenter<LoginContract.View> implements LoginContract.Presenter  {

    @Override
    public void requestLogin(String email, String password) {
        // The body is {"email": email, "password": Md5Util.stringToMD5(password)}, so the server
        // receives the digest and never the typed password; this method does not show loading
        // itself, but both outcomes hide it.
        JsonObject postJson = new JsonObject();
        postJson.addProperty("email", email);
        postJson.addProperty("password", Md5Util.stringToMD5(password));
        String postRaw = postJson.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postRaw);
        LoginHttp.loginByEmail(requestBody,new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                mView.hideLoading();
                // A response whose code is not 200 only hides loading: neither LoginSuccess nor
                // loginFaild runs, so the view gets no further signal.
                if(model.getCode()==200) {
                    // The code passed here is always 200; the whole BaseBean goes along so the
                    // view can read the UserBean in getData().
                    mView.LoginSuccess(model.getCode(), model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.hideLoading();
                // Only the numeric code reaches the view; the server message in msg is dropped.
                mView.loginFaild(code);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

        });
    }

    /**
     * 微信登录
     */
    @Override
    public void requestLoginByWechat(String wxOpenid, String accessToken) {
        // Same shape as email login, but the OpenID and access token are sent as given, without
        // hashing.
        JsonObject postJson = new JsonObject();
        postJson.addProperty("wxOpenid", wxOpenid);
        postJson.addProperty("accessToken", accessToken);
        String postRaw = postJson.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postRaw);
        LogUtil.d("onComplete --------wxOpenid------------:" + wxOpenid);
        LoginHttp.loginByWechat(requestBody,new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                mView.hideLoading();
                if(model.getCode()==200) {
                    mView.LoginSuccess(model.getCode(), model);
                }
                // The Gson serialization of the user data happens only in debug builds, so release
                // builds skip that work.
                if (BuildConfig.DEBUG) {
                    LogUtil.d("onComplete --------onSuccess------------:" + new Gson().toJson(model.getData()) + " ---" + model.getCode());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                mView.loginFaild(code);
                mView.hideLoading();
                LogUtil.d("onComplete --------onFailure------------:" + code + " ---" + msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

        });
    }

    @Override
    public void loginByFacebook(String facebookId, String accessToken) {
        // Facebook login mirrors the WeChat flow, with facebookId in place of wxOpenid.
        JsonObject postJson = new JsonObject();
        postJson.addProperty("facebookId", facebookId);
        postJson.addProperty("accessToken", accessToken);
        String postRaw = postJson.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postRaw);
        LoginHttp.loginByFacebook(requestBody,new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                mView.hideLoading();
                if(model.getCode()==200) {
                    mView.LoginSuccess(model.getCode(), model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.loginFaild(code);
                mView.hideLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

        });
    }

    @Override
    public void sendCode(String account) {
        // Loading is shown before the request; the account string is passed straight to
        // LoginHttp.sendCode rather than as a JSON body.
        mView.showLoadingFalse();
        LoginHttp.sendCode(account,new ApiCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean model) {
                mView.hideLoading();
                if(model.getCode()==200) {
                    mView.sendCodeSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.hideLoading();
                mView.sendCodeFaild(code);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

        });
    }

    /**
     * 注册账号 ("login") 或绑定邮箱 ("main")
     */
    @Override
    public void regiestAccount(String title, String email, String password, String verifyCode, String countryCode) {
        // Loading is shown before title is checked.
        mView.showLoading();
        // A null title returns at once and sends no request.
        if(title==null){
            return;
        }
        Log.d("FDD33","title:"+title);
        // Case-sensitive dispatch: "main" sends a binding request and "login" sends a registration
        // request; any other title sends nothing.
        if (title.equals("main")){
            BingdingEmailBean emailBean = new BingdingEmailBean();
            emailBean.setEmail(email);
            emailBean.setPassword(Md5Util.stringToMD5(password));
            emailBean.setVerifyCode(verifyCode);
            // countryCode is normalised so that null, an empty string and the literal text "null"
            // all become "", while a value such as "+1" passes through unchanged.
            if (TextUtils.isEmpty(countryCode) ){
                emailBean.setCountryCode("");
            }else {
                if (countryCode.equals("null")){
                    emailBean.setCountryCode("");
                }else {
                    emailBean.setCountryCode(countryCode);
                }

            }
            Log.d("FF3212","绑定bingdingEmailBean:"+email);
            // Gson builds the JSON from BingdingEmailBean, so the key names come from that bean,
            // whereas the login branch writes its keys by hand.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), ""+new Gson().toJson(emailBean));
            LoginHttp.bingdingAccount(requestBody, new ApiCallback<BaseBean<UserBean>>() {
                @Override
                public void onSuccess(BaseBean<UserBean> bean) {
                    mView.hideLoading();
                    // On code 200 the view is told first, then the sticky event 1017 is posted
                    // through EventBusHelper and the user-info flag is raised.
                    if (bean.getCode()==200){
                        if (BuildConfig.DEBUG) {
                            Log.d("FF3212","绑定成功:"+new Gson().toJson(bean.getData())+"---"+bean.getCode());
                        }
                        mView.bindingSuccess();
                        EventBusHelper.postSticky(1017);
                        AppApplication.isGetUserinfo=true;

                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.d("FDD33","绑定失败:"+code+"---"+msg);
                    mView.hideLoading();
                    mView.bindingFaild(code);
                }

                @Override
                public void onFinish() {
                    // onFinish also hides loading, so hideLoading can run twice for one request
                    // and the view must accept repeated calls.
                    mView.hideLoading();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

            });
        }else if (title.equals("login")){
            // The same countryCode rule as in the binding branch, but the parameter itself is
            // reassigned.
            if (TextUtils.isEmpty(countryCode) ){
                countryCode="";
            }else {
                if (countryCode.equals("null")){
                    countryCode="";
                }
            }
            // Keys are email, the password digest, verifyCode and the normalised countryCode.
            JsonObject postJson = new JsonObject();
            postJson.addProperty("email", email);
            postJson.addProperty("password", Md5Util.stringToMD5(password));
            postJson.addProperty("verifyCode", verifyCode);
            postJson.addProperty("countryCode", countryCode);
            String postRaw = postJson.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postRaw);
            Log.d("FDD33","注册传的参数:"+email);
            LoginHttp.registerAccount(requestBody, new ApiCallback<BaseBean<UserBean>>() {
                @Override
                public void onSuccess(BaseBean<UserBean> bean) {
                    mView.hideLoading();
                    if (bean.getCode()==200){
                        if (BuildConfig.DEBUG) {
                            Log.d("FFDD221","注册成功:"+new Gson().toJson(bean.getData())+"---"+bean.getCode());
                        }
                        mView.registerSuccess();
                        // Unlike binding, registration sets the flag but posts no sticky event.
                        AppApplication.isGetUserinfo=true;

                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    mView.hideLoading();
                    mView.registerFaild(code);
                }

                @Override
                public void onFinish() {
                    mView.hideLoading();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

            });
        }
    }

    /**
     * 验证邮箱
     */
    @Override
    public void verifityEmail(String email, String verifyCode) {
         VerifyEmailBean verifyEmailBean = new VerifyEmailBean();
         verifyEmailBean.setEmail(email);
         verifyEmailBean.setVerifyCode(verifyCode);
        // The body is Gson's serialization of VerifyEmailBean, holding the email and the code.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(verifyEmailBean));
        Log.d("FD332","verifyEmailBean:"+new Gson().toJson(verifyEmailBean));
        UserHttp.verifyEmail(requestBody, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                Log.d("FFDD221","model:"+new Gson().toJson(model));
                // On the success path hideLoading runs only for code 200; other codes produce no
                // view call at all.
                if(model.getCode()==200) {
                    mView.hideLoading();
                    mView.verifyCodeSuccess();
                    // Posts the same sticky event 1017 as a successful binding.
                    EventBusHelper.postSticky(1017);
                    AppApplication.isGetUserinfo=true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("FD332","onFailure:"+code+"---"+msg);
                mView.hideLoading();
                mView.verifyCodeFail(code);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void sendEmailVerifyCode(String email) {
        // The email goes to LoginHttp.sendEmailVerifyCode as a plain argument, and no loading is
        // shown here.
        LoginHttp.sendEmailVerifyCode(email,new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.hideLoading();
                // The response code is not checked, so any successful response reports
                // sendCodeSuccess; sendCode shares this callback and sendCodeFaild, so the view
                // cannot tell which request finished.
                mView.sendCodeSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.hideLoading();
                mView.sendCodeFaild(code);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

        });
    }
}
