package com.valvavia.android.ui.main.bean;

/**
 * The request that binds an e-mail and password to a third-party account.
 */
public class BingdingEmailBean {
    private String email;
    private String password;
    private String verifyCode;
    private String countryCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
