package com.valvavia.android.model.net.api;

import com.google.gson.JsonObject;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.bean.MemberList;
import com.valvavia.android.model.bean.UserBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The family: its guardians and members (FragmentFamily), guardian invitations, and the families
 * the user follows with their follow requests (FragmentFollow). Sent with the owner's token.
 */
public interface FamilyApi {
    /** Asks to follow the user uid (a scanned code). */
    @POST("family/apply")
    Observable<BaseBean<String>> inviteFamily(@Query("uid") int uid);

    /** Invites the user uid (a scanned code) to be a guardian of the caller's family. */
    @POST("family/inviteGuardian")
    Observable<BaseBean<String>> inviteGuardian(@Query("uid") int uid);

    /** Invitations to be a guardian of another family. */
    @GET("family/guardianInvitations")
    Observable<BaseBean<List<InvitedBean>>> getInviteGuardian();

    @GET("family/members")
    Observable<BaseBean<MemberList>> getMemberList();

    /** Body {"mid","status"}: 1 accepts, 2 declines. */
    @POST("family/replyGuardian")
    Observable<BaseBean<String>> replyGuardians(@Body RequestBody body);

    /** Body {"mid"}. */
    @POST("family/removeMember")
    Observable<BaseBean<String>> removeMember(@Body RequestBody body);

    /** Body {"mid"}. */
    @POST("family/removeGuardian")
    Observable<BaseBean<String>> removeGuardian(@Body RequestBody body);

    @POST("family/leave")
    Observable<BaseBean<String>> leaveFamily();

    /** Body {"name","sex","birthday","height","weight","avatar"}; the reply is the new member. */
    @POST("family/addMember")
    Observable<BaseBean<UserBean>> addMember(@Body RequestBody body);

    /** The users the caller follows. */
    @GET("family/follows")
    Observable<BaseBean<List<FamilyBean>>> getFamilyList();

    /** Requests of other users to follow the caller. */
    @GET("family/followRequests")
    Observable<BaseBean<List<InvitedBean>>> getInvitedList();

    /** Body {"mid","status"}: 1 accepts, 2 declines. */
    @POST("family/replyFollow")
    Observable<BaseBean<String>> replyInvitation(@Body RequestBody body);

    /** The latest stored record of each health table of a followed user. */
    @GET("family/health")
    Observable<BaseBean<JsonObject>> getFamilyHealth(@Query("mid") int mid);
}
