/*
 * Collects the user's height and weight, in metric or imperial units as the app's distance-unit
 * setting picks, then saves the profile and moves on. toNext stores userBean locally and hands it
 * to PersonPresenter, whose outcome arrives in requestSuccess or requestFaild. On success with a
 * band connected, the user info and then the device state are written over BLE. The second write
 * starts only from the first write's success callback, and every outcome ends on MainActivityNew.
 * Without a connection, the next screen depends on whether a device is already bound. Each picker
 * keeps the metric and imperial fields of userBean in step.
 */
package com.valvavia.android.ui.mine.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvavia.android.BuildConfig;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceState;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.PersonContract;
import com.valvavia.android.persenter.mine.PersonPresenter;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.fragment.MainFragmentNew;
import com.valvavia.android.util.AppUtil;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

/**
 * 设置个人信息
 */

public class PersonInfoActivity extends BaseMvpActivity<PersonPresenter>
        implements PersonContract.View {
    /**
     * The profile being edited, taken from AppApplication in initView. Both pickers and toNext
     * write to it.
     */
    private UserBean userBean;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    /**
     * The weight value sent to the band in requestSuccess, in tenths of a kg.
     */
    private int mWeight;

    @Override
    protected int getContentView() {
        return R.layout.activity_person_info;
    }


    @Override
    public void initView() {
        btnSave.setText(R.string.next_step);
        titleBack.setImageResource(R.mipmap.back_black);
        layoutTitle.setBackgroundColor(getResources().getColor(R.color.white));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. It gives dark status bar icons
        // that stay readable over the white title bar set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        bgView.setVisibility(View.GONE);

        userBean = AppApplication.getInstance().getUserBean();
        Log.d("FF5433", "unit_perfor:" + userBean.getUnit());
        // Metric shows e.g. 170CM. Imperial splits heightLb in inches: for 70, 70 / 12f is
        // 5.8333335, and the text before the '.' gives 5 ft. Math.round(70 % 12f) gives 10 in. A
        // float's string form always contains a '.', so indexOf never returns -1 here.
        tvHeight.setText(AppApplication.getInstance().isDistUnitKm() ? userBean.getHeight() + "CM" : ((userBean.getHeightLb() / 12.00f + "").substring(0, (userBean.getHeightLb() / 12.00f + "").indexOf(".")) + getResources().getString(R.string.unit_feet)) + (Math.round(userBean.getHeightLb() % 12.00f)) + getResources().getString(R.string.unit_inch));
        // The int cast cuts weights to whole units for display, so 70.9 kg shows as 70KG.
        tvWeight.setText(AppApplication.getInstance().isDistUnitKm() ? ((int) (userBean.getWeight()) + "KG") : (int) (userBean.getWeightLb()) + getResources().getString(R.string.unit_lbs));

    }

    @Override
    public void requestSuccess() {
        /*手环已绑定，只需要同步数据*/
        if (BluetoothLe.getDefault().getConnected()) {
            if (BuildConfig.DEBUG) {
                Log.d("FF4356", "userBean：" + (new Gson()).toJson(userBean));
            }
            // The int cast drops any fraction before the threshold test, so 70.5 gives 70 and
            // takes the else branch.
            mWeight = (int) userBean.getWeight();
            // A weight above 301 is already in tenths of a kg and is sent as it is; the profile
            // gets it divided by 10, e.g. 705 becomes 70.5, in AppApplication and SPHelper.
            if (mWeight > 301) {
                userBean.setWeight(mWeight / 10f);
                AppApplication.getInstance().setUserBean(userBean);
                SPHelper.saveUserBean(userBean);
            } else {
                // Otherwise the weight is sent times ten, e.g. 70.5 is sent as 705.
                mWeight = Math.round(userBean.getWeight() * 10);
            }
            // The packet carries the height in cm and mWeight from whichever branch above set it.
            // The device-state write is started only from this write's onSuccess, so the two
            // commands reach the band in that order.
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getUserInfo(
                    userBean.getGender(),
                    userBean.getAge(),
                    userBean.getHeight(),
                    mWeight,
                    userBean.getStepDistance())
                    , new OnLeWriteCharacteristicListener() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            //发送设备状态的命令
                            DeviceConfig config = SPHelper.getDeviceConfig(PersonInfoActivity.this);
                            // The saved config supplies every setting except time format and
                            // language. Those two come from the phone at this moment: timeFormat
                            // is 0 for 24-hour and 1 for 12-hour.
                            DeviceState state = config.deviceState;
                            state.timeFormat = DateFormat.is24HourFormat(PersonInfoActivity.this) ? 0 : 1;
                            //获取当前手机语言
                            int currentLanguage = AppUtil.getLanguageCode(PersonInfoActivity.this);

                            // The temperature unit is read from AppApplication's user bean, not
                            // from the local userBean.
                            BluetoothLe.getDefault().writeDataToCharacteristic(
                                    CmdHelper.setDeviceState(state.screenLight, state.screenTime,
                                            state.theme, currentLanguage, state.unit, state.timeFormat, state.upHander,
                                            config.isMusic ? 1 : 0, config.isDisturbMode ? 1 : 0, state.handHabits, AppApplication.getInstance().getUserBean().getTemperatureUnit()), new OnLeWriteCharacteristicListener() {
                                        @Override
                                        public void onSuccess(BluetoothGattCharacteristic characteristic) {

                                            // Success and failure of this write end the same way.
                                            // Registration is marked done, reconnect is switched
                                            // off, MainFragmentNew is told to refresh, and this
                                            // screen is replaced by MainActivityNew.
                                            AppApplication.isRegister = true;
                                            Log.d("jjj433", "onSuccess");
                                            BluetoothLe.getDefault().setReconnect(false);
                                            MainFragmentNew.updateData = true;
                                            IntentUtil.goToActivity(PersonInfoActivity.this, MainActivityNew.class);
                                            PersonInfoActivity.this.finish();

                                        }

                                        // A failed device-state write is not retried. The flow
                                        // continues exactly as on success.
                                        @Override
                                        public void onFailed(WriteBleException exception) {
                                            Log.d("jjj433", "onFailed");
                                            BluetoothLe.getDefault().setReconnect(false);
                                            AppApplication.isRegister = true;
                                            MainFragmentNew.updateData = true;
                                            IntentUtil.goToActivity(PersonInfoActivity.this, MainActivityNew.class);
                                            PersonInfoActivity.this.finish();
                                        }
                                    });
                        }

                        @Override
                        public void onFailed(WriteBleException exception) {
                            // When the user info write fails, the device state is never sent, and
                            // isRegister and reconnect are left untouched, but the user still
                            // reaches the main screen.
                            MainFragmentNew.updateData = true;
                            IntentUtil.goToActivity(PersonInfoActivity.this, MainActivityNew.class);
                            PersonInfoActivity.this.finish();
                        }
                    });
        } else {
            // With a bound device stored, the main screen opens and this activity is not finished.
            // Without one, ScanDeviceActivity opens with from set to PersonInfoActivity, and this
            // activity finishes.
            if (SPHelper.getBindBLEDevice() != null) {
                IntentUtil.goToActivity(this, MainActivityNew.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "PersonInfoActivity");
                IntentUtil.goToActivityAndFinish(this, ScanDeviceActivity.class, bundle);
            }
        }
    }

    @Override
    public void requestFaild() {
        // Only a toast is shown, and the profile saved locally in toNext is kept as it is.
        showToast(getString(R.string.save_failed));
    }

    @OnClick(R.id.tvHeight)
    void selectHeight() {
        // The picker opens only when ButtonUtils does not report a repeat click on this id within
        // 1000 ms.
        if (!ButtonUtils.isFastDoubleClick(R.id.tvHeight, 1000L)) {
            if (AppApplication.getInstance().isDistUnitKm()) {
                // Metric: the wheel starts at the current cm, and the picked cm is stored with its
                // inch conversion in heightLb.
                DialogHelperNew.showWheelHeightDialog(this, userBean.getHeight(), (cm, one, two) -> {
                    userBean.setHeight(cm);
                    userBean.setHeightLb(UnitUtil.cm2inchs(cm));
                    tvHeight.setText(userBean.getHeight() + "CM");
                });
            } else {
                DialogHelperNew.showWheelHeightMileDialog(this, (int) userBean.getHeightLb(), (ft, in, out) -> {
                    // The feet value from the wheel is raised by one before use. For example, ft 4
                    // and in 7 become 5 ft 7 in, stored as 67 inches in heightLb, with cm taken
                    // from UnitUtil.inch2cm.
                    ft += 1;
                    int heightLb = ft * 12 + in;
                    int height = UnitUtil.inch2cm(heightLb);
                    userBean.setHeightLb(heightLb);
                    userBean.setHeight(height);
                    tvHeight.setText(ft + getResources().getString(R.string.unit_feet) + in + getResources().getString(R.string.unit_inch));
                });
            }
        }
    }

    @OnClick(R.id.tvWeight)
    void selectWeight() {
        if (!ButtonUtils.isFastDoubleClick(R.id.tvWeight, 1000L)) {
            // The wheel opens at the current weight in the active unit, cut to a whole number. The
            // picked value is stored in that unit and converted for the other unit, so both fields
            // stay in step.
            DialogHelperNew.showWheelWeightDialog(this, (int) (AppApplication.getInstance().isDistUnitKm() ? userBean.getWeight() : userBean.getWeightLb()), (weight, one, two) -> {
                if (AppApplication.getInstance().isDistUnitKm()) {
                    userBean.setWeight(weight);
                    userBean.setWeightLb(UnitUtil.kg2lb(weight));
                } else {
                    userBean.setWeightLb(weight);
                    userBean.setWeight(UnitUtil.lb2kg(weight));
                }
                // The label uses the same truncation and unit suffix as initView, so the picker
                // and the first display agree.
                tvWeight.setText(AppApplication.getInstance().isDistUnitKm() ? ((int) userBean.getWeight() + "KG") : (int) userBean.getWeightLb() + getResources().getString(R.string.unit_lbs));
            });
        }
    }

    @OnClick(R.id.btnSave)
    void toNext() {
        // The profile is stored in memory and in preferences before the request is sent.
        // requestFaild only says the save failed, so the local copy stays as it is.
        AppApplication.getInstance().setUserBean(userBean);
        SPHelper.saveUserBean(userBean);
        // The outcome comes back through requestSuccess or requestFaild, which this activity
        // implements as PersonContract.View.
        mPresenter.setUserInfo(userBean);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any wait dialog still showing before the activity is torn down.
        DialogHelperNew.dismissWait();
        super.onDestroy();
    }
}
