package com.valvavia.android.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the view and the requests in flight.
 */
public class BasePersenter<V extends IBaseView> {
    protected V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        dispose();
        mView = null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Cancels the requests in flight; the presenter stays usable. */
    public void dispose() {
        disposables.clear();
    }
}
