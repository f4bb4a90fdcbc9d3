package com.valvavia.android.ui.mine.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One medal: its fixed id, whether and when it was achieved, its images (drawable ids) and its
 * title and tips (string ids).
 */
@Entity
public class MedalData {

    @Id
    private long id;

    private boolean achieve;

    private long medalAchieveTime;

    private int medleAchieveRes;

    private int medleUnachieveRes;

    private int medalTitle;

    private int medalTips;

    @Generated(hash = 128180586)
    public MedalData(long id, boolean achieve, long medalAchieveTime, int medleAchieveRes, int medleUnachieveRes, int medalTitle, int medalTips) {
        this.id = id;
        this.achieve = achieve;
        this.medalAchieveTime = medalAchieveTime;
        this.medleAchieveRes = medleAchieveRes;
        this.medleUnachieveRes = medleUnachieveRes;
        this.medalTitle = medalTitle;
        this.medalTips = medalTips;
    }

    @Generated(hash = 998793186)
    public MedalData() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAchieve() {
        return this.achieve;
    }

    public void setAchieve(boolean achieve) {
        this.achieve = achieve;
    }

    public long getMedalAchieveTime() {
        return this.medalAchieveTime;
    }

    public void setMedalAchieveTime(long medalAchieveTime) {
        this.medalAchieveTime = medalAchieveTime;
    }

    public int getMedleAchieveRes() {
        return this.medleAchieveRes;
    }

    public void setMedleAchieveRes(int medleAchieveRes) {
        this.medleAchieveRes = medleAchieveRes;
    }

    public int getMedleUnachieveRes() {
        return this.medleUnachieveRes;
    }

    public void setMedleUnachieveRes(int medleUnachieveRes) {
        this.medleUnachieveRes = medleUnachieveRes;
    }

    public int getMedalTitle() {
        return this.medalTitle;
    }

    public void setMedalTitle(int medalTitle) {
        this.medalTitle = medalTitle;
    }

    public int getMedalTips() {
        return this.medalTips;
    }

    public void setMedalTips(int medalTips) {
        this.medalTips = medalTips;
    }

}
