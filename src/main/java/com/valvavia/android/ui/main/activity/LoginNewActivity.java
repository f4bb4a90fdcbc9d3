package com.valvavia.android.ui.main.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

import butterknife.BindView;

/**
 * 登录页: e-mail and password, register, forgotten password, and the WeChat and Facebook
 * sign-ins. Started with the extra "from" (WelcomeActivity or MainActivity).
 */
public class LoginNewActivity extends BaseActivity {
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.tvForget)
    TextView tvForget;
    @BindView(R.id.btnWechat)
    Button btnWechat;
    @BindView(R.id.btnFacebook)
    Button btnFacebook;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.login_title);
        titleBack.setVisibility(android.view.View.GONE);
    }
}
