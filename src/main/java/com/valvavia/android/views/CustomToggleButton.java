package com.valvavia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state the code sets (setSwitchState), for example the music control
 * switch.
 */
public class CustomToggleButton extends Switch {

    public CustomToggleButton(Context context) {
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchState(boolean on) {
        setChecked(on);
    }
}
