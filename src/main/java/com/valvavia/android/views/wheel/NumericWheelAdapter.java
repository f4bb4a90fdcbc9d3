package com.valvavia.android.views.wheel;

/**
 * Wheel adapter over the numbers min..max, each multiplied by space: item i shows
 * (min + i) * space, so (1, 240, 5) shows 5, 10, ... 1200.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int min;
    private final int max;
    private final int space;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, 1);
    }

    public NumericWheelAdapter(int min, int max, int space) {
        this.min = min;
        this.max = max;
        this.space = space;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf((min + index) * space);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(min * space).length(), String.valueOf(max * space).length());
    }
}
