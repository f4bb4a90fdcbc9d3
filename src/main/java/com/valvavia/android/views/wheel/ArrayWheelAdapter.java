package com.valvavia.android.views.wheel;

/**
 * Wheel adapter over an array; each item is shown as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;
    private final int maxLength;

    /**
     * @param items     the items to show
     * @param maxLength widest item in characters
     */
    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(items[index]);
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
