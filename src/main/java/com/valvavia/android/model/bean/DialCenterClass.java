package com.valvavia.android.model.bean;

import java.util.List;

/**
 * A group (label) of the second-kind dial center and its dials; group 9 holds the custom dials.
 */
public class DialCenterClass {
    private int id;
    private List<DialDetailB> dialAs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<DialDetailB> getDialAs() {
        return dialAs;
    }

    public void setDialAs(List<DialDetailB> dialAs) {
        this.dialAs = dialAs;
    }
}
