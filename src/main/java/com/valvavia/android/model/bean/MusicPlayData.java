/*
 * Describes one installed player. Equality and hashing use only packageName, so two entries with
 * different icons or names but the same package count as one in a list search or a hash set.
 */
package com.valvavia.android.model.bean;

import android.graphics.drawable.Drawable;

/**
 * A music player installed on the phone: its icon, name and package. Two entries are the same
 * player when their packages are equal.
 */
public class MusicPlayData {
    public Drawable playIcon;
    public String playName;
    public String packageName;

    public Drawable getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(Drawable playIcon) {
        this.playIcon = playIcon;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicPlayData)) {
            return false;
        }
        String other = ((MusicPlayData) o).packageName;
        // Two null packages are equal; a null package never equals a set one.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: 0 for a null package. Changing packageName while the entry sits in a
        // hash set leaves it under its old hash.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
