/*
 * Binds LoginNewActivity's views and clicks in Butter Knife's generated form. The constructor
 * looks up each view by id into the activity's fields, then attaches debounced click listeners
 * that call login, register, loginByWechat and loginByFacebook. unbind reverses this by clearing
 * the listeners and the fields, and it may be called only once.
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

public class LoginNewActivity_ViewBinding implements Unbinder {
    private LoginNewActivity target;

    @UiThread
    public LoginNewActivity_ViewBinding(LoginNewActivity target) {
        // The one-argument form binds against the activity's window decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginNewActivity_ViewBinding(LoginNewActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field, and any method, for that error message.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin' and method 'login'", Button.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister' and method 'register'", TextView.class);
        target.btnWechat = Utils.findRequiredViewAsType(source, R.id.btnWechat, "field 'btnWechat' and method 'loginByWechat'", Button.class);
        target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook' and method 'loginByFacebook'", Button.class);
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled, so a double tap sends only one login request.
        target.btnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.tvRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        target.btnWechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginByWechat();
            }
        });
        target.btnFacebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginByFacebook();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginNewActivity target = this.target;
        // target is nulled on the first call, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed before the fields are nulled, because the fields are needed to
        // reach the views.
        target.btnLogin.setOnClickListener(null);
        target.tvRegister.setOnClickListener(null);
        target.btnWechat.setOnClickListener(null);
        target.btnFacebook.setOnClickListener(null);
        target.etEmail = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tvRegister = null;
        target.btnWechat = null;
        target.btnFacebook = null;
    }
}
