/*
 * Declares a view that receives a single integer result code, and a presenter with two actions
 * keyed by a user id.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;

public interface ScanResultContract {

     interface View extends IBaseView {

         void returnCode(int code);
    }

    interface Presenter {
        void applyAdd(int uid);
        void inviteGuardian(int uid);
    }
}
