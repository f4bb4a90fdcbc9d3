/*
 * Builds a new member in a local UserBean and shows it. Each row opens a ProfilePicker dialog that
 * edits the bean and then redraws the screen through showMember. The add button sends the bean
 * through MemberAddPresenter, which answers through updateHeaderComplete for an avatar upload and
 * through addReplay for the add request. A successful add replaces the logged-in user with the
 * member, resets stored device and sync state, and hands over to device scanning.
 */
package com.valvavia.android.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.MemberAddContract;
import com.valvavia.android.persenter.mine.MemberAddPresenter;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;

import java.io.File;
import java.util.UUID;

/**
 * 添加成员: a new family member's name, gender, birthday, height, weight and avatar. Once the
 * server has added the member, the app switches to the member's account (as FragmentFamily does)
 * and binds the member a watch (ScanDeviceActivity, from AddMemberActivity).
 */
public class AddMemberActivity extends BaseMvpActivity<MemberAddPresenter> implements MemberAddContract.View {
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.rlBirthDay)
    RelativeLayout rlBirthDay;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.rlWeight)
    RelativeLayout rlWeight;
    @BindView(R.id.rlCountry)
    RelativeLayout rlCountry;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvUserName2)
    TextView tvUserName2;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.btnAddMember)
    Button btnAddMember;

    /**
     * Every picker writes into this one bean, and it is what is finally sent to the server. It
     * starts with no name, so the add button refuses it until a name is picked.
     */
    private final UserBean member = new UserBean();

    @Override
    protected int getContentView() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.add_member);
        // Defaults are the current account's unit system, a birthday of 1 January 1990, 170 cm and
        // 60 kg. The imperial values are derived from the metric ones, so both agree whichever
        // unit is shown.
        member.setUnit(AppApplication.getInstance().getUserBean().getUnit());
        member.setYear(1990);
        member.setMonth(1);
        member.setDay(1);
        member.setHeight(170);
        member.setHeightLb(UnitUtil.cm2inchs(170));
        member.setWeight(60);
        member.setWeightLb(UnitUtil.kg2lb(60));
        showMember();
    }

    private void showMember() {
        // Redraws every text and the avatar from the bean, so the pickers need no view references
        // of their own.
        ProfilePicker.showTexts(this, member, tvUserName2, tvSex, tvBirthday, tvHeight, tvWeight);
        getImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(this, ivHeader, member.getHeaderUrl());
    }

    @OnClick({R.id.rlSex, R.id.rlBirthDay, R.id.rlHeight, R.id.rlWeight, R.id.ivHeader, R.id.layoutHeard, R.id.rlUserName})
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlSex) {
            ProfilePicker.pickSex(this, member, this::showMember);
        } else if (id == R.id.rlBirthDay) {
            ProfilePicker.pickBirthday(this, member, this::showMember);
        } else if (id == R.id.rlHeight) {
            ProfilePicker.pickHeight(this, member, this::showMember);
        } else if (id == R.id.rlWeight) {
            ProfilePicker.pickWeight(this, member, this::showMember);
        } else if (id == R.id.ivHeader || id == R.id.layoutHeard) {
            ProfilePicker.pickImage(this);
        } else if (id == R.id.rlUserName) {
            ProfilePicker.pickName(this, member, this::showMember);
        }
    }

    @OnClick(R.id.btnAddMember)
    void btnAddMember() {
        // The name is the only field checked, because every other field always holds at least its
        // default.
        if (TextUtils.isEmpty(member.getUserName())) {
            showToast(getString(R.string.input_name));
            return;
        }
        mPresenter.addMember(member);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only after a successful pick for the image request that returns a
        // content Uri. A cancelled pick, or a Uri that gives no file, leaves the avatar unchanged.
        if (requestCode == ProfilePicker.REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = ProfilePicker.imageFile(this, data.getData());
            if (file != null) {
                showLoadingFalse();
                // The loading state is shown before the upload starts; the resulting URL arrives
                // in updateHeaderComplete.
                mPresenter.uploadImage(file, 1);
            }
        }
    }

    @Override
    public void updateHeaderComplete(String url) {
        // An empty URL keeps the current avatar.
        if (!TextUtils.isEmpty(url)) {
            member.setHeaderUrl(url);
            showMember();
        }
    }

    @Override
    public void addReplay(int result, UserBean userBean) {
        // Any non-zero result ends here without changing state or screens.
        if (result != 0) {
            return;
        }
        // The server keeps the weight times ten.
        userBean.setWeight(userBean.getWeight() / 10f);
        // Pounds come from the converted kilograms: a server value of 655 becomes 65.5 kg first,
        // and kg2lb is then applied to 65.5.
        userBean.setWeightLb(UnitUtil.kg2lb(userBean.getWeight()));
        // From here on the member becomes the logged-in account: the login flag, token and user
        // bean are all stored before setDatabase runs.
        SharePreferenceUtils.putBool(this, "IS_LOGIN_STATE", true);
        SharePreferenceUtils.putString(this, "USER_TOKEN", userBean.getToken());
        AppApplication.getInstance().setUserBean(userBean);
        SPHelper.saveUserBean(userBean);
        AppApplication.getInstance().setDatabase();
        // The device, device-update and notice data of the previous account are cleared, and so
        // are all stored home tile rows.
        SPHelper.saveBLEDevice(null);
        SPHelper.saveDeviceModel(null);
        SPHelper.saveDeviceUpdate(null);
        SPHelper.saveAppNotice(null, this);
        AppApplication.getInstance().getDaoSession().getMainMenuSetDao().deleteAll();
        // The current Bluetooth link is wound down: notifications on the READ characteristic are
        // turned off, scanning stops, and close is called.
        BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
        BluetoothLe.getDefault().stopScan();
        BluetoothLe.getDefault().close(9);
        // The stored last sync time is reset to 0 for the new account.
        SharePreferenceUtils.putLong(this, "LAST_SYNCH_TIME", 0L);
        Bundle bundle = new Bundle();
        // The from marker names this screen to ScanDeviceActivity. Finishing here keeps Back from
        // reopening the submitted form.
        bundle.putString("from", "AddMemberActivity");
        IntentUtil.goToActivityAndFinish(this, ScanDeviceActivity.class, bundle);
    }
}
