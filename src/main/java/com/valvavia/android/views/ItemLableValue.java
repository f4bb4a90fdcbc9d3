/*
 * Builds a settings row in code rather than from a layout: a padded horizontal LinearLayout
 * holding a weighted label, a value text and a hidden image, in that order. Texts come from XML
 * attributes in the constructor and change later through setValue, the color setters and
 * setRightBitmap; getValue reads back whatever the value shows.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.android.R;

/**
 * A settings row: a label on the left, a value and an optional image on the right. The label and
 * value come from the attributes lable and value (attrs_device.xml).
 */
public class ItemLableValue extends LinearLayout {
    private final TextView tvLable;
    private final TextView tvValue;
    private final ImageView ivRight;

    public ItemLableValue(Context context) {
        this(context, null);
    }

    public ItemLableValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in pixels for the screen's density; it pads every side and, divided by 3, spaces
        // the image from the value.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        tvLable = new TextView(context);
        tvLable.setTextColor(getResources().getColor(R.color.normal_font_color));
        tvLable.setTextSize(15);
        // Width 0 with weight 1 lets the label take the space left over by the value and image,
        // pushing them to the right edge.
        addView(tvLable, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvValue = new TextView(context);
        tvValue.setTextColor(getResources().getColor(R.color.small_font_color));
        tvValue.setTextSize(14);
        addView(tvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivRight = new ImageView(context);
        ivRight.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding / 3;
        addView(ivRight, params);
        if (attrs != null) {
            // Attributes are read only when inflated from XML; the one-argument constructor passes
            // null and leaves both texts unset.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLableValue);
            tvLable.setText(a.getString(R.styleable.ItemLableValue_itemLable));
            tvValue.setText(a.getString(R.styleable.ItemLableValue_itemValue));
            a.recycle();
        }
        // Clickable so the whole row receives taps for a click listener a screen attaches.
        setClickable(true);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setLableColor(int color) {
        tvLable.setTextColor(color);
    }

    public void setValueColor(int color) {
        tvValue.setTextColor(color);
    }

    /** The image at the right end; 0 shows none. */
    public void setRightBitmap(int resId) {
        if (resId == 0) {
            // GONE removes the image from the layout, so the value returns to the right edge.
            ivRight.setImageDrawable(null);
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setImageResource(resId);
            ivRight.setVisibility(View.VISIBLE);
        }
    }
}
