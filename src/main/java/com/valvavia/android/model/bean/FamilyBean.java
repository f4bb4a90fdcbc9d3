/*
 * Implements Serializable so a followed user can be put whole into an Intent or Bundle; its three
 * fields have getters and setters with no checks.
 */
package com.valvavia.android.model.bean;

import java.io.Serializable;

/**
 * A user the caller follows (FragmentFollow), passed to FamilyDetailActivity.
 */
public class FamilyBean implements Serializable {
    /**
     * Zero until set.
     */
    private int mid;
    private String name;
    private String headerUrl;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }
}
