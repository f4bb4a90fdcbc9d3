/*
 * Reads the title and target e-mail from the intent and lets the user request a code through
 * LoginPresenter.sendCode. On confirm it posts the e-mail, the MD5 of the password and the code as
 * JSON directly to UserHttp.resetPassword, bypassing the presenter. The request's Disposable is
 * still handed to the presenter through addDisposable. Of the LoginContract callbacks only
 * sendCodeSuccess acts here; all the others have empty bodies.
 */
package com.valvavia.android.ui.main.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.persenter.main.LoginContract;
import com.valvavia.android.persenter.main.LoginPresenter;
import com.valvavia.android.util.Md5Util;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 重置密码: sets a new password for the e-mail of the extra "email" (title from the extra "title"),
 * with the code LoginPresenter.sendCode sends to that e-mail.
 */
public class UpdatePasswordActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Taken from the "email" extra and used both for the code request and for the reset; it is
     * null when the extra is absent.
     */
    private String email;
    private EditText etCode;
    private EditText etPassword;

    @Override
    protected int getContentView() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initView() {
        titleName.setText(getIntent().getStringExtra("title"));
        email = getIntent().getStringExtra("email");
        ((TextView) findViewById(R.id.tvEmail)).setText(email);
        etCode = findViewById(R.id.etCode);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvSendCode).setOnClickListener(v -> mPresenter.sendCode(email));
        findViewById(R.id.btnSure).setOnClickListener(v -> resetPassword());
    }

    private void resetPassword() {
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Both fields must be non-empty after trimming. The password is trimmed before hashing, so
        // leading and trailing spaces are never part of it.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.reset_pwd_empty));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("email", email);
        // The server receives the MD5 string produced by Md5Util, not the password typed.
        json.addProperty("password", Md5Util.stringToMD5(password));
        json.addProperty("verifyCode", code);
        // The JSON text is sent as the request body with a UTF-8 JSON media type through OkHttp.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Loading starts before the call; hiding it is left to onFinish rather than to each
        // outcome.
        showLoadingFalse();
        UserHttp.resetPassword(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The screen closes only after a successful reset.
                showToast(getString(R.string.reset_pwd_success));
                finish();
            }

            // A failed reset shows nothing here and keeps the screen open for another try.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription with the presenter ties the request to the
                // presenter's other disposables.
                mPresenter.addDisposable(d);
            }
        });
    }

    @Override
    public void sendCodeSuccess() {
        showToast(getString(R.string.code_sent));
    }

    @Override
    public void sendCodeFaild(int code) {
    }

    @Override
    public void LoginSuccess(int code, BaseBean<UserBean> bean) {
    }

    @Override
    public void loginFaild(int code) {
    }

    @Override
    public void bindingSuccess() {
    }

    @Override
    public void bindingFaild(int code) {
    }

    @Override
    public void registerSuccess() {
    }

    @Override
    public void registerFaild(int code) {
    }

    @Override
    public void verifyCodeSuccess() {
    }

    @Override
    public void verifyCodeFail(int code) {
    }
}
