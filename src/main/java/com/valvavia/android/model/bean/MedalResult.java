package com.valvavia.android.model.bean;

/**
 * A medal the user earned, as the server keeps it: the medal's id and the day (yyyy-MM-dd).
 */
public class MedalResult {
    private int id;
    private String date;

    public MedalResult(int id, String date) {
        this.id = id;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
