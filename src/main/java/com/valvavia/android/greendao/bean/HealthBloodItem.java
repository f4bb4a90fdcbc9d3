package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One record of a day's blood pressure (fz diastolic, ss systolic) and oxygen history from the
 * watch.
 */
@Entity
public class HealthBloodItem {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int hour;

    private int minute;

    private int fzValue;

    private int ssValue;

    private int oxygenValue;

    @Generated(hash = -1661343561)
    public HealthBloodItem(Long id, long date, int year, int month, int day, int hour, int minute, int fzValue, int ssValue, int oxygenValue) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.fzValue = fzValue;
        this.ssValue = ssValue;
        this.oxygenValue = oxygenValue;
    }

    @Generated(hash = 719645138)
    public HealthBloodItem() {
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

    public int getFzValue() {
        return this.fzValue;
    }

    public void setFzValue(int fzValue) {
        this.fzValue = fzValue;
    }

    public int getSsValue() {
        return this.ssValue;
    }

    public void setSsValue(int ssValue) {
        this.ssValue = ssValue;
    }

    public int getOxygenValue() {
        return this.oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

}
