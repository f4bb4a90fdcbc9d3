package com.valvavia.android.views.share;

/**
 * 分享监听
 */
public interface OnShareListener {

    /**
     * 分享成功
     */
    void onComplete(int platform);

    /**
     * 分享错误
     */
    void onError(int errorCode);

    /**
     * 分享取消
     */
    void onCancel(int platform);
}
