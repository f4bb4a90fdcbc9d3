package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One slot of a day's sleep history from the watch: its time, sleep status (0 none, 1 nap,
 * 2 light, 3 deep, 4 awake, 5 eye movement) and length in minutes.
 */
@Entity
public class HealthSleepItem {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int hour;

    private int minuter;

    private String sleeptime;

    private int sleepStatus;

    private int offsetMinute;

    private int index;

    @Generated(hash = 737438716)
    public HealthSleepItem(Long id, long date, int year, int month, int day, int hour, int minuter, String sleeptime, int sleepStatus, int offsetMinute, int index) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minuter = minuter;
        this.sleeptime = sleeptime;
        this.sleepStatus = sleepStatus;
        this.offsetMinute = offsetMinute;
        this.index = index;
    }

    @Generated(hash = -1352173329)
    public HealthSleepItem() {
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

    public String getSleeptime() {
        return this.sleeptime;
    }

    public void setSleeptime(String sleeptime) {
        this.sleeptime = sleeptime;
    }

    public int getSleepStatus() {
        return this.sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public int getOffsetMinute() {
        return this.offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
