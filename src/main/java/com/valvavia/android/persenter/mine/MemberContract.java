/*
 * Pairs a family member view with a presenter that lists invitations and members, answers a
 * guardian invitation, removes a member or guardian and leaves the family; each change reports
 * back through returnResult as an int.
 */
package com.valvavia.android.persenter.mine;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.bean.MemberList;

import java.util.List;

public interface MemberContract {
    interface View extends IBaseView{
       void returnResult(int result);
        void returnInvitedList(final List<InvitedBean> invitedList);
        void returnFamilyList(final MemberList memberList);

    }
    interface Presenter{
       void getInviteGuardian();
        void getMemberList();
       void replyInviteGuardian(int memberId,int status);
       void removeMember(String memberId);
       void removeGuardian(String memberId);
       void leaveFamily();
    }
}
