/*
 * Shows two lists fetched by the presenter, pending invitations and followed family members,
 * inside a pull-to-refresh layout. The user can accept or decline an invitation, open a member's
 * details, or start a QR scan once camera and storage permissions are held. Every load (initView,
 * updateList, pull refresh, a reply result) resets notDataCount and asks for both lists. Each
 * return callback ends the refresh and, for an empty list, bumps that counter, so the empty layout
 * appears only when both lists come back empty. The scan flow checks the camera first, then
 * storage, and sends a camera denial to the app's settings screen.
 */
package com.valvavia.android.ui.mine.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.base.BaseMvpFragment;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.persenter.main.FarmilyHealthContract;
import com.valvavia.android.persenter.main.FarmilyHealthPresenter;
import com.valvavia.android.ui.ecg.activity.WebViewEcgActivity;
import com.valvavia.android.ui.main.activity.FamilyDetailActivity;
import com.valvavia.android.ui.main.activity.ScanQrCodeActivity;
import com.valvavia.android.ui.main.adapter.BGAMyRefreshViewHolder;
import com.valvavia.android.ui.main.adapter.FamilyAdapter;
import com.valvavia.android.ui.mine.adapter.InvitedAdapter;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentFollow extends BaseMvpFragment<FarmilyHealthPresenter> implements FarmilyHealthContract.View, BaseAdapter.OnItemClickListener, BaseAdapter.OnCustomClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
    @BindView(R.id.invitedRecyclerView)
    RecyclerView invitedRecyclerView;
    @BindView(R.id.familyRecyclerView)
    RecyclerView familyRecyclerView;
    @BindView(R.id.layoutInvited)
    LinearLayout layoutInvited;
    @BindView(R.id.layoutFamily)
    LinearLayout layoutFamily;
    @BindView(R.id.layoutNotData)
    RelativeLayout layoutNotData;
    @BindView(R.id.layoutData)
    BGARefreshLayout layoutData;
    @BindView(R.id.layoutTips)
    LinearLayout layoutTips;

    /**
     * Replaced by the list from returnInvitedList; onCustomClick and onItemChildClick index it by
     * adapter position, so it must stay the same list the adapter shows.
     */
    private List<InvitedBean> invitedList = new ArrayList<>();
    /**
     * Read by position in onItemClick and replaced on each non-empty family result together with a
     * new adapter.
     */
    private List<FamilyBean> familyList = new ArrayList<>();
    private InvitedAdapter invitedAdapter;
    /**
     * Built in returnFamilyList, not in initView, so it stays null until the first non-empty
     * family list arrives.
     */
    private FamilyAdapter familyAdapter;
    /**
     * Holds the last remind dialog so the cancel lambda can dismiss that same instance.
     */
    private Dialog mDialog;
    /**
     * Keeps its previous value when the clicked view matches neither button, and that value is
     * what replyInvitat then receives.
     */
    private int replayStatus = 0;//1同意 2不同意

    private String[] permissionsCamer = {Manifest.permission.CAMERA};
    /**
     * Passed to startActivityForResult for the settings screen and tested in
     * requestPermissionsSuccess; the storage request uses the literal code 2000 instead.
     */
    final int REQUEST_CODE_CAMER_PERMISSION = 1000;
    /**
     * Counts empty list results since the last reset; it reaches 2 only when both the family and
     * invited lists came back empty.
     */
    private int notDataCount = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_health;
    }

    @Override
    protected void initView() {
        super.initView();
        // Each RecyclerView needs a layout manager before an adapter is attached, or it lays out
        // no rows.
        invitedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Makes this fragment receive onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore.
        layoutData.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAMyRefreshViewHolder refreshViewHolder = new BGAMyRefreshViewHolder(getActivity(), false);
        // 设置下拉刷新文本
        refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));
        // 设置释放后立即刷新文本
        refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.pull_to_refresh_release_label));
        // 不设置刷新视图背景色
        refreshViewHolder.setRefreshViewBackgroundColorRes(0);
        layoutData.setRefreshViewHolder(refreshViewHolder);
        // The invited adapter is created once; later results only call setData on it, and its
        // child clicks reach onItemChildClick.
        invitedAdapter = new InvitedAdapter(invitedRecyclerView);
        invitedAdapter.setOnItemChildClickListener(this);
        invitedAdapter.setData(invitedList);
        invitedRecyclerView.setAdapter(invitedAdapter);
        // First load of both lists; their answers arrive in returnFamilyList and
        // returnInvitedList.
        mPresenter.getFarmilList();
        mPresenter.getInvitedList();
    }

    /**
     * Public reload for other callers; the reset matters because one empty list in each of two
     * rounds would otherwise add up to 2 and show the empty layout.
     */
    public void updateList() {
        notDataCount = 0;
        mPresenter.getFarmilList();
        mPresenter.getInvitedList();
    }

    @OnClick(R.id.btnScan)
    void toScan() {
        checkPermission();
    }

    /**
     * The scanner opens only with both camera and storage permission. A missing camera permission
     * is not requested here; the dialog leads to the app's settings page instead.
     */
    private void checkPermission() {
        if (PermissionUtil.hasCameraPermissions(getActivity())) {
            if (PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 2);
                IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, mBundle);

            } else {
                // Storage is asked with code 2000, which the two permission callbacks below test
                // for.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
            }
        } else {
            // The confirm button opens this app's details page in system settings; the cancel
            // button only dismisses the dialog.
            mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title), getResources().getString(R.string.permisson_camera_tips), getResources().getString(R.string.permisson_location_open), view -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                // Coming back from settings lands in onActivityResult, which checks both
                // permissions again.
                startActivityForResult(intent, REQUEST_CODE_CAMER_PERMISSION);
            }, view -> mDialog.dismiss());
        }
    }

    /**
     * Both links open the same web page, selected by loadType 6.
     */
    @OnClick({R.id.tvMore3, R.id.tvMore})
    void toShowMore() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("loadType", 6);
        IntentUtil.goToActivity(getActivity(), WebViewEcgActivity.class, mBundle);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (requestCode == REQUEST_CODE_CAMER_PERMISSION) {
            if (PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 2);
                IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, mBundle);

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
            }
        } else if (requestCode == 2000) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 2);
            IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, mBundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PermissionUtil.hasCameraPermissions(getActivity())) {
            if (PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 2);
                IntentUtil.goToActivity(getActivity(), ScanQrCodeActivity.class, mBundle);

            }
        }
    }

    /**
     * 权限申请失败
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // 用户拒绝之后，当再次申请权限时提示用户手动开启权限
        String permission = requestCode == 2000 ? Manifest.permission.READ_EXTERNAL_STORAGE : permissionsCamer[0];
        // This is false once the user has chosen not to be asked again, so only then is the
        // settings dialog shown.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        // 如果被取消了或者已经被禁止
        if (!showRationale) {
            mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title), getResources().getString(R.string.permisson_camera_tips), getResources().getString(R.string.permisson_location_open), view -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_CAMER_PERMISSION);
            }, view -> mDialog.dismiss());

        }
    }

    /**
     * With the counter at 2 the empty layout shows and the tips hide; with one empty list the tips
     * stay. The empty layout is hidden again only when a non-empty list arrives.
     */
    private void showData() {
        if (notDataCount == 2) {
            layoutNotData.setVisibility(View.VISIBLE);
            layoutTips.setVisibility(View.GONE);
        } else {
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void returnInvitedList(List<InvitedBean> mInvitedList) {
        // Both list callbacks end the refresh because either may be the last to arrive.
        layoutData.endRefreshing();
        if (mInvitedList == null || mInvitedList.size() == 0) {
            layoutInvited.setVisibility(View.GONE);
            notDataCount++;
            showData();

        } else {
            layoutNotData.setVisibility(View.GONE);
            layoutInvited.setVisibility(View.VISIBLE);
            // The list is swapped by reference so positions in the click handlers match the rows
            // shown.
            invitedList = mInvitedList;
            invitedAdapter.setData(invitedList);
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void returnFamilyList(List<FamilyBean> mFamilyList) {
        layoutData.endRefreshing();
        if (mFamilyList == null || mFamilyList.size() == 0) {
            layoutFamily.setVisibility(View.GONE);
            notDataCount++;
            showData();
        } else {
            layoutNotData.setVisibility(View.GONE);
            layoutFamily.setVisibility(View.VISIBLE);
            familyList = mFamilyList;
            // A new adapter is made for every non-empty result, so the item click listener must be
            // attached again each time.
            familyAdapter = new FamilyAdapter(getActivity(), familyList);
            familyAdapter.setOnItemClickListener(this);
            familyRecyclerView.setAdapter(familyAdapter);
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void returnResult(int result) {
        // 16 only adds a toast; for every result the counter is reset and both lists are fetched
        // again to show the reply's effect.
        if (result == 16) {
            showToast(getResources().getString(R.string.family_limit_other));
        }
        notDataCount = 0;
        mPresenter.getFarmilList();
        mPresenter.getInvitedList();
    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle mBundle = new Bundle();
        // Passes the whole FamilyBean at that position as a serializable extra.
        mBundle.putSerializable("family", familyList.get(position));
        IntentUtil.goToActivity(getActivity(), FamilyDetailActivity.class, mBundle);
    }

    @Override
    public void onCustomClick(View v, int position) {
        InvitedBean invitedBean = invitedList.get(position);
        switch (v.getId()) {
            case R.id.inviterYes:
                replayStatus = 1;
                break;
            case R.id.inviterNo:
                replayStatus = 2;
                break;
        }
        // The presenter's answer comes back through returnResult, which reloads both lists.
        mPresenter.replyInvitat(invitedBean.getMid(), replayStatus);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        notDataCount = 0;
        mPresenter.getFarmilList();
        mPresenter.getInvitedList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means there is no load-more; each fetch brings the full lists.
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // This is the path for the invited adapter's accept and decline buttons, since initView
        // registers this fragment as its child click listener.
        InvitedBean invitedBean = invitedList.get(position);
        switch (childView.getId()) {
            case R.id.inviterYes:
                replayStatus = 1;
                break;
            case R.id.inviterNo:
                replayStatus = 2;
                break;
        }
        mPresenter.replyInvitat(invitedBean.getMid(), replayStatus);
    }

}
