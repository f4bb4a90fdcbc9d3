package com.valvavia.android.ui.device.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One day of drinking water entered in the app, with its total in ml.
 */
@Entity
public class DrinkWaterDayBean {

    @Id(autoincrement = true)
    private Long id;

    private long data;

    private int year;

    private int month;

    private int day;

    private int total;

    @Generated(hash = -1227558510)
    public DrinkWaterDayBean(Long id, long data, int year, int month, int day, int total) {
        this.id = id;
        this.data = data;
        this.year = year;
        this.month = month;
        this.day = day;
        this.total = total;
    }

    @Generated(hash = 375955118)
    public DrinkWaterDayBean() {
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

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
