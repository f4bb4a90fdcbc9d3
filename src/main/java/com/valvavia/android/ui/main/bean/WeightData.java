package com.valvavia.android.ui.main.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One weight record: its time and the weight in kilograms and in pounds.
 */
@Entity
public class WeightData {

    @Id(autoincrement = true)
    private Long id;

    private long data;

    private float weight;

    private float weightLb;

    @Generated(hash = 1416871600)
    public WeightData(Long id, long data, float weight, float weightLb) {
        this.id = id;
        this.data = data;
        this.weight = weight;
        this.weightLb = weightLb;
    }

    @Generated(hash = -626689309)
    public WeightData() {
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

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeightLb() {
        return this.weightLb;
    }

    public void setWeightLb(float weightLb) {
        this.weightLb = weightLb;
    }

    /** Month and day of the record time, for example "03-05". */
    public String getMongthDay() {
        return new SimpleDateFormat("MM-dd", Locale.ENGLISH).format(new Date(data));
    }

    /** Hour (0-23) and minute of the record time, for example "14:07". */
    public String getHoutMinter() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(data));
    }

}
