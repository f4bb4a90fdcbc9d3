package com.valvavia.android.model.bean;

/**
 * What a sport bar chart shows: steps, calories or distance.
 */
public enum DetailType {
    STEP, CAL, DISTANCE
}
