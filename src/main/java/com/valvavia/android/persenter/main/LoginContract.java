/*
 * The View has five pairs of success and failure callbacks, each failure taking an int code; three
 * of the Presenter methods are separate ways to sign in that share the login pair.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;

/**
 * Sign-in, registration, e-mail binding and verification.
 */
public interface LoginContract {
    interface View extends IBaseView {
        /**
         * The only success callback that receives a code and the whole response, so the view gets
         * the UserBean along with the server's code.
         */
        void LoginSuccess(int code, BaseBean<UserBean> bean);

        void loginFaild(int code);

        void sendCodeSuccess();

        void sendCodeFaild(int code);

        void bindingSuccess();

        void bindingFaild(int code);

        void registerSuccess();

        void registerFaild(int code);

        void verifyCodeSuccess();

        void verifyCodeFail(int code);
    }

    interface Presenter {
        void requestLogin(String email, String password);

        void requestLoginByWechat(String wxOpenid, String accessToken);

        void loginByFacebook(String facebookId, String accessToken);

        void sendCode(String account);

        void regiestAccount(String title, String email, String password, String verifyCode, String countryCode);

        void verifityEmail(String email, String verifyCode);

        void sendEmailVerifyCode(String email);
    }
}
