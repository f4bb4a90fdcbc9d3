package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One temperature sample from the watch (degrees Celsius) and the interval it stands for.
 */
@Entity
public class TempInfo {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int hour;

    private int minute;

    private int offTime;

    private double tmpForehead;

    private double tmpHandler;

    @Generated(hash = -118090829)
    public TempInfo(Long id, long date, int year, int month, int day, int hour, int minute, int offTime, double tmpForehead, double tmpHandler) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.offTime = offTime;
        this.tmpForehead = tmpForehead;
        this.tmpHandler = tmpHandler;
    }

    @Generated(hash = -1987914941)
    public TempInfo() {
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

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getOffTime() {
        return this.offTime;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public double getTmpForehead() {
        return this.tmpForehead;
    }

    public void setTmpForehead(double tmpForehead) {
        this.tmpForehead = tmpForehead;
    }

    public double getTmpHandler() {
        return this.tmpHandler;
    }

    public void setTmpHandler(double tmpHandler) {
        this.tmpHandler = tmpHandler;
    }

}
