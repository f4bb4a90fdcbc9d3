package com.valvavia.android.ui.main.bean;

import com.valvavia.android.ui.main.adapter.WeightRecordAdapter;

/**
 * One row of the weight record list: the record, whether its delete area is swiped open and the
 * row views it is bound to.
 */
public class ChildEntity {
    public boolean isOpen;
    private WeightData weightData;
    private WeightRecordAdapter.ChildViewHolder viewHolder;

    public ChildEntity(WeightData weightData) {
        this.weightData = weightData;
    }

    public WeightData getWeightData() {
        return weightData;
    }

    public WeightRecordAdapter.ChildViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(WeightRecordAdapter.ChildViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
