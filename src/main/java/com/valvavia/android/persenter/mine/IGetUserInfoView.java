/*
 * Lets presenters ask a view for the UserBean it currently holds.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.UserBean;

public interface IGetUserInfoView extends IBaseView{
    UserBean getCurrentUserBean();
}
