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
}
