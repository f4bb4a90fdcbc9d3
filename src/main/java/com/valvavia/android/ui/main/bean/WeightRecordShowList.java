package com.valvavia.android.ui.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of the weight record list: its label ("yyyy-MM"), the average weight and the rows
 * (ChildEntity).
 */
public class WeightRecordShowList {
    private String dateMonth;
    private float avgWeight;
    private List<Object> recordInfos = new ArrayList<>();

    public String getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(String dateMonth) {
        this.dateMonth = dateMonth;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public List<Object> getRecordInfos() {
        return recordInfos;
    }
}
