package com.valvavia.android.model.bean;

/**
 * One dial of the first-kind dial center: its background image and the template drawn over it.
 */
public class DicalDetail {
    private String imageUrl;
    private String templateUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }
}
