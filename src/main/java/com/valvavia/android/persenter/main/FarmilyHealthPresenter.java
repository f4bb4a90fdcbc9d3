/*
 * Makes three independent server calls: two list loads whose results go straight to the view, and
 * a reply to a follow request that shows a loading state and reports a result code. Every
 * subscription is handed to addDisposable.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FamilyHttp;

import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the users followed and the requests to follow the user, and replies to a request.
 */
public class FarmilyHealthPresenter extends BasePersenter<FarmilyHealthContract.View> implements FarmilyHealthContract.Presenter {

    @Override
    public void getFarmilList() {
        FamilyHttp.getFamilyList(new ApiCallback<BaseBean<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<FamilyBean>> model) {
                // The list is passed on as received, even if it is null.
                mView.returnFamilyList(model.getData());
            }

            // Failures of the list loads are silent: the view is not called.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void getInvitedList() {
        FamilyHttp.getInvitedList(new ApiCallback<BaseBean<List<InvitedBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<InvitedBean>> model) {
                mView.returnInvitedList(model.getData());
            }

            // Same as the family list: a failed load reaches no view method.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void replyInvitat(int mid, int status) {
        // The loading state opened here is closed only in onFinish.
        mView.showLoadingFalse();
        // Built by concatenation, which is enough because both values are ints: mid 12 and status
        // 1 give {"mid":12,"status":1}.
        String jsonStr = "{\"mid\":" + mid + ",\"status\":" + status + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        FamilyHttp.replyInvitation(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // 0 stands for success; onFailure passes the server's code instead.
                mView.returnResult(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.returnResult(code);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }
}
