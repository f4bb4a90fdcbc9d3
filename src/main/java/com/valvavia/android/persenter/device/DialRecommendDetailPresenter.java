/*
 * Passes the adapter id and size straight to the server and maps the answer to one of two view
 * calls, registering the subscription with addDisposable.
 */
package com.valvavia.android.persenter.device;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.DialCenterHttp;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Fetches the custom-dial templates of a screen adapter from the server.
 */
public class DialRecommendDetailPresenter extends BasePersenter<DialRecommendDetailContract.View> implements DialRecommendDetailContract.Presenter {

    @Override
    public void getRecommendDialDetail(int dialAdapterId, int size) {
        DialCenterHttp.getRecommendDialDetail(dialAdapterId, size, new ApiCallback<BaseBean<List<DialDetailB>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseBean<List<DialDetailB>> bean) {
                // A response without data is reported like a failed request, so getSuccess only
                // receives a non-null list.
                if (bean.getData() == null) {
                    mView.getFail();
                } else {
                    mView.getSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The failure code and message are dropped; the view only learns that the fetch
                // failed.
                mView.getFail();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
