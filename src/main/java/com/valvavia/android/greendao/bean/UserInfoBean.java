package com.valvavia.android.greendao.bean;

/**
 * The account as the server's user/getUserInfo reports it: the e-mail and whether it is verified,
 * the country code ("null" as text when none was chosen) and how the account signs in (1 e-mail,
 * 2 WeChat, 3 Facebook) and the user's step length in cm (stepSize). A plain server bean, not a
 * table.
 */
public class UserInfoBean {
    private String email;
    private boolean emailVerified;
    private String countryCode;
    private int loginType;
    private int stepSize;

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getStepSize() {
        return stepSize;
    }
}
