/*
 * Turns a radio group's check change into a share selection: it clears the newly checked button,
 * then passes that button's integer tag to the listener, if one is set.
 */
package com.valvavia.android.views.share;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    OnShareSelectListener listener;

    public MyOnCheckedChangeListener(OnShareSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // The check is cleared before reporting, so the button does not stay selected after it is
        // tapped.
        radioButton.setChecked(false);
        if (listener == null) return;
        listener.onShareSelect((int) radioButton.getTag());
    }

}
