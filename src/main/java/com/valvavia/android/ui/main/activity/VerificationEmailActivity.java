/*
 * Prefills the e-mail field from the "username" extra. Tapping the send text requests a code
 * through LoginPresenter.sendEmailVerifyCode for whatever the field holds at that moment. btnNext
 * submits that e-mail with the entered code through verifityEmail. verifyCodeSuccess toasts and
 * closes the screen, and sendCodeSuccess only toasts. Every other callback has an empty body here.
 */
package com.valvavia.android.ui.main.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.LoginContract;
import com.valvavia.android.persenter.main.LoginPresenter;

/**
 * 验证邮箱: verifies the e-mail of the extra "username" with the code the server sends to it.
 */
public class VerificationEmailActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    EditText et_username;
    Button btnNext;
    private EditText etCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_verification_email;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.verify_email);
        et_username.setText(getIntent().getStringExtra("username"));
        etCode = findViewById(R.id.etCode);
        TextView tvSendCode = findViewById(R.id.tvSendCode);
        tvSendCode.setOnClickListener(v -> {
            showLoadingFalse();
            // The field's current text is used, so an e-mail edited after prefilling is the one
            // that gets the code.
            mPresenter.sendEmailVerifyCode(et_username.getText().toString().trim());
        });
    }

    /**
     * The e-mail and code are sent trimmed, with no emptiness check here.
     */
    void btnNext() {
        showLoadingFalse();
        mPresenter.verifityEmail(et_username.getText().toString().trim(), etCode.getText().toString().trim());
    }

    @Override
    public void sendCodeSuccess() {
        showToast(getString(R.string.code_sent));
    }

    @Override
    public void verifyCodeSuccess() {
        showToast(getString(R.string.verify_success));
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
    public void verifyCodeFail(int code) {
    }
}
