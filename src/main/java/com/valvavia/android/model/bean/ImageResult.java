package com.valvavia.android.model.bean;

/**
 * The reply to an image upload: the URL of the avatar or of the cover image.
 */
public class ImageResult {
    private String avatar;
    private String coverImage;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
