/*
 * Pairs a view that is told whether a user update succeeded or failed with a presenter that sends
 * that update for a UserBean.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.UserBean;

public interface SosContract {
    interface View extends IBaseView {
        void updateSuccess();

        void updateFaild();

    }

    interface Presenter {
        void updateUser(UserBean userBean);
    }
}
