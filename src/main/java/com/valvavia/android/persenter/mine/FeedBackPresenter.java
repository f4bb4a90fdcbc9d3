/*
 * Sends user feedback to the server as a JSON body with feedbackContent and contactWay fields, and
 * reports the outcome to the view. The loading indicator is raised before the request and lowered
 * in both the success and the failure callback, each of which then calls requestSuccess or
 * requestFaild. onFinish does nothing here, and the request's Disposable is handed to the base
 * presenter.
 */
package com.valvavia.android.persenter.mine;

import com.google.gson.JsonObject;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedBackPresenter extends BasePersenter<FeedBackContract.View> implements FeedBackContract.Presenter {


    @Override
    public void uploadFeedbackInfo(String feedbackContent, String contactWay) {
        mView.showLoadingFalse();
        // Build the JSON with escaping so quotes and line breaks in the text stay valid
        JsonObject json = new JsonObject();
        json.addProperty("feedbackContent", feedbackContent);
        json.addProperty("contactWay", contactWay);
        String jsonStr = json.toString();
        // No charset is named here, so OkHttp encodes the JSON string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        UserHttp.uploadFeedbackInfo(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.hideLoading();
                mView.requestSuccess();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.hideLoading();
                mView.requestFaild();

            }
        });
    }
}
