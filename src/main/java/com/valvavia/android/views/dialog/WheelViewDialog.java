package com.valvavia.android.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.views.wheel.NewWheelView;

/**
 * Picker dialog with a title and up to three wheels (R.layout.dialog_wheelviews). Cancel closes
 * it; Set reports the wheels' indices, the first plus startOffset1, to the OnSelectClick and
 * closes it. Callers may replace the Set listener with their own.
 */
public class WheelViewDialog extends Dialog {

    private final NewWheelView wv_1;
    private final NewWheelView wv_2;
    private final NewWheelView wv_3;
    private final TextView title1;
    private OnSelectClick onSelectClick;
    private int startOffset1;

    public WheelViewDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public WheelViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_wheelviews);
        wv_1 = findViewById(R.id.wv_1);
        wv_2 = findViewById(R.id.wv_2);
        wv_3 = findViewById(R.id.wv_3);
        title1 = findViewById(R.id.tv_title1);
        findViewById(R.id.cancle).setOnClickListener(v -> dismiss());
        findViewById(R.id.set).setOnClickListener(v -> {
            if (onSelectClick != null) {
                onSelectClick.onSelect(wv_1.getCurrentItem() + startOffset1, wv_2.getCurrentItem(), wv_3.getCurrentItem());
            }
            dismiss();
        });
    }

    public NewWheelView getWv_1() {
        return wv_1;
    }

    public NewWheelView getWv_2() {
        return wv_2;
    }

    public NewWheelView getWv_3() {
        return wv_3;
    }

    public TextView getTitle1() {
        return title1;
    }

    public void setOnSelectClick(OnSelectClick onSelectClick) {
        this.onSelectClick = onSelectClick;
    }

    /**
     * Added to the first wheel's index when Set reports it, e.g. 40 turns index 130 into 170 cm.
     */
    public void setStartOffset1(int startOffset1) {
        this.startOffset1 = startOffset1;
    }

    /**
     * Receives the picked values when Set is pressed.
     */
    public interface OnSelectClick {
        void onSelect(int value1, int value2, int value3);
    }
}
