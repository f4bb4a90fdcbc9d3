package com.valvavia.android.ui.device.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One drink of a day of drinking water: its time and amount in ml.
 */
@Entity
public class DrinkWaterDayItem {

    @Id(autoincrement = true)
    private Long id;

    private long data;

    private int year;

    private int month;

    private int day;

    private int water;

    @Generated(hash = -941448990)
    public DrinkWaterDayItem(Long id, long data, int year, int month, int day, int water) {
        this.id = id;
        this.data = data;
        this.year = year;
        this.month = month;
        this.day = day;
        this.water = water;
    }

    @Generated(hash = 590330193)
    public DrinkWaterDayItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getData() {
        return this.data;
    }

    public void setData(long data) {
        this.data = data;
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

    public int getWater() {
        return this.water;
    }

    public void setWater(int water) {
        this.water = water;
    }

}
