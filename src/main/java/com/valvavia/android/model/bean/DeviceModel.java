package com.valvavia.android.model.bean;

/**
 * What the bound watch model supports, stored as JSON under BIND_DEVICE_MODEL.
 */
public class DeviceModel {
    private boolean incoming;
    private boolean sms;

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    // services: which app notices the watch shows, and which weather command it takes
    // (weatherForecast: today only, CmdHelper.setWeather(WeatherBean); weatherForecastB: three days)
    private boolean twitter, facebook, email, whatsapp, line, skype, qq, wechat, instagram, linkedin, messenger, vk, viber, telegram, kakaotalk, otherApp, weatherForecast, weatherForecastB;

    public boolean isTwitter() {
        return twitter;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public boolean isSkype() {
        return skype;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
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

    public boolean isVk() {
        return vk;
    }

    public void setVk(boolean vk) {
        this.vk = vk;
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

    public boolean isKakaotalk() {
        return kakaotalk;
    }

    public void setKakaotalk(boolean kakaotalk) {
        this.kakaotalk = kakaotalk;
    }

    public boolean isOtherApp() {
        return otherApp;
    }

    public void setOtherApp(boolean otherApp) {
        this.otherApp = otherApp;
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
}
