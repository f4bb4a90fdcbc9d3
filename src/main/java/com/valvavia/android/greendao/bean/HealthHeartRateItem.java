package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One record of a day's heart-rate history from the watch, with the blood pressure (ss, fz) and
 * oxygen measured with it.
 */
@Entity
public class HealthHeartRateItem {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int hour;

    private int minuter;

    private int offsetMinute;

    private int heartRaveValue;

    private int ss;

    private int fz;

    private int oxygen;

    @Generated(hash = -1006609776)
    public HealthHeartRateItem(Long id, long date, int year, int month, int day, int hour, int minuter, int offsetMinute, int heartRaveValue, int ss, int fz, int oxygen) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minuter = minuter;
        this.offsetMinute = offsetMinute;
        this.heartRaveValue = heartRaveValue;
        this.ss = ss;
        this.fz = fz;
        this.oxygen = oxygen;
    }

    @Generated(hash = -2126362850)
    public HealthHeartRateItem() {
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

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinuter() {
        return this.minuter;
    }

    public void setMinuter(int minuter) {
        this.minuter = minuter;
    }

    public int getOffsetMinute() {
        return this.offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getHeartRaveValue() {
        return this.heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    public int getSs() {
        return this.ss;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public int getFz() {
        return this.fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public int getOxygen() {
        return this.oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

}
