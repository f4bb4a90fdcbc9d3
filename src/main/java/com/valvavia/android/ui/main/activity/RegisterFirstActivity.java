/*
 * Collects an e-mail, password, code and country, and hands them to LoginPresenter. The title
 * extra chooses between registering a new account and binding an e-mail to the signed-in one.
 * sendCode asks the server to mail a code, and register passes title on together with the fields.
 * The presenter answers through the LoginContract.View callbacks: only sendCodeSuccess,
 * registerSuccess and bindingSuccess act, and the rest are empty. The country comes back from a
 * chooser screen as result 203.
 */
package com.valvavia.android.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.LoginContract;
import com.valvavia.android.persenter.main.LoginPresenter;
import com.valvavia.android.util.IntentUtil;

import butterknife.BindView;

/**
 * 注册页: registers an e-mail account ("title" = "login"), or binds an e-mail to the signed-in
 * account ("title" = "main"), with the code the server sends to the e-mail. Extras: "title",
 * "email" (prefilled), "info".
 */
public class RegisterFirstActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    private String title;
    private String countryCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_first;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        // Any title other than "main", null included, shows the register heading.
        titleName.setText("main".equals(title) ? R.string.bind_email : R.string.register);
        // A missing "email" extra gives null, which leaves the field empty.
        etEmail.setText(getIntent().getStringExtra("email"));
    }

    void sendCode() {
        String email = etEmail.getText().toString().trim();
        // A code needs only the e-mail. The toast shown here is the same one that asks for both
        // e-mail and password.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.input_email_password));
            return;
        }
        showLoadingFalse();
        mPresenter.sendEmailVerifyCode(email);
    }

    void chooseCountry() {
        // The request code is 203. onActivityResult checks the result code instead, so the chooser
        // must also answer with 203.
        startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), 203);
    }

    void register() {
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_email_password));
            return;
        }
        // The code and country are sent even when they are empty. countryCode stays null until a
        // country has been chosen.
        mPresenter.regiestAccount(title, email, password, etCode.getText().toString().trim(), countryCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and on 203 data is read for "code" and "name". A
        // chooser that returns any other result leaves the previous choice in place.
        if (resultCode == 203) {
            countryCode = data.getStringExtra("code");
            tvCountry.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void sendCodeSuccess() {
        showToast(getString(R.string.code_sent));
    }

    @Override
    public void registerSuccess() {
        showToast(getString(R.string.register_success));
        Bundle bundle = new Bundle();
        // The trimmed e-mail goes on as "username" to the verification screen, and this screen
        // finishes so that Back skips it.
        bundle.putString("username", etEmail.getText().toString().trim());
        IntentUtil.goToActivityAndFinish(this, VerificationEmailActivity.class, bundle);
    }

    @Override
    public void bindingSuccess() {
        showToast(getString(R.string.bind_success));
        // After a successful bind, the screen closes and returns straight to the one that opened
        // it.
        finish();
    }

    @Override
    public void LoginSuccess(int code, BaseBean<UserBean> bean) {
    }

    @Override
    public void loginFaild(int code) {
    }

    @Override
    public void sendCodeFaild(int code) {
    }

    @Override
    public void bindingFaild(int code) {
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
