/*
 * Holds the flags as private fields behind one getter and setter each, with no checks and no links
 * between them. Setting dialCenter says nothing about dialCenterA, nor weatherForecast about
 * weatherForecastB. A flag never set reads false, and model and imageSrc read null until set.
 */
package com.valvavia.android.model.bean;

/**
 * What the bound watch model supports, stored as JSON under BIND_DEVICE_MODEL: its model name and
 * picture, its features (ECG, dial centers, temperature, weather, audio Bluetooth) and the messages
 * it can show (SMS, calls and each app).
 */
public class DeviceModel {
    /**
     * The model name is null until set, so callers comparing it must allow for that.
     */
    private String model;
    private String imageSrc;
    private boolean ecg;
    private boolean dialCenter;
    /**
     * Kept apart from dialCenter; as far as this class goes, a model may have either kind, both or
     * neither.
     */
    private boolean dialCenterA;
    private boolean temperature;
    private boolean weatherForecast;
    private boolean weatherForecastB;
    private boolean audioBluetooth;
    /**
     * Message support starts here: sms and incoming cover texts and calls, and each flag below
     * covers one app.
     */
    private boolean sms;
    private boolean incoming;
    /**
     * These app flags do not share AppNotice's field names (linkedin against linked, messenger
     * against messager, kakaotalk against kakao). AppNotice also has sina and dingtalk with no
     * flag here, so nothing pairs the two classes field by field.
     */
    private boolean email;
    private boolean qq;
    private boolean facebook;
    private boolean wechat;
    private boolean twitter;
    private boolean whatsapp;
    private boolean instagram;
    private boolean linkedin;
    private boolean messenger;
    private boolean skype;
    private boolean line;
    private boolean vk;
    private boolean kakaotalk;
    private boolean viber;
    private boolean telegram;
    private boolean otherApp;

    /**
     * Getters return the stored value as it is; there is no fallback for an unset field.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public boolean isEcg() {
        return ecg;
    }

    /**
     * Setters overwrite the field without checks.
     */
    public void setEcg(boolean ecg) {
        this.ecg = ecg;
    }

    public boolean isDialCenter() {
        return dialCenter;
    }

    public void setDialCenter(boolean dialCenter) {
        this.dialCenter = dialCenter;
    }

    public boolean isDialCenterA() {
        return dialCenterA;
    }

    public void setDialCenterA(boolean dialCenterA) {
        this.dialCenterA = dialCenterA;
    }

    public boolean isTemperature() {
        return temperature;
    }

    public void setTemperature(boolean temperature) {
        this.temperature = temperature;
    }

    public boolean isWeatherForecast() {
        return weatherForecast;
    }

    public void setWeatherForecast(boolean weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    public boolean isWeatherForecastB() {
        return weatherForecastB;
    }

    public void setWeatherForecastB(boolean weatherForecastB) {
        this.weatherForecastB = weatherForecastB;
    }

    public boolean isAudioBluetooth() {
        return audioBluetooth;
    }

    public void setAudioBluetooth(boolean audioBluetooth) {
        this.audioBluetooth = audioBluetooth;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public boolean isWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public void setInstagram(boolean instagram) {
        this.instagram = instagram;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public boolean isMessenger() {
        return messenger;
    }

    public void setMessenger(boolean messenger) {
        this.messenger = messenger;
    }

    public boolean isSkype() {
        return skype;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public boolean isVk() {
        return vk;
    }

    public void setVk(boolean vk) {
        this.vk = vk;
    }

    public boolean isKakaotalk() {
        return kakaotalk;
    }

    public void setKakaotalk(boolean kakaotalk) {
        this.kakaotalk = kakaotalk;
    }

    public boolean isViber() {
        return viber;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    public boolean isTelegram() {
        return telegram;
    }

    public void setTelegram(boolean telegram) {
        this.telegram = telegram;
    }

    public boolean isOtherApp() {
        return otherApp;
    }

    /**
     * Like every setter here, this one returns nothing, so calls cannot be chained.
     */
    public void setOtherApp(boolean otherApp) {
        this.otherApp = otherApp;
    }
}
