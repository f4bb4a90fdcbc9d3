/*
 * Pairs a view told whether a request succeeded with a presenter that sets the user's info from a
 * UserBean.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.UserBean;

public interface PersonContract {

    interface View extends IBaseView {
        void requestSuccess();
        void requestFaild();
    }
    interface Presenter{
        void setUserInfo(UserBean userBean);
    }
}
