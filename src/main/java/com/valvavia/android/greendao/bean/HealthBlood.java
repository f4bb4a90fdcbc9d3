package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One day of blood pressure and oxygen from the watch: "ss/fz" texts and the maximum, minimum
 * and average values.
 */
@Entity
public class HealthBlood {

    @Id(autoincrement = true)
    private Long id;

    private long data;

    private int year;

    private int month;

    private int day;

    private String maxBlood;

    private String minBlood;

    private String avgBlood;

    private int maxBloodFz;

    private int minBloodFz;

    private int maxBloodSs;

    private int minBloodSs;

    private int maxOxygen;

    private int minOxygen;

    private int avgBloodSs;

    private int avgBloodFz;

    private int avgOxygen;

    @Generated(hash = -27249600)
    public HealthBlood(Long id, long data, int year, int month, int day, String maxBlood, String minBlood, String avgBlood, int maxBloodFz, int minBloodFz, int maxBloodSs, int minBloodSs, int maxOxygen, int minOxygen, int avgBloodSs, int avgBloodFz, int avgOxygen) {
        this.id = id;
        this.data = data;
        this.year = year;
        this.month = month;
        this.day = day;
        this.maxBlood = maxBlood;
        this.minBlood = minBlood;
        this.avgBlood = avgBlood;
        this.maxBloodFz = maxBloodFz;
        this.minBloodFz = minBloodFz;
        this.maxBloodSs = maxBloodSs;
        this.minBloodSs = minBloodSs;
        this.maxOxygen = maxOxygen;
        this.minOxygen = minOxygen;
        this.avgBloodSs = avgBloodSs;
        this.avgBloodFz = avgBloodFz;
        this.avgOxygen = avgOxygen;
    }

    @Generated(hash = 1543952991)
    public HealthBlood() {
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

    public String getMaxBlood() {
        return this.maxBlood;
    }

    public void setMaxBlood(String maxBlood) {
        this.maxBlood = maxBlood;
    }

    public String getMinBlood() {
        return this.minBlood;
    }

    public void setMinBlood(String minBlood) {
        this.minBlood = minBlood;
    }

    public String getAvgBlood() {
        return this.avgBlood;
    }

    public void setAvgBlood(String avgBlood) {
        this.avgBlood = avgBlood;
    }

    public int getMaxBloodFz() {
        return this.maxBloodFz;
    }

    public void setMaxBloodFz(int maxBloodFz) {
        this.maxBloodFz = maxBloodFz;
    }

    public int getMinBloodFz() {
        return this.minBloodFz;
    }

    public void setMinBloodFz(int minBloodFz) {
        this.minBloodFz = minBloodFz;
    }

    public int getMaxBloodSs() {
        return this.maxBloodSs;
    }

    public void setMaxBloodSs(int maxBloodSs) {
        this.maxBloodSs = maxBloodSs;
    }

    public int getMinBloodSs() {
        return this.minBloodSs;
    }

    public void setMinBloodSs(int minBloodSs) {
        this.minBloodSs = minBloodSs;
    }

    public int getMaxOxygen() {
        return this.maxOxygen;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public int getMinOxygen() {
        return this.minOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public int getAvgBloodSs() {
        return this.avgBloodSs;
    }

    public void setAvgBloodSs(int avgBloodSs) {
        this.avgBloodSs = avgBloodSs;
    }

    public int getAvgBloodFz() {
        return this.avgBloodFz;
    }

    public void setAvgBloodFz(int avgBloodFz) {
        this.avgBloodFz = avgBloodFz;
    }

    public int getAvgOxygen() {
        return this.avgOxygen;
    }

    public void setAvgOxygen(int avgOxygen) {
        this.avgOxygen = avgOxygen;
    }

}
