package com.valvavia.android.model.bean;

/**
 * An invitation: to be a guardian of a family (FragmentFamily) or a request to follow the user (FragmentFollow). mid is the inviting user's id; name and headerUrl describe that user.
 */
public class InvitedBean {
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
