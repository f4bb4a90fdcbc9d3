/*
 * Profile view that receives save results and uploaded image URLs by type.
 */
package com.valvavia.android.persenter.mine;

public interface IMineView extends IGetUserInfoView {

    void saveFaild();
    void saveUserBean(int type);
    void updateHeaderComplete(int type,String url);
}
