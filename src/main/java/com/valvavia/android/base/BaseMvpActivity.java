package com.valvavia.android.base;

import android.os.Bundle;

import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.ObjectUtil;

/**
 * Base of the screens with a presenter: the presenter is made from the type argument and attached
 * to the screen before initView; the screen shows the wait dialog while it loads.
 */
public abstract class BaseMvpActivity<P extends BasePersenter> extends BaseActivity implements IBaseView {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = (P) ObjectUtil.getParameterizedType(getClass());
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        DialogHelperNew.buildWaitDialog(this, true);
    }

    @Override
    public void showLoadingFalse() {
        DialogHelperNew.buildWaitDialog(this, false);
    }

    @Override
    public void hideLoading() {
        DialogHelperNew.dismissWait();
    }
}
