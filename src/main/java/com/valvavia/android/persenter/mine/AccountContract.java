/*
 * Pairs a view with a presenter for account actions: the presenter logs out, clears user data and
 * downloads each kind of health record, and the view hears logout and clearing results, with an
 * int code on failure.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;

public interface AccountContract {
    interface View extends IBaseView {
        void loginOutSuccess();

        void loginOutFaild(int code);

        void clearSuccess();

        void clearFaild(int code);
    }

    interface Presenter {
        void loginOut();
        //清除用户数据
        void clearUserData();

        void downloadHeart();

        void downloadEcg();

        void downloadSteps();

        void downloadTemp();

        void downloadBlood();

        void downloadOxygen();

        void downloadSport();

        void downloadSleep();
    }

}
