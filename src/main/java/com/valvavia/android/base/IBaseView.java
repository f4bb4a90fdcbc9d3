/*
 * Loading indicator a presenter's view shows and hides; MVP activities use a wait dialog.
 */
package com.valvavia.android.base;

public interface IBaseView {
    void showLoading();

    void showLoadingFalse();

    void hideLoading();
}
