/*
 * Splits the family into two lists of UserBean, guardians and wards; each setter keeps the list it
 * is given, not a copy, and each getter returns that same list, null until set.
 */
package com.valvavia.android.model.bean;

import java.util.List;

/**
 * The caller's family: its guardians (familyUserType 2) and its members (familyUserType 3).
 */
public class MemberList {
    private List<UserBean> guardians;
    private List<UserBean> wards;

    public List<UserBean> getGuardians() {
        return guardians;
    }

    public void setGuardians(List<UserBean> guardians) {
        this.guardians = guardians;
    }

    public List<UserBean> getWards() {
        return wards;
    }

    public void setWards(List<UserBean> wards) {
        this.wards = wards;
    }
}
