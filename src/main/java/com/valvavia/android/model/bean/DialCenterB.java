package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The second-kind dial center of a watch model (server reply): the screen adapter id for the
 * custom-dial templates, the dial size as "W*H", the screen shape ("2" round) and the dial groups.
 */
public class DialCenterB {
    private int dialAdapterId;
    private String dialSizeString;
    private String shape;
    private List<DialCenterClass> dialALables;

    public int getDialAdapterId() {
        return dialAdapterId;
    }

    public void setDialAdapterId(int dialAdapterId) {
        this.dialAdapterId = dialAdapterId;
    }

    public String getDialSizeString() {
        return dialSizeString;
    }

    public void setDialSizeString(String dialSizeString) {
        this.dialSizeString = dialSizeString;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public List<DialCenterClass> getDialALables() {
        return dialALables;
    }

    public void setDialALables(List<DialCenterClass> dialALables) {
        this.dialALables = dialALables;
    }
}
