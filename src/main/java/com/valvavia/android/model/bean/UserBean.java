/*
 * Carries the signed-in user's account, body measures, settings, bound watch, medals and SOS
 * contacts as plain fields. The accessors only read and write fields. Nothing converts between the
 * metric and imperial values or between birthday and year, month and day, so whoever sets one
 * keeps the others in step. Unset object fields stay null and unset numbers stay 0.
 */
package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The signed-in user's account and body data, stored as JSON under USER_INFO_KEY.
 */
public class UserBean {
    /**
     * userId is text here, while InvitedBean and the family calls use int ids.
     */
    private String userId;
    private String userName;
    private String email;
    private boolean emailVerified;
    /**
     * Filled from the sign-in reply, since the login calls answer with this bean; the bean only
     * carries it.
     */
    private String token;
    private int gender;
    private int age;
    /**
     * year, month and day are held apart from the birthday string; no accessor derives one from
     * the others.
     */
    private int year;
    private int month;
    private int day;
    private String birthday;
    /**
     * height and heightLb, like weight, weightLb and weightSt, are separate fields; setting one
     * leaves the others as they were.
     */
    private int height;
    private int heightLb;
    private float weight;
    private float weightLb;
    private int weightSt;
    private int unit;
    private int temperatureUnit;
    private int stepDistance;
    private String headerUrl;
    private String countryCode;
    private int loginType;
    /**
     * Per MemberList, 2 is a guardian and 3 a member; the setter accepts any int.
     */
    private int familyUserType;
    /**
     * The bound watch as one object; null until set.
     */
    private BLEDevice device;
    /**
     * Earned medals, each an id and a yyyy-MM-dd day; null, not empty, until set.
     */
    private List<MedalResult> medals;
    private List<SosInfo> sos;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeightLb() {
        return heightLb;
    }

    public void setHeightLb(int heightLb) {
        this.heightLb = heightLb;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeightLb() {
        return weightLb;
    }

    public void setWeightLb(float weightLb) {
        this.weightLb = weightLb;
    }

    public int getWeightSt() {
        return weightSt;
    }

    public void setWeightSt(int weightSt) {
        this.weightSt = weightSt;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public int getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(int stepDistance) {
        this.stepDistance = stepDistance;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getFamilyUserType() {
        return familyUserType;
    }

    public void setFamilyUserType(int familyUserType) {
        this.familyUserType = familyUserType;
    }

    public BLEDevice getDevice() {
        return device;
    }

    public void setDevice(BLEDevice device) {
        this.device = device;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this bean.
     */
    public List<MedalResult> getMedals() {
        return medals;
    }

    /**
     * Keeps the caller's list, not a copy; later changes to that list show here.
     */
    public void setMedals(List<MedalResult> medals) {
        this.medals = medals;
    }

    public List<SosInfo> getSos() {
        return sos;
    }

    /**
     * Like setMedals, keeps the given list by reference.
     */
    public void setSos(List<SosInfo> sos) {
        this.sos = sos;
    }
}
