package com.valvavia.android.model.bean;

/**
 * Colours a sport bar chart takes in setData; -1 keeps the chart's own colour.
 */
public class BarChartProperties {
    public int barColor = -1;
    public int yLineColor = -1;
}
