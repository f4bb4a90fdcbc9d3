/*
 * Pairs a feedback view, told only whether the upload succeeded, with a presenter that sends the
 * feedback text and a contact way.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;

public interface FeedBackContract {
    interface View extends IBaseView {
        //意见反馈上传成功
        void requestSuccess();
        //意见反馈上传失败
        void requestFaild();
    }

    interface Presenter {
        void uploadFeedbackInfo(String feedbackContent,String contactWay);
    }
}
