package com.valvavia.android.ui.device.bean;

/**
 * A dial preview of the device tab: a background (URL or bundled image) and an overlay image.
 */
public class DeviceDialCenter {
    private String backgroundUrl;
    private String imageUrl;
    private int backgroundId;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
