package com.valvavia.android.views.share;

/**
 * One platform in the share menu: its icon, its name and the tag the menu reports when it is
 * picked.
 */
public class ShareItem {
    private final int iconRes;
    private final String name;
    private final int iconTag;

    public ShareItem(int iconRes, String name, int iconTag) {
        this.iconRes = iconRes;
        this.name = name;
        this.iconTag = iconTag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconTag() {
        return iconTag;
    }
}
