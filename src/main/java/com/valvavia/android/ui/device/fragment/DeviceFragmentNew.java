/*
 * Renders the device tab from the bound watch and its model as stored in SPHelper. updateUi
 * switches between a bound layout and a greyed unbound layout. Every click handler first passes a
 * 1000 ms double-click guard. Most then require a live BLE link and no running data sync
 * (isSysndata) or ECG run before they open a screen or call the presenter. The presenter answers
 * through the contract callbacks: returnPower draws the battery, the dial callbacks fill a frozen
 * three-column grid with up to three previews, and getDialCenterFail fills it with three bundled
 * images. The isPausePage and updatePower flags, set by the visibility and lifecycle hooks, decide
 * whether a battery read is sent at once, deferred, or whether the views are left untouched.
 */
package com.valvavia.android.ui.device.fragment;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpFragment;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.bean.DialCenterClass;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.model.bean.DicalDataBean;
import com.valvavia.android.model.bean.DicalDetail;
import com.valvavia.android.persenter.device.DeviceFragmentContract;
import com.valvavia.android.persenter.device.DeviceFragmentPresenter;
import com.valvavia.android.ui.device.activity.AlarmListActivity;
import com.valvavia.android.ui.device.activity.AudioBluetoothActivity;
import com.valvavia.android.ui.device.activity.DialCenterActivity;
import com.valvavia.android.ui.device.activity.DialCenterBActivity;
import com.valvavia.android.ui.device.activity.FirmwareUpdateActivity;
import com.valvavia.android.ui.device.activity.FirmwareUpdateOtaActivity;
import com.valvavia.android.ui.device.activity.HealthMonitoringActivity;
import com.valvavia.android.ui.device.activity.HealthReminderActivity;
import com.valvavia.android.ui.device.activity.MoreSetActivity;
import com.valvavia.android.ui.device.activity.NoticeActivity;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.device.adapter.DeviceDialCenterAdapter;
import com.valvavia.android.ui.device.bean.DeviceDialCenter;
import com.valvavia.android.ui.ecg.activity.WebViewEcgActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ToastUtil;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.views.ItemLableValue;
import com.valvavia.android.views.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The view half of the device contract. mPresenter, inherited from BaseMvpFragment, sends the
 * requests whose results come back through the overridden callbacks further down.
 */
public class DeviceFragmentNew extends BaseMvpFragment<DeviceFragmentPresenter> implements DeviceFragmentContract.View {

    @BindView(R.id.tvDialCenter)
    TextView tvDialCenter;
    @BindView(R.id.rlBindDevice)
    RelativeLayout rlBindDevice;
    @BindView(R.id.rlUnBindDevice)
    RelativeLayout rlUnBindDevice;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.tvHealthReminder)
    TextView tvHealthReminder;
    @BindView(R.id.tvHealthMonitoring)
    TextView tvHealthMonitoring;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.ilAudioBluetooth)
    ItemLableValue ilAudioBluetooth;
    @BindView(R.id.tvPower)
    TextView tvPower;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvMac)
    TextView tvMac;
    @BindView(R.id.tvConnectStatus)
    TextView tvConnectStatus;
    @BindView(R.id.ilMoreSet)
    ItemLableValue ilMoreSet;
    @BindView(R.id.ilFindDevice)
    ItemLableValue ilFindDevice;
    @BindView(R.id.ilDeviceVersion)
    ItemLableValue ilDeviceVersion;
    @BindView(R.id.ilDeviceReset)
    ItemLableValue ilDeviceReset;
    @BindView(R.id.ilBackPermission)
    ItemLableValue ilBackPermission;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.btnUnbind)
    Button btnUnbind;
    @BindView(R.id.recyclerDialCenter)
    RecyclerView recyclerDialCenter;
    @BindView(R.id.llDialCenter)
    LinearLayout llDialCenter;
    @BindView(R.id.ivDevice2)
    ImageView ivDevice2;
    @BindView(R.id.ivPower)
    ImageView ivPower;
    @BindView(R.id.bar_bg_title)
    RelativeLayout barBgTitle;


    /**
     * The unbind confirmation dialog, kept in a field so that both of its button listeners can
     * dismiss it.
     */
    private Dialog mDialog;
    /**
     * Set by onPause and oninVisiable and cleared only by onVisiable, not by onResume. While it is
     * true, updateConnect and returnFirmware do not touch the views.
     */
    private boolean isPausePage;
    /**
     * The BluetoothLe.getDefault() instance cached in initView. Several handlers call getDefault()
     * directly instead.
     */
    private BluetoothLe mBluetoothLe;
    /**
     * At most one firmware-update dialog is tracked here. Every path that shows one, and the
     * disconnected branch of updateUi, dismisses the previous one first so dialogs do not stack.
     */
    private Dialog mUpdateDialog;
    /**
     * Set by onVisiable when a battery read had to be skipped because a sync or ECG run was
     * active. Only returnPower clears it, so updateConnect keeps sending reads until a level
     * actually arrives.
     */
    private boolean updatePower;
    /**
     * The model of the bound watch, reloaded from SPHelper on every updateUi. The dial click
     * handlers use its flags to choose which dial screen to open.
     */
    private DeviceModel deviceModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_new;
    }

    /**
     * Caches the BLE singleton and sets up the grid before the first updateUi, which reads
     * mBluetoothLe to choose the connection text.
     */
    @Override
    protected void initView() {
        super.initView();
        //动态设置状态栏高度
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) barBgTitle.getLayoutParams();
        layoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        // The spacer takes the status-bar height because onVisiable sets
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, which lets content draw under the status bar.
        layoutParams.height= ScreenUtil.getStatusHeight(requireActivity());
        barBgTitle.setLayoutParams(layoutParams);

        mBluetoothLe = BluetoothLe.getDefault();
        // Three columns match the cap of three previews the dial callbacks build, so every preview
        // fits on one row.
        recyclerDialCenter.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        // Stays invisible until returnPower first reports a level. updateUi only changes its text,
        // never its visibility.
        tvPower.setVisibility(View.INVISIBLE);
        updateUi();
    }

    /**
     * Rebuilds the whole tab from storage, not from fields, so it runs after unbinding, after
     * firmware reports and each time the tab is shown. Both branches recolour every row and set
     * the dial section. The long-click listener is installed whichever branch runs.
     */
    private void updateUi() {
        deviceModel = SPHelper.getDeviceModel();
        BLEDevice device = SPHelper.getBindBLEDevice();
        Log.d("gff333","device:"+new Gson().toJson(device));
        if (device != null) {
            // A bound watch with no stored model gets no images, no dial section and no audio row
            // until a later refresh finds a model.
            if(deviceModel==null){
                ivDevice.setImageBitmap(null);
                llDialCenter.setVisibility(View.GONE);
                ilAudioBluetooth.setVisibility(View.GONE);
                ivDevice2.setImageBitmap(null);
            }else{
                ((MainActivityNew) requireActivity()).getImageLoader()
                        .setError(R.drawable.placeholder)
                        .setPlaceholder(R.drawable.placeholder)
                        .loadRectImage(getActivity(), ivDevice2,
                                deviceModel.getImageSrc());
                // isDialCenter is checked first, so a model with both flags is fetched as the
                // first kind. With neither flag the dial section is hidden.
                if(deviceModel.isDialCenter()){
                    mPresenter.getDialCenter(deviceModel.getModel());
                }else if(deviceModel.isDialCenterA()){
                    mPresenter.getDialCenterA(deviceModel.getModel());
                }else{
                    llDialCenter.setVisibility(View.GONE);
                }
                if(deviceModel.isAudioBluetooth()){
                    ilAudioBluetooth.setVisibility(View.VISIBLE);
                }else{
                    ilAudioBluetooth.setVisibility(View.GONE);
                }

            }
            rlBindDevice.setVisibility(View.VISIBLE);
            rlUnBindDevice.setVisibility(View.GONE);
            btnUnbind.setVisibility(View.VISIBLE);
            tvDeviceName.setText(device.mDeviceName);
            tvDeviceName.getPaint().setFakeBoldText(true);
            tvMac.setText("MAC " + device.mDeviceAddress);
            // Only the disconnected case writes the battery views here. When connected, they keep
            // whatever returnPower last drew.
            if (mBluetoothLe.getConnected()) {
                tvConnectStatus.setText(getResources().getString(R.string.device_connected));
            } else {
                ivPower.setImageResource(R.mipmap.icon_battery_0);
                tvPower.setText("--%");
                tvConnectStatus.setText(getResources().getString(R.string.device_unconnected));
            }
            tvDialCenter.setTextColor(getResources().getColor(R.color.normal_font_color));
            tvNotice.setTextColor(getResources().getColor(R.color.normal_font_color));
            tvAlarm.setTextColor(getResources().getColor(R.color.normal_font_color));
            tvHealthMonitoring.setTextColor(getResources().getColor(R.color.normal_font_color));
            tvHealthReminder.setTextColor(getResources().getColor(R.color.normal_font_color));
            ilMoreSet.setLableColor(getResources().getColor(R.color.normal_font_color));
            ilFindDevice.setLableColor(getResources().getColor(R.color.normal_font_color));
            ilDeviceVersion.setLableColor(getResources().getColor(R.color.normal_font_color));
            ilDeviceVersion.setValueColor(getResources().getColor(R.color.normal_font_color));
            ilDeviceVersion.setValue(device.mDeviceVersion);
            // The right-hand marker on the version row follows the stored update info. A missing
            // record, or one with no pending update, resets the marker with 0.
            DeviceUpdate deviceUpdate = SPHelper.getDeviceUpdate();
            if (deviceUpdate != null && deviceUpdate.isUpdate()) {
                ilDeviceVersion.setRightBitmap(R.drawable.update_rode_bg);
            } else {
                ilDeviceVersion.setRightBitmap(0);
            }
            // Update prompts appear only while the link is up. Losing the link dismisses any open
            // prompt on the next refresh.
            if (BluetoothLe.getDefault().getConnected()) {
                // 设备DFU模式
                if (device.isDfu() && deviceUpdate != null) {
                    // A watch in DFU mode with stored update info gets the retry prompt, and this
                    // takes precedence over a forced-update prompt.
                    if (mUpdateDialog != null) mUpdateDialog.dismiss();
                    mUpdateDialog = DialogHelperNew.showUpdateDeviceAgain(getActivity(), view -> {
                        BLEDevice boundDevice = SPHelper.getBindBLEDevice();
                        if (null != boundDevice) {
                            // The bound watch is re-read when the button is tapped, so the current
                            // battery level decides. At 20 or below the update is refused: power
                            // 20 shows the limit toast, while 21 proceeds.
                            if (boundDevice.power <= 20) {
                                ToastUtil.showToast(requireActivity().getString(R.string.device_update_power_lmit));
                            } else {
                                Log.d("FFD34","model:"+boundDevice.mDeviceProduct);
                                //先判断设备型号
                                if(boundDevice.mDeviceProduct.startsWith("T")){
                                    IntentUtil.goToActivity(getActivity(),FirmwareUpdateOtaActivity.class);
                                }else{
                                    IntentUtil.goToActivity(getActivity(),FirmwareUpdateActivity.class);
                                }
                            }
                        }
                    });

                } else if (deviceUpdate != null && deviceUpdate.isForceUpdate()) {
                    if (mUpdateDialog != null) mUpdateDialog.dismiss();
                    mUpdateDialog = DialogHelperNew.showUpdateDevice(getActivity());
                }
            } else {
                if (mUpdateDialog != null) mUpdateDialog.dismiss();
            }
            ilDeviceReset.setLableColor(getResources().getColor(R.color.normal_font_color));
            ilBackPermission.setLableColor(getResources().getColor(R.color.normal_font_color));
            ilAudioBluetooth.setLableColor(getResources().getColor(R.color.normal_font_color));


        } else {
            // Unbound layout: the bound card and unbind button are hidden, the scan card is shown,
            // and the dial grid shows the three bundled previews. The rows are greyed but stay
            // clickable, and each click checks the link itself.
            btnUnbind.setVisibility(View.GONE);
            rlBindDevice.setVisibility(View.GONE);
            rlUnBindDevice.setVisibility(View.VISIBLE);
            llDialCenter.setVisibility(View.VISIBLE);
            tvDialCenter.setTextColor(getResources().getColor(R.color.small_font_color));
            getDialCenterFail();
            tvNotice.setTextColor(getResources().getColor(R.color.small_font_color));
            tvAlarm.setTextColor(getResources().getColor(R.color.small_font_color));
            tvHealthMonitoring.setTextColor(getResources().getColor(R.color.small_font_color));
            tvHealthReminder.setTextColor(getResources().getColor(R.color.small_font_color));
            ilMoreSet.setLableColor(getResources().getColor(R.color.small_font_color));
            ilFindDevice.setLableColor(getResources().getColor(R.color.small_font_color));
            ilDeviceVersion.setLableColor(getResources().getColor(R.color.small_font_color));
            // The version text and update marker are cleared so the previous watch's version does
            // not linger after unbinding.
            ilDeviceVersion.setRightBitmap(0);
            ilDeviceVersion.setValue("");
            ilDeviceReset.setLableColor(getResources().getColor(R.color.small_font_color));
            ilBackPermission.setLableColor(getResources().getColor(R.color.small_font_color));
            ilAudioBluetooth.setVisibility(View.GONE);
            ilAudioBluetooth.setLableColor(getResources().getColor(R.color.small_font_color));

        }

        // A new listener replaces the old one on every refresh and captures the device read at the
        // top of this call. Returning false leaves the long press unconsumed.
        rlBindDevice.setOnLongClickListener(v -> {
            if (BluetoothLe.getDefault().getConnected()) {
                // While linked, a long press schedules a toast with the product name 5000 ms
                // later, on the looper of the thread running the listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showDeviceToast(getActivity(), device.mDeviceProduct, 10);
                    }
                }, 5000);
            }
            return false;
        });


    }

    /**
     * Opens the web view screen with loadType 5. It needs no link and no bound watch, so it works
     * in the unbound layout too.
     */
    @OnClick(R.id.ilBackPermission)
    void backPermission() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilBackPermission, 1000)) {
            Bundle bundle = new Bundle();
            bundle.putInt("loadType", 5);
            IntentUtil.goToActivity(getActivity(), WebViewEcgActivity.class, bundle);
        }
    }

    /**
     * Needs only the link. Unlike most rows, it is not blocked by a running sync or ECG run.
     */
    @OnClick(R.id.ilAudioBluetooth)
    void audioBluetooth() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilAudioBluetooth, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                IntentUtil.goToActivity(getActivity(), AudioBluetoothActivity.class);
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * The reset is not sent on this click. The presenter is called only from the confirm dialog's
     * right button.
     */
    @OnClick(R.id.ilDeviceReset)
    void reSetDevice() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilDeviceReset, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    new CommonDialog.Builder(getContext())
                            .setMessage(R.string.reset_device_title)
                            .setLeftButton(R.string.cancel)
                            .setRightButton(R.string.dialog_sure, (dialog1, which1) -> mPresenter.reSetDevice())
                            .create()
                            .show();
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Only a running sync blocks this row; an ECG run does not. The dialog opens only when the
     * stored update info says an update is pending, otherwise the click does nothing.
     */
    @OnClick(R.id.ilDeviceVersion)
    void updateDevice() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilDeviceVersion, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (AppApplication.getInstance().isSysndata()) {
                    showToast(getResources().getString(R.string.server_sync_data));
                } else {
                    DeviceUpdate deviceUpdate = SPHelper.getDeviceUpdate();
                    if (deviceUpdate != null && deviceUpdate.isUpdate()) {
                        if (mUpdateDialog != null) mUpdateDialog.dismiss();
                        mUpdateDialog = DialogHelperNew.showUpdateDevice(getActivity());
                    }
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * The guards run in a fixed order: double click, then link, then sync or ECG. The first guard
     * that fails decides which toast appears.
     */
    @OnClick(R.id.ilFindDevice)
    void findDevice() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilFindDevice, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    mPresenter.findDevice();
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Same guard sequence as the other rows, then opens the settings screen with no extras.
     */
    @OnClick(R.id.ilMoreSet)
    void moreSet() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilMoreSet, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    IntentUtil.goToActivity(getActivity(), MoreSetActivity.class);
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Builds the Intent by hand rather than through IntentUtil so it can add the comeClass extra
     * with the value deviceFragment.
     */
    @OnClick(R.id.rlNotice)
    void noticeEdit() {
        if (!ButtonUtils.isFastDoubleClick(R.id.rlNotice, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    intent.putExtra("comeClass", "deviceFragment");
                    getActivity().startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Same guards as the other rows, then opens the alarm list.
     */
    @OnClick(R.id.rlAlarm)
    void alarmEdit() {
        if (!ButtonUtils.isFastDoubleClick(R.id.rlAlarm, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    IntentUtil.goToActivity(getActivity(), AlarmListActivity.class);
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Same guards as the other rows, then opens the health monitoring screen.
     */
    @OnClick(R.id.rlHealthMonitoring)
    void healthMonitoring() {
        if (!ButtonUtils.isFastDoubleClick(R.id.rlHealthMonitoring, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    IntentUtil.goToActivity(getActivity(), HealthMonitoringActivity.class);
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Same guards as the other rows, then opens the health reminder screen.
     */
    @OnClick(R.id.rlHealthReminder)
    void healthReminder() {
        if (!ButtonUtils.isFastDoubleClick(R.id.rlHealthReminder, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    IntentUtil.goToActivity(getActivity(), HealthReminderActivity.class);
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * Picks the screen by the same flag order as updateUi, isDialCenter before isDialCenterA. A
     * model with neither flag opens nothing.
     */
    @OnClick(R.id.llDialCenter)
    void dialCenter() {
        if (!ButtonUtils.isFastDoubleClick(R.id.llDialCenter, 1000)) {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    if(deviceModel.isDialCenter()){
                        IntentUtil.goToActivity(getActivity(), DialCenterActivity.class);
                    }else if(deviceModel.isDialCenterA()){
                        IntentUtil.goToActivity(getActivity(), DialCenterBActivity.class);
                    }
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        }
    }

    /**
     * With Bluetooth off, it offers the system enable request instead of scanning. With Bluetooth
     * on, it opens the scanner for a result. Both paths use request code 1.
     */
    @OnClick(R.id.rlUnBindDevice)
    void bindDevice() {
        if (!ButtonUtils.isFastDoubleClick(R.id.rlUnBindDevice, 1000)) {
            if (!mBluetoothLe.isBluetoothOpen()) {
                new CommonDialog.Builder(getActivity())
                        .isVertical(false)
                        .setTitle(R.string.fresh_ble_close)
                        .setLeftButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                        .setMessage(R.string.open_ble)
                        .setRightButton(R.string.dialog_sure, (dialog1, which) -> {
                            // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on.
                            // On API 31 (S) and above, a BLUETOOTH_CONNECT permission check runs
                            // before it.
                            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                            }
                            // Started from the fragment, so the result is delivered to this
                            // fragment's onActivityResult.
                            this.startActivityForResult(enableBtIntent, 1);
                            dialog1.dismiss();
                        })
                        .create()
                        .show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "MainActivity");
                Log.d("gff333","device_fromActivity:");
                IntentUtil.goToActivityForResult(getActivity(), ScanDeviceActivity.class, bundle,
                        1);
            }
        }
    }

    /**
     * Unbinding runs in a fixed order. Stored watch, model, update info and notice settings are
     * cleared first. Notifications, scanning and the connection are then shut down and the
     * last-sync time is zeroed. The presenter and the event bus are told next, and updateUi
     * finally redraws from the now-empty store.
     */
    @OnClick(R.id.btnUnbind)
    void unBindDevice() {
        if (!ButtonUtils.isFastDoubleClick(R.id.btnUnbind, 1000)) {
            if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.ok_unbind_device), "",
                        getResources().getString(R.string.dialog_sure),
                        view -> {
                            mDialog.dismiss();
                            // Storage has to be cleared before updateUi, because updateUi reads
                            // SPHelper rather than any field to choose the unbound branch.
                            SPHelper.saveBLEDevice(null);
                            SPHelper.saveDeviceModel(null);
                            SPHelper.saveDeviceUpdate(null);
                            SPHelper.saveAppNotice(null,getContext());
                            BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
                            BluetoothLe.getDefault().stopScan();
                            BluetoothLe.getDefault().close(6);
                            // A zero last-sync time leaves no earlier sync recorded for whichever
                            // watch is bound next.
                            SharePreferenceUtils.putLong(getActivity(), "LAST_SYNCH_TIME", 0L);
                            showToast(getResources().getString(R.string.unbind));
                            mPresenter.cleanDeviceInfo();
                            EventBusHelper.post(110);
                            BluetoothLe.getDefault().disconnect();
                            BluetoothLe.getDefault().destroy();
                            // Without this redraw the bound card would stay on screen until the
                            // tab was next shown.
                            updateUi();
                        }, view -> mDialog.dismiss());
            } else {
                showToast(getResources().getString(R.string.server_sync_data));
            }
        }
    }

    /**
     * Runs each time the tab is shown. It clears isPausePage, asks for the battery when linked and
     * idle, and redraws. During a sync or ECG run the read is only flagged through updatePower,
     * and updateConnect sends it later.
     */
    @Override
    protected void onVisiable() {
        super.onVisiable();
        isPausePage = false;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), hence the version check; it
        // gives dark status-bar icons over the light title area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (mBluetoothLe.getConnected()) {
            if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                mPresenter.getPower();
            } else {
                updatePower = true;
            }
        }
        updateUi();
        AppApplication.firstConnect = 0;
    }

    /**
     * Paired with onVisiable. Marking the page paused stops updateConnect and returnFirmware from
     * redrawing while another tab is shown.
     */
    @Override
    public void oninVisiable() {
        super.oninVisiable();
        isPausePage = true;
    }

    /**
     * Going to the background counts as paused too. Only onVisiable clears the flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPausePage = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Out of sight, or in sight during a sync, the tab leaves the watch alone; a watch bound
        // meanwhile (from a tab, or at the first sign-in) still gets read and its model stored.
        if ((isHidden() || updatePower) && mBluetoothLe.getConnected() && SPHelper.getDeviceModel() == null) {
            mPresenter.getPower();
        }
    }

    /**
     * Called from outside to refresh connection and battery state. While the page is paused or
     * hidden (isPausePage) its views are not touched.
     */
    public void updateConnect() {
        Log.d("FDD3322","updateConnect...");
        if (mBluetoothLe != null && !isPausePage) {
            // A power read deferred by onVisiable is issued here once the link is up. The flag is
            // cleared only once returnPower arrives.
            if (updatePower && mBluetoothLe.getConnected()) {
                // Both connected branches do the same work. The status text switches to connected
                // at once, and the battery follows when returnPower arrives.
                mPresenter.getPower();
                tvConnectStatus.setText(getResources().getString(R.string.device_connected));
                Log.d("FDD3322","连接.11..");
            } else if (mBluetoothLe.getConnected()) {
                mPresenter.getPower();
                tvConnectStatus.setText(getResources().getString(R.string.device_connected));
                Log.d("FDD3322","连接.22..");
            } else {
                // On disconnect the battery shows the empty icon and --% rather than a stale
                // level.
                ivPower.setImageResource(R.mipmap.icon_battery_0);
                tvPower.setText("--%");
                tvConnectStatus.setText(getResources().getString(R.string.device_unconnected));
                Log.d("FDD3322","未连接..");
            }
        } else if (mBluetoothLe != null && mBluetoothLe.getConnected() && SPHelper.getBindBLEDevice() != null
                && SPHelper.getDeviceModel() == null && !AppApplication.getInstance().isSysndata()) {
            // Out of sight, a linked bound watch whose model is not stored is still read (its
            // model stored) once no sync runs; the sync's end calls again.
            mPresenter.getPower();
        }
    }

    /**
     * Maps the level to an icon in bands of ten. 0 to 5 shows the empty icon, 6 to 10 the 10 icon,
     * and so on up to 91 to 100, which shows the full icon. For example, 47 shows 47% with the 50
     * icon. Any negative level is shown as charging.
     */
    @Override
    public void returnPower(int power) {
        // Views are changed on the UI thread because the result may arrive on another thread.
        // Clearing updatePower here ends the deferred reads.
        requireActivity().runOnUiThread(() -> {
            updatePower = false;
            tvPower.setVisibility(View.VISIBLE);
            if (power < 0) {
                tvPower.setText(getResources().getString(R.string.charging));
                ivPower.setImageResource(R.mipmap.icon_battery_charging);
            } else {
                tvPower.setText(power + "%");
                if (power <= 5) {
                    ivPower.setImageResource(R.mipmap.icon_battery_0);
                } else if (power <= 10) {
                    ivPower.setImageResource(R.mipmap.icon_battery_10);
                } else if (power <= 20) {
                    ivPower.setImageResource(R.mipmap.icon_battery_20);
                } else if (power <= 30) {
                    ivPower.setImageResource(R.mipmap.icon_battery_30);
                } else if (power <= 40) {
                    ivPower.setImageResource(R.mipmap.icon_battery_40);
                } else if (power <= 50) {
                    ivPower.setImageResource(R.mipmap.icon_battery_50);
                } else if (power <= 60) {
                    ivPower.setImageResource(R.mipmap.icon_battery_60);
                } else if (power <= 70) {
                    ivPower.setImageResource(R.mipmap.icon_battery_70);
                } else if (power <= 80) {
                    ivPower.setImageResource(R.mipmap.icon_battery_80);
                } else if (power <= 90) {
                    ivPower.setImageResource(R.mipmap.icon_battery_90);
                } else if (power <= 100) {
                    ivPower.setImageResource(R.mipmap.icon_battery_100);
                }
            }
        });
    }

    /**
     * Builds up to three previews from the details, using each image URL as the background and
     * each template URL as the image. Their size comes from the dial size string.
     */
    @Override
    public void getDialCenterDetail(DicalDataBean dicalDataBean) {
        llDialCenter.setVisibility(View.VISIBLE);
        if (dicalDataBean != null && dicalDataBean.getDetails() != null) {
            List<DicalDetail> detailList = dicalDataBean.getDetails();
            List<DeviceDialCenter> deviceDialCenters = new ArrayList<>();
            // Math.min caps the previews at three; fewer details give fewer cells. For example, 2
            // details give 2 cells and an empty list gives an empty grid, not the bundled
            // previews.
            int size = Math.min(detailList.size(), 3);
            for (int i = 0; i < size; i++) {
                DeviceDialCenter dialCenter = new DeviceDialCenter();
                dialCenter.setBackgroundUrl(detailList.get(i).getImageUrl());
                dialCenter.setImageUrl(detailList.get(i).getTemplateUrl());
                deviceDialCenters.add(dialCenter);
            }
            String dialSize = dicalDataBean.getDialSizeString();

            // The size string holds width*height. The asterisk is escaped because split takes a
            // regex. For example, 240*280 gives width 240 and height 280.
            String[] sizeArr = dialSize.split("\\*");
            int sizeWidth = Integer.parseInt(sizeArr[0]);
            int sizeHeight = Integer.parseInt(sizeArr[1]);
            DeviceDialCenterAdapter adapter = new DeviceDialCenterAdapter(getActivity(), deviceDialCenters, sizeWidth, sizeHeight);
            adapter.setOnItemClickListener((view, position) -> {
                if (BluetoothLe.getDefault().getConnected()) {
                    if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                        if(deviceModel.isDialCenter()){
                            IntentUtil.goToActivity(getActivity(), DialCenterActivity.class);
                        }else if(deviceModel.isDialCenterA()){
                            IntentUtil.goToActivity(getActivity(), DialCenterBActivity.class);
                        }
                    } else {
                        showToast(getResources().getString(R.string.server_sync_data));
                    }
                } else {
                    showToast(getResources().getString(R.string.disConnected));
                }
            });
            recyclerDialCenter.setAdapter(adapter);
            // Frozen after the adapter is set, so the preview row neither scrolls nor relays out,
            // just as in the fallback grid.
            recyclerDialCenter.setLayoutFrozen(true);
        } else {
            getDialCenterFail();
        }
    }

    /**
     * Only labels with id 9 contribute dials. All their dials are gathered in label order, and the
     * first three become previews with the pic URL as background.
     */
    @Override
    public void getDialCenterDetailA(DialCenterB dialCenterB) {
        Log.d("FF433","model:"+new Gson().toJson(dialCenterB));
        llDialCenter.setVisibility(View.VISIBLE);
        // A null label list falls back to the bundled previews before any size parsing happens.
        if (dialCenterB.getDialALables() == null) {
            getDialCenterFail();
        } else {
            String dialSize = dialCenterB.getDialSizeString();
            String[] sizeArr = dialSize.split("\\*");
            int sizeWidth = Integer.parseInt(sizeArr[0]);
            int sizeHeight = Integer.parseInt(sizeArr[1]);
            List<DialDetailB> dials=new ArrayList<>();
            for (DialCenterClass label : dialCenterB.getDialALables()) {
                if (label.getId()==9){
                    dials.addAll(label.getDialAs());
                }
            }
            List<DeviceDialCenter> deviceDialCenters=new ArrayList<>();
            int size = Math.min(3, dials.size());
            for (int i = 0; i < size; i++) {
                DeviceDialCenter dialCenter = new DeviceDialCenter();
                dialCenter.setBackgroundUrl(dials.get(i).getPicUrl());
                deviceDialCenters.add(dialCenter);
            }

            // Unlike getDialCenterDetail, an empty result here shows the three bundled previews
            // instead of an empty grid. This covers both no label with id 9 and a label with no
            // dials.
            if (deviceDialCenters.size()==0){
                getDialCenterFail();
            }else{
                DeviceDialCenterAdapter adapter = new DeviceDialCenterAdapter(getActivity(), deviceDialCenters, sizeWidth, sizeHeight);
                adapter.setOnItemClickListener((view, position) -> {
                    if (BluetoothLe.getDefault().getConnected()) {
                        if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                            if(deviceModel.isDialCenter()){
                                IntentUtil.goToActivity(getActivity(), DialCenterActivity.class);
                            }else if(deviceModel.isDialCenterA()){
                                IntentUtil.goToActivity(getActivity(), DialCenterBActivity.class);
                            }
                        } else {
                            showToast(getResources().getString(R.string.server_sync_data));
                        }
                    } else {
                        showToast(getResources().getString(R.string.disConnected));
                    }
                });
                recyclerDialCenter.setAdapter(adapter);
                recyclerDialCenter.setLayoutFrozen(true);

            }

        }

    }

    @Override
    public void returnFirmware() {
        // The version the watch reported is shown at once, while the tab is in sight.
        if (!isPausePage) {
            // updateUi re-reads the stored watch, so the new version, the update marker and any
            // DFU or forced-update prompt appear together.
            updateUi();
        }
    }

    /**
     * The fallback grid, used when dial data is missing or empty and in the unbound layout. It
     * holds three bundled images with the same click guards as the data-driven previews, so
     * tapping one without a link only shows the disconnected toast.
     */
    @Override
    public void getDialCenterFail() {
        llDialCenter.setVisibility(View.VISIBLE);
        List<DeviceDialCenter> deviceDialCenters = new ArrayList<>();
        DeviceDialCenter dialCenter = new DeviceDialCenter();
        dialCenter.setBackgroundId(R.mipmap.icon_device_dial_bg1);
        deviceDialCenters.add(dialCenter);
        DeviceDialCenter dialCenter2 = new DeviceDialCenter();
        dialCenter2.setBackgroundId(R.mipmap.icon_device_dial_bg2);
        deviceDialCenters.add(dialCenter2);
        DeviceDialCenter dialCenter3 = new DeviceDialCenter();
        dialCenter3.setBackgroundId(R.mipmap.icon_device_dial_bg3);
        deviceDialCenters.add(dialCenter3);
        // 240 and 280 are passed where the other callbacks pass the width and height parsed from
        // the server's size string.
        DeviceDialCenterAdapter adapter = new DeviceDialCenterAdapter(getActivity(), deviceDialCenters, 240, 280);
        adapter.setOnItemClickListener((view, position) -> {
            if (BluetoothLe.getDefault().getConnected()) {
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    if(deviceModel.isDialCenter()){
                        IntentUtil.goToActivity(getActivity(), DialCenterActivity.class);
                    }else if(deviceModel.isDialCenterA()){
                        IntentUtil.goToActivity(getActivity(), DialCenterBActivity.class);
                    }
                } else {
                    showToast(getResources().getString(R.string.server_sync_data));
                }
            } else {
                showToast(getResources().getString(R.string.disConnected));
            }
        });
        recyclerDialCenter.setAdapter(adapter);
        // 禁止recyclerview滑动
        recyclerDialCenter.setLayoutFrozen(true);
    }


}
