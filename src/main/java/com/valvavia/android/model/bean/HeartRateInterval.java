package com.valvavia.android.model.bean;

public class HeartRateInterval {
    public boolean isCustomHr;
    public int maxHr;
    public int minHr;
}
