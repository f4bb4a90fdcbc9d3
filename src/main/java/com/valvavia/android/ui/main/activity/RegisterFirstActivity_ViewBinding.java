/*
 * Butter Knife's generated binding for RegisterFirstActivity. It fills the six view fields by id
 * and fails if any of them is missing. It wires debounced clicks on the send-code text, the
 * country text and the register button to sendCode, chooseCountry and register. unbind removes
 * those three listeners, nulls the fields, and can run only once.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valvavia.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterFirstActivity_ViewBinding implements Unbinder {
    private RegisterFirstActivity target;

    @UiThread
    public RegisterFirstActivity_ViewBinding(RegisterFirstActivity target) {
        // This uses the window's decor view, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterFirstActivity_ViewBinding(RegisterFirstActivity target, View source) {
        this.target = target;
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        // etCode gets no listener; only the three views whose description names a method are given
        // clicks below.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tvSendCode, "field 'tvSendCode' and method 'sendCode'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry' and method 'chooseCountry'", TextView.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister' and method 'register'", Button.class);
        // The listener is debounced: a repeat tap that arrives before the first click is handled
        // is dropped, so one tap sends one code request.
        target.tvSendCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCode();
            }
        });
        target.tvCountry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCountry();
            }
        });
        target.btnRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFirstActivity target = this.target;
        // target is cleared on the first call, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSendCode.setOnClickListener(null);
        target.tvCountry.setOnClickListener(null);
        target.btnRegister.setOnClickListener(null);
        target.etEmail = null;
        target.etPassword = null;
        target.etCode = null;
        target.tvSendCode = null;
        target.tvCountry = null;
        target.btnRegister = null;
    }
}
