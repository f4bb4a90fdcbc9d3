package com.valvavia.android.model.bean;

/**
 * Which apps' notices go to the watch.
 */
public class AppNotice {
    public boolean twitter, facebook, email, whatsApp, line, skype, qq, wechat, instagram, linked,
            messager, vk, viber, dingtalk, telegram, sina, kakao, otherApp;
}
