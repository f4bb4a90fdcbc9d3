/*
 * Holds one contact as two strings, name and phone number, stored exactly as given with no format
 * check.
 */
package com.valvavia.android.model.bean;

/**
 * An SOS contact.
 */
public class SosInfo {
    private String name;
    private String phoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
