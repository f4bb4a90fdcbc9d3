/*
 * Holds step, calorie and distance goals, each with an int state; all are zero until set.
 */
package com.valvavia.android.model.bean;

public class Goal {
    public int goalStep;
    public int goalCal;
    public int goalDistanceKm;
    public int stepstate;
    public int calstate;
    public int distancestate;
}
