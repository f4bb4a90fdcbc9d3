/*
 * Callbacks for a chosen share type or a cancelled choice.
 */
package com.valvavia.android.views.share;

/**
 * 选择分享
 */
public interface OnShareSelectListener {
    void onShareSelect(int type);

    void onCancel();
}
