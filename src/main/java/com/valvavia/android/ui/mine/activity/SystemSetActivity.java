package com.valvavia.android.ui.mine.activity;

import android.text.TextUtils;
import android.widget.RadioGroup;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.BleContant;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.IMineView;
import com.valvavia.android.persenter.mine.MinePresenter;
import com.valvavia.android.ui.device.activity.MoreSetActivity;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.UnitUtil;

/**
 * 系统设置: the system settings screen: the units, metric or imperial (UserBean's unit). A choice
 * is saved with the profile through MinePresenter (to the server when signed in) and sent to the
 * watch in the device state, as NoticeActivity sends it.
 */
public class SystemSetActivity extends BaseMvpActivity<MinePresenter> implements IMineView {
    private UserBean userBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_system_set;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.system_set);
        userBean = AppApplication.getInstance().getUserBean();
        RadioGroup rgUnit = findViewById(R.id.rgUnit);
        rgUnit.check(userBean.getUnit() == BleContant.UNIT_BRITISH ? R.id.rbBritish : R.id.rbMetric);
        rgUnit.setOnCheckedChangeListener((group, checkedId) -> setUnit(checkedId == R.id.rbBritish ? BleContant.UNIT_BRITISH : BleContant.UNIT_METRIC));
    }

    private void setUnit(int unit) {
        userBean.setUnit(unit);
        // The bean may hold the weight ×10, as the server sent it; it is kept in kg. The
        // imperial values follow the metric ones, as when switching to a member (FragmentFamily).
        userBean.setWeight(ProfilePicker.kg(userBean));
        userBean.setHeightLb(UnitUtil.cm2inchs(userBean.getHeight()));
        userBean.setWeightLb(UnitUtil.kg2lb(userBean.getWeight()));
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(this, "USER_TOKEN", ""))) {
            showLoadingFalse();
        }
        mPresenter.sendUserToBle(userBean);
        DeviceConfig config = SPHelper.getDeviceConfig(this);
        config.deviceState.unit = unit;
        MoreSetActivity.sendDeviceState(this, config);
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
        AppApplication.getInstance().setUserBean(userBean);
        hideLoading();
    }

    @Override
    public void updateHeaderComplete(int type, String url) {
    }
}
