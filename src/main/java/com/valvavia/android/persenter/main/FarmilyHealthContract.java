package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.bean.InvitedBean;

import java.util.List;

/**
 * Contract of the following page: the users followed, the requests to follow the user, and the
 * reply to a request.
 */
public interface FarmilyHealthContract {
    interface View extends IBaseView {
        void returnInvitedList(List<InvitedBean> invitedList);

        void returnFamilyList(List<FamilyBean> familyList);

        /**
         * 0 when the reply was taken, otherwise the failure code.
         */
        void returnResult(int result);
    }

    interface Presenter {
        void getFarmilList();

        void getInvitedList();

        /**
         * status 1 accepts, 2 declines.
         */
        void replyInvitat(int mid, int status);
    }
}
