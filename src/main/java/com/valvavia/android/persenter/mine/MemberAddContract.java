/*
 * Pairs a view that gets an uploaded avatar URL and the add result with a presenter that uploads
 * an image and adds a family member.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.UserBean;

import java.io.File;

public interface MemberAddContract {

    interface View extends IBaseView{
        void updateHeaderComplete(String url);
        void addReplay(int result, UserBean userBean);
    }
    interface Presenter{
        void uploadImage(File file, int type);
        void addMember( UserBean userBean);
    }

}
