package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.BasePersenter;

/**
 * Base of the presenters whose view can hand over the UserBean it holds (IGetUserInfoView).
 */
public class GetUserPresenter<V extends IGetUserInfoView> extends BasePersenter<V> {
}
