package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One day of sleep from the watch: start time and the minutes of each sleep kind
 * (nap, light, deep, awake, eye movement) and in total; remark is a label for charts.
 */
@Entity
public class HealthSleep {

    @Id(autoincrement = true)
    private Long id;

    private long date;

    private int year;

    private int month;

    private int day;

    private int sleepstartedTimeH;

    private int sleepstartedTimeM;

    private int sleepMinutes;

    private int totalSleepMinutes;

    private int lightSleepMinutes;

    private int deepSleepMinutes;

    private int wakeMunutes;

    private int eyeMinutes;

    private String remark;

    @Generated(hash = 1751894940)
    public HealthSleep(Long id, long date, int year, int month, int day, int sleepstartedTimeH, int sleepstartedTimeM, int sleepMinutes, int totalSleepMinutes, int lightSleepMinutes, int deepSleepMinutes, int wakeMunutes, int eyeMinutes, String remark) {
        this.id = id;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.sleepstartedTimeH = sleepstartedTimeH;
        this.sleepstartedTimeM = sleepstartedTimeM;
        this.sleepMinutes = sleepMinutes;
        this.totalSleepMinutes = totalSleepMinutes;
        this.lightSleepMinutes = lightSleepMinutes;
        this.deepSleepMinutes = deepSleepMinutes;
        this.wakeMunutes = wakeMunutes;
        this.eyeMinutes = eyeMinutes;
        this.remark = remark;
    }

    @Generated(hash = -557875204)
    public HealthSleep() {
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

    public int getSleepstartedTimeH() {
        return this.sleepstartedTimeH;
    }

    public void setSleepstartedTimeH(int sleepstartedTimeH) {
        this.sleepstartedTimeH = sleepstartedTimeH;
    }

    public int getSleepstartedTimeM() {
        return this.sleepstartedTimeM;
    }

    public void setSleepstartedTimeM(int sleepstartedTimeM) {
        this.sleepstartedTimeM = sleepstartedTimeM;
    }

    public int getSleepMinutes() {
        return this.sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public int getTotalSleepMinutes() {
        return this.totalSleepMinutes;
    }

    public void setTotalSleepMinutes(int totalSleepMinutes) {
        this.totalSleepMinutes = totalSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return this.lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return this.deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getWakeMunutes() {
        return this.wakeMunutes;
    }

    public void setWakeMunutes(int wakeMunutes) {
        this.wakeMunutes = wakeMunutes;
    }

    public int getEyeMinutes() {
        return this.eyeMinutes;
    }

    public void setEyeMinutes(int eyeMinutes) {
        this.eyeMinutes = eyeMinutes;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "HealthSleep{" +
                "id=" + id +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sleepstartedTimeH=" + sleepstartedTimeH +
                ", sleepstartedTimeM=" + sleepstartedTimeM +
                ", sleepMinutes=" + sleepMinutes +
                ", totalSleepMinutes=" + totalSleepMinutes +
                ", lightSleepMinutes=" + lightSleepMinutes +
                ", deepSleepMinutes=" + deepSleepMinutes +
                ", wakeMunutes=" + wakeMunutes +
                ", eyeMinutes=" + eyeMinutes +
                ", remark='" + remark + '\'' +
                '}';
    }

}
