/*
 * Builds a labelled switch row in code: a weighted label and an image standing for the state held
 * in open. showState is the only place the image is chosen, so the constructor, setOpen,
 * setImageBack and the tap handler each call it after changing open or onImage. A tap flips open
 * and redraws before calling the OnToggleListener, so the listener sees the new state.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.android.R;

/**
 * A settings row with a label (attribute lable) and a switch image. A tap flips the switch and
 * tells the OnToggleListener, unless the ToggleButtonCallback answers true, which blocks it. The
 * image of the on state can be changed with setImageBack (toggle_on by default).
 */
public class ItemToggleLayout extends LinearLayout {
    private final TextView tvLable;
    private final ImageView ivToggle;
    private boolean open;
    /**
     * Resource for the on state; the off image is always toggle_off.
     */
    private int onImage = R.mipmap.toggle_on;
    private OnToggleListener onToggleListener;
    private ToggleButtonCallback toggleButtonCallback;

    public interface OnToggleListener {
        void onToggle(ItemToggleLayout view, boolean isSwitchOn);
    }

    public interface ToggleButtonCallback {
        /** True blocks the tap. */
        boolean isIntercept();
    }

    public ItemToggleLayout(Context context) {
        this(context, null);
    }

    public ItemToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Top and bottom padding is half the side padding, e.g. 15 px sides and 7 px top and
        // bottom at density 1, since 15 / 2 truncates.
        setPadding(padding, padding / 2, padding, padding / 2);
        tvLable = new TextView(context);
        tvLable.setTextColor(getResources().getColor(R.color.normal_font_color));
        tvLable.setTextSize(15);
        addView(tvLable, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivToggle = new ImageView(context);
        addView(ivToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemToggleLayout);
            tvLable.setText(a.getString(R.styleable.ItemToggleLayout_itemLable));
            a.recycle();
        }
        // Draws the off image at once, since open starts false and no state is read from XML.
        showState();
        setOnClickListener(v -> {
            // Asked on every tap before anything changes, so a blocked tap leaves both open and
            // the image as they were.
            if (toggleButtonCallback != null && toggleButtonCallback.isIntercept()) {
                return;
            }
            open = !open;
            showState();
            if (onToggleListener != null) {
                onToggleListener.onToggle(this, open);
            }
        });
    }

    /** Sets the switch without telling the listener. */
    public void setOpen(boolean open) {
        this.open = open;
        showState();
    }

    public boolean isOpen() {
        return open;
    }

    public void setImageBack(int resId) {
        onImage = resId;
        // Redraws at once so a new on image shows immediately when the switch is already on.
        showState();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        onToggleListener = listener;
    }

    public void setToggleButtonCallback(ToggleButtonCallback callback) {
        toggleButtonCallback = callback;
    }

    private void showState() {
        ivToggle.setImageResource(open ? onImage : R.mipmap.toggle_off);
    }
}
