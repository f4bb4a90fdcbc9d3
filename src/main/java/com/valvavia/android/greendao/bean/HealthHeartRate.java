package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One day of heart rate from the watch: the latest values (heart rate, blood pressure fz/ss,
 * oxygen), the day's maximum, minimum and average, and the heart-rate zone thresholds.
 */
@Entity
public class HealthHeartRate {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private String userId;

    private int silentHeart;

    private int fz;

    private int ss;

    private int oxygen;

    private int maxHr;

    private int minHr;

    private int avgHr;

    private int limit_threshold;

    private int aerobic_threshold;

    private int burn_fat_threshold;

    @Generated(hash = -578379607)
    public HealthHeartRate(Long id, long date, int year, int month, int day, String userId, int silentHeart, int fz, int ss, int oxygen, int maxHr, int minHr, int avgHr, int limit_threshold, int aerobic_threshold, int burn_fat_threshold) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.userId = userId;
        this.silentHeart = silentHeart;
        this.fz = fz;
        this.ss = ss;
        this.oxygen = oxygen;
        this.maxHr = maxHr;
        this.minHr = minHr;
        this.avgHr = avgHr;
        this.limit_threshold = limit_threshold;
        this.aerobic_threshold = aerobic_threshold;
        this.burn_fat_threshold = burn_fat_threshold;
    }

    @Generated(hash = 1927200171)
    public HealthHeartRate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSilentHeart() {
        return this.silentHeart;
    }

    public void setSilentHeart(int silentHeart) {
        this.silentHeart = silentHeart;
    }

    public int getFz() {
        return this.fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public int getSs() {
        return this.ss;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public int getOxygen() {
        return this.oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getMaxHr() {
        return this.maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getMinHr() {
        return this.minHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public int getAvgHr() {
        return this.avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getLimit_threshold() {
        return this.limit_threshold;
    }

    public void setLimit_threshold(int limit_threshold) {
        this.limit_threshold = limit_threshold;
    }

    public int getAerobic_threshold() {
        return this.aerobic_threshold;
    }

    public void setAerobic_threshold(int aerobic_threshold) {
        this.aerobic_threshold = aerobic_threshold;
    }

    public int getBurn_fat_threshold() {
        return this.burn_fat_threshold;
    }

    public void setBurn_fat_threshold(int burn_fat_threshold) {
        this.burn_fat_threshold = burn_fat_threshold;
    }

}
