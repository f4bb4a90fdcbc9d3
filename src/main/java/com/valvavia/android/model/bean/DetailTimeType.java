package com.valvavia.android.model.bean;

/**
 * The time span of a detail screen: one day, the last month, the last six months or the last year.
 */
public enum DetailTimeType {
    DAY, ONE_MONTH, SIX_MONTH, YEAR
}
