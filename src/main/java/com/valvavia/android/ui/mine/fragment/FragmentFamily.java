/*
 * Shows the family circle screen: pending guardian invitations, the guardian list and the ward
 * list, each in its own RecyclerView inside a pull-to-refresh layout. First load and every pull
 * ask the presenter for invitations and members. Its callbacks end the refresh, build new adapters
 * and hide empty sections, and returnResult reloads both lists after any action. Row clicks come
 * back through the adapter listeners: replying to an invitation, a settings popup per member, and
 * switching the signed-in account to another member, which rewrites stored login state and the
 * Bluetooth device before opening the main activity. Inviting a guardian opens the QR scanner when
 * camera permission is held; otherwise it sends the user to app settings and checks again on
 * return.
 */
package com.valvavia.android.ui.mine.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.base.BaseMvpFragment;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.model.bean.MemberList;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.MemberContract;
import com.valvavia.android.persenter.mine.MemberPresenter;
import com.valvavia.android.ui.ecg.activity.WebViewEcgActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.ScanQrCodeActivity;
import com.valvavia.android.ui.main.adapter.BGAMyRefreshViewHolder;
import com.valvavia.android.ui.mine.activity.AddMemberActivity;
import com.valvavia.android.ui.mine.adapter.InvitedGuarDianAdapter;
import com.valvavia.android.ui.mine.adapter.MemberAdapter;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.PermissionUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.views.popupwindow.SmartPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the presenter's view, as the click listener for both adapter kinds and as the refresh
 * delegate, so every callback on this screen lands in this class.
 */
public class FragmentFamily extends BaseMvpFragment<MemberPresenter> implements MemberContract.View, BaseAdapter.OnItemClickListener, BaseAdapter.OnCustomClickListener,
        MemberAdapter.OnStatusClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.layoutInvitation)
    LinearLayout layoutInvitation;
    @BindView(R.id.recyclerViewInvitation)
    RecyclerView recyclerViewInvitation;
    @BindView(R.id.layoutGuardian)
    LinearLayout layoutGuardian;
    @BindView(R.id.recyclerViewGuardian)
    RecyclerView recyclerViewGuardian;
    @BindView(R.id.layoutMember)
    LinearLayout layoutMember;
    @BindView(R.id.recyclerViewMember)
    RecyclerView recyclerViewMember;
    @BindView(R.id.layoutData)
    BGARefreshLayout layoutData;
    @BindView(R.id.btnAddMember)
    Button btnAddMember;
    @BindView(R.id.btnInviteGuardian)
    Button btnInviteGuardian;
    /**
     * Adapters are built again on every data return rather than updated in place; memberAdapter
     * stays null until the first non-empty ward list arrives.
     */
    private InvitedGuarDianAdapter invitedAdapter;
    private MemberAdapter guardianAdapter;
    private MemberAdapter memberAdapter;
    /**
     * These start empty and are then replaced by the lists the presenter returns, which they share
     * by reference.
     */
    private List<InvitedBean> invitedList = new ArrayList<>();
    private List<UserBean> guardianList = new ArrayList<>();
    private List<UserBean> membersList = new ArrayList<>();
    /**
     * Holds the camera-permission dialog so that its cancel button can dismiss it.
     */
    private Dialog mDialog;
    private SmartPopupWindow popupWindow;
    private String[] permissionsCamer = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code for the app settings page; onActivityResult and requestPermissionsSuccess both
     * match on it to open the scanner.
     */
    final int REQUEST_CODE_CAMER_PERMISSION = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    protected void initView() {
        super.initView();
        ((SimpleItemAnimator) recyclerViewGuardian.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerViewInvitation.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerViewMember.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerViewInvitation.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewGuardian.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewMember.setLayoutManager(new LinearLayoutManager(getActivity()));
        layoutData.setDelegate(this);
        BGAMyRefreshViewHolder refreshViewHolder = new BGAMyRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.pull_to_refresh_release_label));
        refreshViewHolder.setRefreshViewBackgroundColorRes(0);
        layoutData.setRefreshViewHolder(refreshViewHolder);
        // Both requests are sent on first show, and the loading indicator follows. Each return
        // callback ends the pull-to-refresh state.
        mPresenter.getInviteGuardian();
        mPresenter.getMemberList();
        showLoading();
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns load-more off, so only pull-down refresh is supported.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull reloads invitations and members; returnInvitedList and returnFamilyList call
        // endRefreshing when the data arrives.
        mPresenter.getInviteGuardian();
        mPresenter.getMemberList();
    }

    //处理列表点击
    @Override
    public void onCustomClick(View view, int position) {
        // The position indexes invitedList, the same list handed to the adapter that reports the
        // click. Reply type: inviterYes sends 1, inviterNo sends 2, and any other view in the row
        // falls through and sends 0.
        InvitedBean invitedBean = invitedList.get(position);
        int type = 0;
        switch (view.getId()) {
            case R.id.inviterNo:
                type = 2;
                break;
            case R.id.inviterYes:
                type = 1;
                break;
            default:
                break;
        }
        mPresenter.replyInviteGuardian(invitedBean.getMid(), type);
    }

    @Override
    public void onStatusClick(View view, int position, UserBean userBean) {
        switch (view.getId()) {
            //成员设置菜单
            case R.id.ivSet:
                showSetDialog(view, userBean);
                break;
            case R.id.layoutItem:
                // oldUser is the live application user object. Tapping the member who is already
                // active does nothing, and a member without a token cannot be switched to.
                UserBean oldUser = AppApplication.getInstance().getUserBean();
                String oldUserId = oldUser.getUserId();
                //点击头像，切换账号--防止误点
                if (oldUser.getUserId().equals(userBean.getUserId())) {
                    return;
                }
                if (userBean.getToken() == null) {
                    return;
                }
                // Before the dialog opens, the active user's id is set to the tapped member's id
                // and both lists are redrawn. oldUserId, saved above, lets cancel put the old id
                // back.
                oldUser.setUserId(userBean.getUserId());
                AppApplication.getInstance().setUserBean(oldUser);
                // memberAdapter is null while no ward list has been shown.
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
                guardianAdapter.notifyDataSetChanged();
                DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.switch_account), "", getResources().getString(R.string.dialog_sure), confirmView -> {
                    // Imperial values come from the raw height and weight first; only then is the
                    // weight divided by 10, so a stored 650 becomes 65.0.
                    userBean.setHeightLb(UnitUtil.cm2inchs(userBean.getHeight()));
                    userBean.setWeightLb(UnitUtil.kg2lb(userBean.getWeight()));
                    userBean.setUnit(oldUser.getUnit());
                    userBean.setWeight(userBean.getWeight() / 10f);
                    Log.d("FF5433", "oldUser.getUnit():" + oldUser.getUnit() + "切换成员:" + userBean.getUserId());
                    // The chosen member's token becomes the login token. The member then replaces
                    // the user in memory and in saved preferences before the database is set up
                    // again.
                    SharePreferenceUtils.putBool(getContext(), "IS_LOGIN_STATE", true);
                    SharePreferenceUtils.putString(getContext(), "USER_TOKEN", userBean.getToken());
                    AppApplication.getInstance().setUserBean(userBean);
                    SPHelper.saveUserBean(userBean);
                    AppApplication.getInstance().setDatabase();
                    // The saved BLE device follows the member: it is kept when it has a device
                    // name and cleared otherwise. Model and update info are cleared either way.
                    if (userBean.getDevice() != null && !TextUtils.isEmpty(userBean.getDevice().mDeviceName)) {
                        SPHelper.saveBLEDevice(userBean.getDevice());
                    } else {
                        SPHelper.saveBLEDevice(null);
                    }
                    SPHelper.saveDeviceModel(null);
                    SPHelper.saveDeviceUpdate(null);
                    //切换用户删除通知并确认
                    SPHelper.saveAppNotice(null, getContext());
                    //清缓存
                    AppApplication.getInstance().getDaoSession().getMainMenuSetDao().deleteAll();
                    //移除蓝牙notify,关闭，断开，重连
                    BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
                    // After notifications are turned off, scanning stops and the connection is
                    // closed. A reconnect is requested only when the member has a named device.
                    BluetoothLe.getDefault().stopScan();
                    BluetoothLe.getDefault().close(9);
                    if (userBean.getDevice() != null && !TextUtils.isEmpty(userBean.getDevice().mDeviceName)) {
                        BluetoothLe.getDefault().reconnect(29);
                    }
                    // The last sync time is reset to 0 before this screen finishes and the main
                    // activity opens.
                    SharePreferenceUtils.putLong(getActivity(), "LAST_SYNCH_TIME", 0L);
                    IntentUtil.goToActivityAndFinish(getActivity(), MainActivityNew.class);
                }, cancelView -> {
                    //重新设置用户
                    oldUser.setUserId(oldUserId);
                    AppApplication.getInstance().setUserBean(oldUser);
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                    }
                    guardianAdapter.notifyDataSetChanged();
                });
                break;

            default:
                break;
        }
    }

    /**
     * Builds a popup with a single action whose text and handler depend on the member's family
     * type. The action dismisses the popup and asks for confirmation before calling the presenter,
     * whose result arrives in returnResult.
     */
    private void showSetDialog(View view, UserBean userBean) {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_family_set, null);
        popupWindow = SmartPopupWindow.Builder.build(getActivity(), popupView)
                .setAlpha(0.8f)
                .createPopupWindow();
        TextView tvRemove = popupView.findViewById(R.id.tvSet);
        // Type 3 offers removing the member.
        if (userBean.getFamilyUserType() == 3) {//关注者
            tvRemove.setText(getResources().getString(R.string.remove_member));
            tvRemove.setOnClickListener(view1 -> {
                popupWindow.dismiss();
                //移除关注者
                DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.remove_member_ask), "", getResources().getString(R.string.dialog_sure), confirmView -> {
                    mPresenter.removeMember(userBean.getUserId());
                }, cancelView -> {

                });
            });
        } else if (userBean.getFamilyUserType() == 2) {//护理者
            // For type 2, a row whose token equals the saved USER_TOKEN_BASE gets leave-family;
            // any other type 2 row gets remove-guardian.
            String token = SharePreferenceUtils.getString(getContext(), "USER_TOKEN_BASE", "");
            if (userBean.getToken() != null && userBean.getToken().equals(token)) {//退出圈子
                tvRemove.setText(getResources().getString(R.string.leave_family));
                tvRemove.setOnClickListener(view1 -> {
                    popupWindow.dismiss();
                    //退出圈子
                    DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.leave_family_ask), getResources().getString(R.string.leave_family_tips), getResources().getString(R.string.dialog_sure), confirmView -> {
                        mPresenter.leaveFamily();
                    }, cancelView -> {

                    });
                });
            } else {
                tvRemove.setText(getResources().getString(R.string.remove_guardian));
                tvRemove.setOnClickListener(view1 -> {
                    popupWindow.dismiss();
                    //移除护理者
                    DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.remove_guardian_ask), getResources().getString(R.string.remove_guardian_tips), getResources().getString(R.string.dialog_sure), confirmView -> {
                        mPresenter.removeGuardian(userBean.getUserId());
                    }, cancelView -> {

                    });
                });
            }
        }
        // Types other than 2 and 3 still show the popup, with the layout's own text and no click
        // handler. The popup is offset 15dp to the left.
        popupWindow.showAtAnchorView(view, 2, 4, -ScreenUtil.dp2px(15.0f), 0);
    }

    @OnClick(R.id.tvMore)
    void toShowMore() {
        Bundle bundle = new Bundle();
        bundle.putInt("loadType", 9);
        IntentUtil.goToActivity(getActivity(), WebViewEcgActivity.class, bundle);
    }

    @Override
    public void returnInvitedList(List<InvitedBean> list) {
        // Refresh ends before the empty check, so an empty result still stops the spinner. When
        // the result is empty, the section is hidden and the previous list and adapter stay in
        // place.
        layoutData.endRefreshing();
        if (list == null || list.size() == 0) {
            layoutInvitation.setVisibility(View.GONE);
            return;
        }
        layoutInvitation.setVisibility(View.VISIBLE);
        // invitedList now shares the list behind the new adapter, so positions in onCustomClick
        // match the rows shown.
        invitedList = list;
        invitedAdapter = new InvitedGuarDianAdapter(getActivity(), invitedList);
        invitedAdapter.setCustomClickListener(this);
        recyclerViewInvitation.setAdapter(invitedAdapter);
    }

    @Override
    public void returnFamilyList(MemberList memberList) {
        layoutData.endRefreshing();
        // memberList and its guardian list are used without null checks; the ward list may be null
        // and is guarded below.
        guardianList = memberList.getGuardians();
        membersList = memberList.getWards();

        //检查是否移除当前用户了，是则跳出登录
        UserBean userBean = AppApplication.getInstance().getUserBean();
        // If neither list holds the active user's id, login opens with the member-removed message
        // and the lists are not redrawn.
        boolean isMember = false;
        for (UserBean user : guardianList) {
            if (user.getUserId().equals(userBean.getUserId())) {
                isMember = true;
                break;
            }
        }
        for (UserBean user : membersList != null ? membersList : Collections.<UserBean>emptyList()) {
            if (user.getUserId().equals(userBean.getUserId())) {
                isMember = true;
                break;
            }
        }
        if (!isMember) {
            AppApplication.toLogin(getResources().getString(R.string.member_remove_login));
            return;
        }

        //守护者
        layoutGuardian.setVisibility(View.VISIBLE);
        guardianAdapter = new MemberAdapter(getActivity(), guardianList);
        guardianAdapter.setmClickListener(this);
        recyclerViewGuardian.setAdapter(guardianAdapter);

        //注视者
        if (membersList == null || membersList.size() == 0) {
            layoutMember.setVisibility(View.GONE);
            return;
        }
        layoutMember.setVisibility(View.VISIBLE);
        memberAdapter = new MemberAdapter(getActivity(), membersList);
        memberAdapter.setmClickListener(this);
        recyclerViewMember.setAdapter(memberAdapter);
    }

    @Override
    public void returnResult(int result) {
        // Codes 17, 18 and 20 each show a message. Every result, including codes with no message,
        // reloads both lists.
        if (result == 17) {
            showToast(getResources().getString(R.string.failed_expired_17));
        } else if (result == 18) {
            showToast(getResources().getString(R.string.failed_expired_18));
        } else if (result == 20) {
            showToast(getResources().getString(R.string.member_removed));
        }
        mPresenter.getInviteGuardian();
        mPresenter.getMemberList();
    }

    //添加关注者
    @OnClick(R.id.btnAddMember)
    void addMember() {
        IntentUtil.goToActivity(getActivity(), AddMemberActivity.class);
    }

    //添加护理者
    @OnClick(R.id.btnInviteGuardian)
    void inviteGuardian() {
        // Fast repeat taps on this button are ignored.
        if (!ButtonUtils.isFastDoubleClick(R.id.btnInviteGuardian)) {
            checkPermission();
        }
    }

    private void checkPermission() {
        // With camera permission the scanner opens at once with type 1. Without it, the dialog's
        // confirm button opens this app's settings page for a result, so onActivityResult can
        // check again when the user comes back.
        if (PermissionUtil.hasCameraPermissions(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, bundle);
        } else {
            mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title),
                    getResources().getString(R.string.permisson_camera_tips),
                    getResources().getString(R.string.permisson_location_open), (v) -> {
                        //打开应用设置页
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CODE_CAMER_PERMISSION);
                    }, (view) -> {
                        mDialog.dismiss();
                    });
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        //成功
        if (requestCode == REQUEST_CODE_CAMER_PERMISSION) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent skips the check, except on the return from the settings page,
        // which gives none.
        if (data == null && requestCode != REQUEST_CODE_CAMER_PERMISSION) {
            return;
        }
        // Back from settings, the scanner opens only if camera and external-storage read
        // permissions are both granted; otherwise nothing happens.
        if (requestCode == REQUEST_CODE_CAMER_PERMISSION) {
            if (PermissionUtil.hasCameraPermissions(getActivity()) && PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, bundle);
            }
        }

    }
}
