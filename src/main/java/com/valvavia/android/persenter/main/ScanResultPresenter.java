/*
 * Sends the two requests available after a scan, a family invite and a guardian invite, for a
 * given uid through FamilyHttp. Both report to the view as one integer through returnCode, where 0
 * means success and any other value is the failure code. Each callback adds its subscription in
 * onSubscribe and calls dispose() from BasePersenter in onFinish.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FamilyHttp;

import io.reactivex.disposables.Disposable;

public class ScanResultPresenter extends BasePersenter<ScanResultContract.View> implements ScanResultContract.Presenter{
    @Override
    public void applyAdd(int uid) {
        // Any successful response maps to 0, whatever code its body carries.
        FamilyHttp.inviteFamily(uid, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnCode(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code is forwarded unchanged and the message is dropped.
                mView.returnCode(code);
            }

            @Override
            public void onFinish() {
                // Unlike LoginPresenter, this presenter disposes as soon as a request finishes.
                dispose();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void inviteGuardian(int uid) {
        // Same flow as applyAdd, but it calls FamilyHttp.inviteGuardian.
        FamilyHttp.inviteGuardian(uid, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.returnCode(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.returnCode(code);
            }

            @Override
            public void onFinish() {
                dispose();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }
}
