package com.valvavia.android.model.bean;

/**
 * Heart-rate limits: the watch's alarm range, and the zones built from a maximum heart rate.
 */
public class HeartRateInterval {
    public boolean isCustomHr;
    public int maxHr;
    public int minHr;
    public int userMaxHR;
    private int limintThreshold;
    private int aerobicThreshold;
    private int burnFatThreshold;

    public void setLimintThreshold(int limintThreshold) {
        this.limintThreshold = limintThreshold;
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public void setBurnFatThreshold(int burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }
}
