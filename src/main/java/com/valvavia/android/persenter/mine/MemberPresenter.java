/*
 * Runs family membership requests against the server and routes their answers to the view. The two
 * list queries hand their data to returnInvitedList or returnFamilyList and do nothing on failure.
 * The four changing actions show loading first, hide it in onFinish, and report through the single
 * returnResult: 0 for success or the code from onFailure. Because all four share that one
 * callback, the view has to remember which action it started. Every request's Disposable is added
 * to the base presenter so it can be disposed with it.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.bean.MemberList;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FamilyHttp;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MemberPresenter extends BasePersenter<MemberContract.View> implements MemberContract.Presenter {





    @Override
    public void getInviteGuardian() {
        // This query shows no loading itself but hides it in onFinish; on failure the view gets no
        // callback.
        FamilyHttp.getInviteGuardian(new ApiCallback<BaseBean<List<InvitedBean>>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<List<InvitedBean>> model) {
                mView.returnInvitedList(model.getData());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void getMemberList() {
        // Only a success reaches the view here; neither loading nor failure is reported for the
        // member list.
        FamilyHttp.getMemberList(new ApiCallback<BaseBean<MemberList>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<MemberList> model) {
                mView.returnFamilyList(model.getData());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void replyInviteGuardian(int memberId, int status) {
        mView.showLoadingFalse();
        // Both ints go in unquoted, so memberId 7 and status 1 give {"mid":7,"status":1}.
        String jsonStr = "{\"mid\":"+memberId+",\"status\":"+status+"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        FamilyHttp.replyGuardians(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnResult(0);

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the code is passed on; the msg text is dropped.
                mView.returnResult(code);

            }
        });
    }

    @Override
    public void removeMember(String memberId) {
        mView.showLoadingFalse();
        // memberId is inserted without quotes, so it must be numeric text to give valid JSON: "42"
        // gives {"mid":42}.
        String jsonStr = "{\"mid\":"+memberId+"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        FamilyHttp.removeMember(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnResult(0);

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.returnResult(code);

            }
        });

    }

    @Override
    public void removeGuardian(String memberId) {

        mView.showLoadingFalse();
        // Same body shape as removeMember: the raw memberId text becomes the numeric mid value.
        String jsonStr = "{\"mid\":"+memberId+"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        FamilyHttp.removeGuardian(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnResult(0);

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.returnResult(code);

            }
        });
    }

    @Override
    public void leaveFamily() {
        mView.showLoadingFalse();
        // No body is built; leaveFamily takes only the callback, and its result arrives through
        // returnResult like the other changes.
        FamilyHttp.leaveFamily(new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFinish() {
               mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnResult(0);

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.returnResult(code);

            }
        });

    }
}
