/*
 * Static wrappers over FamilyApi, one per endpoint: each builds the call from ApiManager, passes
 * it through ApiManager.addObservable and subscribes the callback, which alone receives the reply.
 * Callers build every JSON body themselves; nothing here checks ids or fields.
 */
package com.valvavia.android.model.net.http;

import com.google.gson.JsonObject;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.bean.MemberList;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.ApiManager;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Family requests (FamilyApi).
 */
public class FamilyHttp {
    /**
     * Asks to follow user uid; compare inviteGuardian, which asks uid to guard the caller's family
     * instead.
     */
    public static void inviteFamily(int uid, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().inviteFamily(uid)).subscribe(callback);
    }

    public static void inviteGuardian(int uid, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().inviteGuardian(uid)).subscribe(callback);
    }

    /**
     * Lists invitations to guard other families; getInvitedList returns the same type but holds
     * requests to follow the caller.
     */
    public static void getInviteGuardian(ApiCallback<BaseBean<List<InvitedBean>>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().getInviteGuardian()).subscribe(callback);
    }

    public static void getMemberList(ApiCallback<BaseBean<MemberList>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().getMemberList()).subscribe(callback);
    }

    /**
     * Answers a guardian invitation; replyInvitation answers a follow request with the same body
     * shape.
     */
    public static void replyGuardians(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().replyGuardians(body)).subscribe(callback);
    }

    /**
     * removeMember and removeGuardian take the same {"mid"} body; the method chosen, not the body,
     * says which list the user leaves.
     */
    public static void removeMember(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().removeMember(body)).subscribe(callback);
    }

    public static void removeGuardian(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().removeGuardian(body)).subscribe(callback);
    }

    public static void leaveFamily(ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().leaveFamily()).subscribe(callback);
    }

    public static void addMember(RequestBody body, ApiCallback<BaseBean<UserBean>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().addMember(body)).subscribe(callback);
    }

    public static void getFamilyList(ApiCallback<BaseBean<List<FamilyBean>>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().getFamilyList()).subscribe(callback);
    }

    public static void getInvitedList(ApiCallback<BaseBean<List<InvitedBean>>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().getInvitedList()).subscribe(callback);
    }

    public static void replyInvitation(RequestBody body, ApiCallback<BaseBean<String>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().replyInvitation(body)).subscribe(callback);
    }

    /**
     * The reply is an untyped JsonObject, so the caller reads each health table's record by its
     * key.
     */
    public static void getFamilyHealth(int mid, ApiCallback<BaseBean<JsonObject>> callback) {
        ApiManager.addObservable(ApiManager.getFamilyApi().getFamilyHealth(mid)).subscribe(callback);
    }
}
