package com.valvavia.android.ui.main.bean;

/**
 * The request that verifies an e-mail with the code the server sent to it.
 */
public class VerifyEmailBean {
    private String email;
    private String verifyCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
