package com.valvavia.android.views.wheel;

/**
 * Items shown by a {@link NewWheelView}: how many there are, the text of each, and the widest
 * text in characters (used to size the wheel when its width is wrap_content).
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
