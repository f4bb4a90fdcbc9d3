package com.valvavia.android.views.calendarview.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The women-health settings (first day of the last period, period and cycle length in
 * days); the women-health tile opens its set-up screen until one is stored.
 */
@Entity
public class PreMenstrual {

    @Id(autoincrement = true)
    private Long id;

    private long lastPeriod;

    private int periodDays;

    private int cycleDays;

    @Generated(hash = 888138002)
    public PreMenstrual(Long id, long lastPeriod, int periodDays, int cycleDays) {
        this.id = id;
        this.lastPeriod = lastPeriod;
        this.periodDays = periodDays;
        this.cycleDays = cycleDays;
    }

    @Generated(hash = 529147427)
    public PreMenstrual() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLastPeriod() {
        return this.lastPeriod;
    }

    public void setLastPeriod(long lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public int getPeriodDays() {
        return this.periodDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public int getCycleDays() {
        return this.cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

}
