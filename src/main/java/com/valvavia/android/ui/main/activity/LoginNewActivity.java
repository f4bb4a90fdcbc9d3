/*
 * Signs a user in by e-mail and password, or through WeChat or Facebook via SocialSignIn, then
 * stores the session and moves on. The click handlers are wired by the generated binding; each
 * sets loginType and hands the credentials to LoginPresenter. The presenter answers through the
 * LoginContract.View callbacks, and only LoginSuccess acts on its answer. LoginSuccess saves the
 * token, login type and state to preferences, sets the application's user and database, and opens
 * the next screen. The other callbacks are empty, so a failed login shows no message from this
 * class.
 */
package com.valvavia.android.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.LoginContract;
import com.valvavia.android.persenter.main.LoginPresenter;
import com.valvavia.android.ui.mine.activity.PersonInfoActivity;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.stub.SocialSignIn;

import butterknife.BindView;

/**
 * 登录页: sign in with e-mail and password, WeChat or Facebook, or go to register. Started with
 * the extra "from" (WelcomeActivity or MainActivity). A signed-in user goes on to enter a new
 * profile's body data, or to the main screen.
 */
public class LoginNewActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.btnWechat)
    Button btnWechat;
    @BindView(R.id.btnFacebook)
    Button btnFacebook;
    /** 1 e-mail, 2 WeChat, 3 Facebook, stored as LOGIN_TYPE. */
    private int loginType;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.login_title);
        // The title bar's back arrow is hidden, so the user can't step back from this sign-in
        // screen through it.
        titleBack.setVisibility(View.GONE);
    }

    /**
     * The e-mail is trimmed but the password is taken exactly as typed, so spaces in a password
     * count. If either field is empty, a toast is shown and no request is sent.
     */
    void login() {
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_email_password));
            return;
        }
        // loginType must be set before the request goes out, because LoginSuccess reads it when
        // the reply arrives.
        loginType = 1;
        showLoadingFalse();
        mPresenter.requestLogin(email, password);
    }

    /**
     * The typed e-mail is passed on so the register screen opens with it filled in. The title
     * "login" makes that screen register a new account rather than bind an e-mail.
     */
    void register() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "login");
        bundle.putString("email", etEmail.getText().toString().trim());
        IntentUtil.goToActivity(this, RegisterFirstActivity.class, bundle);
    }

    void loginByWechat() {
        loginType = 2;
        // The type is set before sign-in starts. The presenter is called only when the provider's
        // callback delivers an id and a token.
        SocialSignIn.signIn(this, "wechat", (id, token) -> mPresenter.requestLoginByWechat(id, token));
    }

    void loginByFacebook() {
        loginType = 3;
        SocialSignIn.signIn(this, "facebook", (id, token) -> mPresenter.loginByFacebook(id, token));
    }

    @Override
    public void LoginSuccess(int code, BaseBean<UserBean> bean) {
        UserBean user = bean.getData();
        // The session is stored before navigating, so the screen opened next sees a signed-in
        // state. LOGIN_TYPE is whichever value the last pressed button set: 1, 2 or 3.
        SharePreferenceUtils.putString(this, "USER_TOKEN", user.getToken());
        SharePreferenceUtils.putString(this, "USER_TOKEN_BASE", user.getToken());
        SharePreferenceUtils.put(this, "LOGIN_TYPE", loginType);
        SharePreferenceUtils.putBool(this, "IS_LOGIN_STATE", true);
        SharePreferenceUtils.put(this, "PRIVACY_VERSION", 14);
        AppApplication.getInstance().setUserBean(user);
        AppApplication.getInstance().setDatabase();
        // A profile without body data is new: its height and weight are asked first.
        IntentUtil.goToActivityAndFinish(this, user.getHeight() == 0 ? PersonInfoActivity.class : MainActivityNew.class);
    }

    /**
     * This callback is empty: after a failed login the form stays as it is, with no message from
     * this class.
     */
    @Override
    public void loginFaild(int code) {
    }

    @Override
    public void sendCodeSuccess() {
    }

    @Override
    public void sendCodeFaild(int code) {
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
