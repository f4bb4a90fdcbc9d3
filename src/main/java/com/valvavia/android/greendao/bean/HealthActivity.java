package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One sport activity: its time, type (0 walk, 1 run, 3 cycle ...) and distance in metres.
 */
@Entity
public class HealthActivity {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int type;

    private float distance;

    @Generated(hash = -1881559155)
    public HealthActivity(Long id, long date, int year, int month, int day, int type, float distance) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
        this.distance = distance;
    }

    @Generated(hash = 54284268)
    public HealthActivity() {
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

}
