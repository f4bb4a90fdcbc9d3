/*
 * Shows the signed-in user's profile and lets each row be edited through ProfilePicker, whose
 * pickers change userBean and then call save. save refreshes the rows, shows the loading state
 * only when a token is stored, and asks MinePresenter to send the bean; the presenter answers
 * through saveUserBean, saveFaild or updateHeaderComplete. Avatar and country picks come back
 * through onActivityResult. The image is copied to a cache file and uploaded with type 1, and the
 * country code is written to the bean and saved like any other field.
 */
package com.valvavia.android.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.valvavia.android.persenter.mine.IMineView;
import com.valvavia.android.persenter.mine.MinePresenter;
import com.valvavia.android.ui.main.activity.ChooseCountryOrRegionActivity;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;

import java.io.File;

/**
 * 个人资料: the user's name, gender, birthday, height, weight, country and avatar. Each change is
 * saved to the server (when signed in) and sent to the watch through MinePresenter.
 */
public class MineInfoActivity extends BaseMvpActivity<MinePresenter> implements IMineView {
    /** Result code of ChooseCountryOrRegionActivity. */
    private static final int REQUEST_COUNTRY = 203;

    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.rlBirthDay)
    RelativeLayout rlBirthDay;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.rlWeight)
    RelativeLayout rlWeight;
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
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.img_right_country)
    ImageView imgRightCountry;

    /**
     * Every picker edits this object directly, and saveUserBean and updateHeaderComplete store
     * this same object.
     */
    private UserBean userBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.personal_data);
        userBean = AppApplication.getInstance().getUserBean();
        showUser();
    }

    private void showUser() {
        ProfilePicker.showTexts(this, userBean, tvUserName2, tvSex, tvBirthday, tvHeight, tvWeight);
        // The country row shows the stored code as is, or the not-set text when it is empty or
        // null.
        tvCountry.setText(TextUtils.isEmpty(userBean.getCountryCode()) ? getString(R.string.nosetting) : userBean.getCountryCode());
        getImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(this, ivHeader, userBean.getHeaderUrl());
    }

    /** Shows the change and saves it. */
    private void save() {
        // The bean may hold the weight ×10, as the server sent it; it is shown and kept in kg.
        userBean.setWeight(ProfilePicker.kg(userBean));
        showUser();
        // Without a stored token no loading state is shown, yet the bean still goes to the
        // presenter below.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(this, "USER_TOKEN", ""))) {
            showLoadingFalse();
        }
        mPresenter.sendUserToBle(userBean);
    }

    @OnClick({R.id.rlSex, R.id.rlBirthDay, R.id.rlHeight, R.id.rlWeight, R.id.ivHeader, R.id.layoutHeard, R.id.rlUserName, R.id.rlCountry})
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlSex) {
            // Each picker gets save as its callback, so nothing is saved until the picker reports
            // a chosen value.
            ProfilePicker.pickSex(this, userBean, this::save);
        } else if (id == R.id.rlBirthDay) {
            ProfilePicker.pickBirthday(this, userBean, this::save);
        } else if (id == R.id.rlHeight) {
            ProfilePicker.pickHeight(this, userBean, this::save);
        } else if (id == R.id.rlWeight) {
            ProfilePicker.pickWeight(this, userBean, this::save);
        } else if (id == R.id.ivHeader || id == R.id.layoutHeard) {
            ProfilePicker.pickImage(this);
        } else if (id == R.id.rlUserName) {
            ProfilePicker.pickName(this, userBean, this::save);
        } else if (id == R.id.rlCountry) {
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), REQUEST_COUNTRY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent neither branch below can run, so it returns early.
        if (data == null) {
            return;
        }
        // The image branch needs the chooser's request code, RESULT_OK and a content Uri; if the
        // copy fails, imageFile returns null and the avatar stays unchanged.
        if (requestCode == ProfilePicker.REQUEST_IMAGE && resultCode == RESULT_OK && data.getData() != null) {
            File file = ProfilePicker.imageFile(this, data.getData());
            if (file != null) {
                mPresenter.uploadImage(file, 1);
            }
        } else if (requestCode == REQUEST_COUNTRY && resultCode == REQUEST_COUNTRY) {
            userBean.setCountryCode(data.getStringExtra("code"));
            save();
        }
    }

    @Override
    public UserBean getCurrentUserBean() {
        return userBean;
    }

    @Override
    public void saveFaild() {
        hideLoading();
        showToast(getString(R.string.save_failed));
    }

    @Override
    public void saveUserBean(int type) {
        // On success the edited bean becomes the app-wide user and is stored via SPHelper before
        // the loading state is cleared.
        AppApplication.getInstance().setUserBean(userBean);
        SPHelper.saveUserBean(userBean);
        hideLoading();
    }

    @Override
    public void updateHeaderComplete(int type, String url) {
        // Only type 1 is handled, matching the uploadImage(file, 1) call above; other types are
        // ignored here.
        if (type == 1) {
            userBean.setHeaderUrl(url);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
            showUser();
        }
    }
}
