package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The first-kind dial center of a watch model (server reply): the dial size as "W*H" and its dials.
 */
public class DicalDataBean {
    private String dialSizeString;
    private List<DicalDetail> details;

    public String getDialSizeString() {
        return dialSizeString;
    }

    public void setDialSizeString(String dialSizeString) {
        this.dialSizeString = dialSizeString;
    }

    public List<DicalDetail> getDetails() {
        return details;
    }

    public void setDetails(List<DicalDetail> details) {
        this.details = details;
    }
}
