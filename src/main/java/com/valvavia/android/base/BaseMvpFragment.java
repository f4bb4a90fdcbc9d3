package com.valvavia.android.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valvavia.android.util.ObjectUtil;

/**
 * Base of the fragments with a presenter: creates the presenter named by the generic parameter,
 * attaches this fragment to it before the views are set up, and detaches it on destroy.
 */
public abstract class BaseMvpFragment<P extends BasePersenter> extends BaseFragment implements IBaseView {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) ObjectUtil.getParameterizedType(getClass());
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /** Shows that a request is running; nothing by default, screens may override. */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoadingFalse() {
    }

    @Override
    public void hideLoading() {
    }
}
