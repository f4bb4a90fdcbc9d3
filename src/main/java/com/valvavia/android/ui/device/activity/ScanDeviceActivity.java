/*
 * Runs the watch-binding screen: it gets past the location, permission and Bluetooth checks, lists
 * matching bonded devices and BLE scan results, connects to the row the user taps and completes
 * the pairing exchange. Control runs initView → isOpenBle → getBlueRequest → getScanDevice → scan,
 * and permission callbacks, onActivityResult, pull to refresh and the reset paths re-enter
 * isOpenBle or getScanDevice. Connection progress arrives as integer EventBus events in
 * handleMessage: 303 starts the pairing-info write, 302 and 23 end the attempt, and 1 and 300
 * re-run the Bluetooth checks. The fields isConnecting, connectAttempt, pairingInfoHandled,
 * connectDevice and showList are shared across these callbacks, and each path that ends an attempt
 * resets them. The screen opened after success depends on the "from" extra read in initView.
 */
package com.valvavia.android.ui.device.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.ui.device.adapter.ScanDeviceAdapter;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.PairSuccessActivity;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.CommonUtil;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ToastUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.util.ble.bluetooth.OnLeConnectListener;
import com.valvavia.android.util.ble.bluetooth.OnLeScanListener;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.ConnBleException;
import com.valvavia.android.util.ble.bluetooth.exception.ScanBleException;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanRecord;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanResult;
import com.valvavia.android.util.log.LogUtil;
import com.valvavia.android.views.RecyclerRefreshLayout;
import com.valvavia.android.views.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * 配对手表
 */
public class ScanDeviceActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {
    /**
     * Request code 100 goes to the runtime location request and is reused for the app-settings
     * page opened from requestPermissionsFail, so returning from that page re-enters
     * onActivityResult under the same case and checks the grant again.
     */
    protected static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 100;
    /**
     * Request code for background location; the settings page opened on refusal returns with it
     * too, and onActivityResult then scans through getScanDevice(0) whether or not the permission
     * was granted.
     */
    protected static final int ACCESS_FINE_LOCATION_REQUEST_CODE_BACK = 101;
    /**
     * Request code for the Android 12 Bluetooth permissions, shared by the runtime requests in
     * isOpenBle and getBlueRequest and by the settings pages opened on refusal.
     */
    protected static final int REQUEST_CODE_BLUETOOH = 102;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.mRefreshLayout)
    RecyclerRefreshLayout mRefreshLayout;

    /**
     * Holds the "from" extra; only PersonInfoActivity, MainActivity and AddMemberActivity are
     * acted on, and with any other value the success paths save the device without navigating and
     * onBackPressed does nothing.
     */
    private String fromActivity = "";
    /**
     * 申请定位权限
     */
    private String[] permissionsLocation =
            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 申请定位权限后台
     */
    private String[] permissionsLocationBack;

    /**
     *申请蓝牙必要的权限
     */
    private String[] permissionsBluetooth = new String[]{
            android.Manifest.permission.BLUETOOTH_SCAN
    };
    /**
     * Only BLUETOOTH_CONNECT is requested from the dialog in isOpenBle, while BLUETOOTH_SCAN is
     * requested in getBlueRequest; both go out under REQUEST_CODE_BLUETOOH, so either grant lands
     * in requestPermissionsSuccess and restarts the checks at isOpenBle(11).
     */
    private String[] permissionsBluetoothConnect = new String[]{
            android.Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * backgroundPromptShown limits the background-location prompt in getBlueRequest to a single showing.
     */
    private int backgroundPromptShown;
    /**
     * Holds the most recent remind dialog; each new one overwrites it, and the cancel lambdas
     * dismiss whatever mDialog holds at the moment they run.
     */
    private Dialog mDialog;
    /**
     * Counts type-1 events already acted on; it starts at 0 and is explicitly zeroed only in the
     * PersonInfoActivity branch of initView.
     */
    private int replyEvents;

    /**
     * Bound to the main looper, so connectTimeOut runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is posted 30 seconds after a tap in onItemClick and removed in onDestroy. Event 23
     * makes handleMessage show the connect-fail dialog and clear the connecting state while an
     * attempt is still under way.
     */
    private Runnable connectTimeOut = new Runnable() {

        @Override
        public void run() {
            EventBusHelper.post(23);
            Log.d("asasas", "22222");
        }
    };


    /**
     * 扫描到的设备列表
     */
    private ScanDeviceAdapter mAdapter;
    /**
     * 连接中的设备
     */
    private BLEDevice connectDevice;
    /**
     * Assigned from BluetoothLe.getDefault() in initView; onDestroy tests it for null because it
     * is unset before then. Other methods call BluetoothLe.getDefault() directly.
     */
    private BluetoothLe mBluetoothLe;

    private int pairingInfoHandled=0;

    /**
     * 显示扫描的列表
     */
    private List<BLEDevice> showList = new ArrayList<>();
    /**
     * True from the tap that calls startConnect until event 302 or 23, a save or pairing outcome,
     * a scan failure or onDestroy clears it; while true, taps, back presses and pull to refresh
     * are refused.
     */
    private boolean isConnecting = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_scan_device;
    }

    @Override
    protected void initView() {
        super.initView();
        backgroundPromptShown = 0;
        titleName.setText(getResources().getString(R.string.bind));
        mBluetoothLe = BluetoothLe.getDefault();
        bgView.setVisibility(View.GONE);

        // The starting intent must carry extras; requireNonNull throws NullPointerException when
        // they are absent, and the "from" string then drives the title, skip button, success
        // navigation and back handling.
        fromActivity = Objects.requireNonNull(getIntent().getExtras()).getString("from");
         // The same value is also kept in the static AppApplication.fromActivity.
         AppApplication.fromActivity = Objects.requireNonNull(getIntent().getExtras()).getString("from");
        // Started from PersonInfoActivity, the screen hides back, shows skip and installs a
        // connection listener on BluetoothLe that turns link callbacks into EventBus events for
        // handleMessage.
        if (fromActivity.equals("PersonInfoActivity")) {
            replyEvents=0;
            //绑定设备页左上角返回键隐藏
            titleBack.setVisibility(View.GONE);
            //绑定设备页显示跳过按钮
            btnSkip.setVisibility(View.VISIBLE);

            BluetoothLe.getDefault().setOnConnectListener(new OnLeConnectListener() {
                @Override
                public void onDeviceConnecting() {
                    Log.d("hhh33","onDeviceConnecting_scan");

                }

                @Override
                public void onDeviceConnected() {
                    LogUtil.d("已连接");
                    Log.d("hhh33","onDeviceConnected_scan");
                }

                @Override
                public void onDeviceDisconnected() {
                    // A drop posts 302 first, so handleMessage resets the attempt and rescans;
                    // reconnect(17) is then asked for only if BluetoothLe reports no connection.
                    EventBusHelper.post(302);
                    if (!BluetoothLe.getDefault().getConnected()){
                        BluetoothLe.getDefault().reconnect(17);
                        Log.d("hhh33","onDeviceDisconnected_scan");
                    }

                }

                @Override
                public void onServicesDiscovered(final BluetoothGatt gatt) {

                    // Notification on READ is enabled and automatic reconnect turned off before
                    // 303 is posted, so the pairing-info write in handleMessage happens with
                    // notification already on.
                    BluetoothLe.getDefault().enableNotification(true, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});

                    BluetoothLe.getDefault().setReconnect(false);
                    EventBusHelper.post(303);
                    Log.d("hhh33","连接成功_scan");

                }

                @Override
                public void onDeviceConnectFail(ConnBleException ex) {

                    // A failed connect reuses the disconnect event 302 and its reset path.
                    EventBusHelper.post(302);
                    Log.d("asasas", "1111");
                }
            });
        } else if (fromActivity.equals("MainActivity")) {
            //首页中点击绑定设备页左上角返回键显示
            titleBack.setVisibility(View.VISIBLE);
            //绑定设备页隐藏跳过按钮
            btnSkip.setVisibility(View.GONE);

        } else if (fromActivity.equals("AddMemberActivity")) {
            //绑定设备页左上角返回键显示
            titleBack.setVisibility(View.VISIBLE);
            //绑定设备页显示跳过按钮
            btnSkip.setVisibility(View.VISIBLE);

        }
        Log.d("FFDf34", "开始刷新");
        // Pull to refresh calls onRefreshing; load-more is turned off, which is why onLoadMore can
        // stay empty.
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.CYAN);
        mRefreshLayout.setCanLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // ACCESS_BACKGROUND_LOCATION exists from Android 10 (API 29); below it the array stays
        // null and every background-location check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsLocationBack = new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }else {
            permissionsLocationBack = null;
        }

        //打开定位开关
        if (!CommonUtil.isOPen(this)) {
            // With location services off, confirming opens the system location settings with
            // request code 1000, checked again in onActivityResult, and cancelling finishes the
            // screen.
            DialogHelperNew.showRemindDialog(this, getResources().getString(R.string.permisson_location_title),
                    getResources().getString(R.string.permisson_ios_7),
                    getResources().getString(R.string.permisson_location_open),
                    view -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1000);
                    },view -> finish());

        } else {
            // The integer passed to isOpenBle, getBlueRequest and getScanDevice only labels a log
            // line; it never changes what the method does.
            isOpenBle(0);
        }

        // showScanDialog depends on aliveActivity, which this callback fills once any activity
        // resumes after registration.
        initActivityLifecycleCallbacks();

    }

    /**
     * Kept so onDestroy can unregister the same instance that initActivityLifecycleCallbacks
     * registered.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Registers an app-wide lifecycle callback whose only effect is recording the last resumed
     * activity in aliveActivity.
     */
    private void initActivityLifecycleCallbacks() {
        // A new callback is registered on the application each time initView runs; onDestroy
        // takes it off again.
        AppApplication.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Any activity in the app that resumes replaces the value, and nothing clears it
                // on pause or destroy.
                aliveActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Last activity seen resuming by the callback above; null until the first resume after
     * registration.
     */
    Activity aliveActivity;


    @OnClick(R.id.btnSkip)
    void tomain() {
        // Skip leaves binding without a device, opens MainActivityNew and finishes this screen.
        IntentUtil.goToActivityAndFinish(this, MainActivityNew.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Back from location settings: still off finishes the screen, on continues the checks
            // at isOpenBle(1).
            case 1000:
                if (!CommonUtil.isOPen(this)){
                    finish();
                }else{
                    isOpenBle(1);
                }

                break;
            case ACCESS_FINE_LOCATION_REQUEST_CODE:

                // Back from app settings after a location refusal: if still missing it is
                // requested again, otherwise the same background-location check as in
                // requestPermissionsSuccess runs.
                if (!checkSelfPermission(permissionsLocation)) {
                    requestPermissions(ACCESS_FINE_LOCATION_REQUEST_CODE, permissionsLocation);
                } else {
                    if (permissionsLocationBack!=null){
                        if (!checkSelfPermission(permissionsLocationBack)){
                            Log.d("jjj433","1111");
                            mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this, getResources().getString(R.string.location_back_title),
                                    getResources().getString(R.string.location_back_tips4),
                                    getResources().getString(R.string.dialog_sure),
                                    view -> requestPermissions(ACCESS_FINE_LOCATION_REQUEST_CODE_BACK, permissionsLocationBack),
                                    view -> mDialog.dismiss());
                        }else {
                            isOpenBle(2);
                        }
                    }else {
                        isOpenBle(3);
                    }



                }
                break;
            case ACCESS_FINE_LOCATION_REQUEST_CODE_BACK:
                // Scanning starts here whatever the user chose on the background-location page.
                getScanDevice(0);
                break;
            case REQUEST_CODE_BLUETOOH:
                Log.d("FF4332", "checkSelfPermission(permissionsBluetooth):" + checkSelfPermission(permissionsBluetooth));
                // getBlueRequest runs first and may itself request permission or scan; when
                // permissionsBluetooth is held, getScanDevice(1) below also rebuilds the list and
                // scans after it.
                getBlueRequest(3);

                if (!checkSelfPermission(permissionsBluetooth)) {
                    Log.d("FF4d332", "没有权限rrrr");
                    // Without the scan permission, the dialog offers the app-details settings page
                    // and cancelling closes the screen.
                    mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this,
                            "",
                            getResources().getString(R.string.need_use_permission),
                            getResources().getString(R.string.dialog_sure),
                            view -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivityForResult(intent, 0x88);

                            },view -> {
                                mDialog.dismiss();
                                finish();
                            });
                } else {
                    Log.d("FF4d332", "权限rr...rr");
                    getScanDevice(1);
                }
                break;

        }
    }


    @Override
    protected void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        switch (baseMessage.getType()) {
            case 1:
                Log.d("FDF323","收到回复");

                // Event 1 runs getBlueRequest only the first time, while replyEvents is still 0.
                if (replyEvents==0){
                    getBlueRequest(2);
                    replyEvents++;
                }

                break;
            case 303:
                //连接成功
                mRecyclerView.setEnabled(true);
                // connectAttempt goes back to 0 so the list accepts a tap again. This class posts 303 from
                // onServicesDiscovered.
                connectAttempt = 0;
                // The spinner shows while the pairing-info command is written and its reply read.
                mRefreshLayout.setRefreshing(true);
                Log.d("hhh33","handleMessage_EVENT_TYPE_BLE_CONNECT:");
                // Writes the pairing-info command; the characteristic value in the callback
                // decides whether a pairing code must be exchanged.
                BluetoothLe.getDefault().writeDataToCharacteristic(TAG, CmdHelper.getPairingInfo(), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {

                        // pairingInfoHandled is reset to 0 in onItemClick and set to 1 after the first
                        // callback. Only the first success or failure of a connect attempt moves
                        // on to pairing or saving, and later callbacks are ignored.
                        if (pairingInfoHandled==0){
                            Log.d("hhh33","发送蓝牙数据成功");
                            // The reply is read from a fixed 20-byte buffer, so indexes 0 and 3
                            // below are always in range.
                            byte[] bs = new byte[20];
                            BaseCmdUtil.copy(characteristic.getValue(), bs);
                            // Java bytes are signed, so the first byte is masked to 0..255 before
                            // comparing: a byte of -61 becomes 195, which equals 0xc3. A reply
                            // with any other first byte still sets pairingInfoHandled, leaving the
                            // attempt with nothing saved and no navigation.
                            if ((bs[0] & 0xff) == 0xc3) {
                                // bs[3] of 1 or 2 leads to the pairing-code exchange; any other
                                // value saves the device directly.
                                if (bs[3] == 2 || bs[3] == 1) {
                                    // showDialogPairing shows a dialog, so it is posted to the UI
                                    // thread.
                                    runOnUiThread(() -> showDialogPairing());
                                } else {
                                    isConnecting = false;
                                    // The device is saved before the connection test below, so it
                                    // stays stored even when no navigation follows.
                                    SPHelper.saveBLEDevice(connectDevice);
                                    Log.d("gff333","connectDevice_1:"+ new Gson().toJson(connectDevice));

                                    // Each origin goes to PairSuccessActivity only while
                                    // BluetoothLe still reports a connection; only the
                                    // PersonInfoActivity origin also sets
                                    // AppApplication.firstConnect to 1.
                                    if (fromActivity.equals("PersonInfoActivity")){
                                        if (BluetoothLe.getDefault().getConnected()){
                                            IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);
                                            AppApplication.firstConnect=1;


                                        }
                                    }else if (fromActivity.equals("MainActivity")){
                                        if (BluetoothLe.getDefault().getConnected()){
                                            IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);

                                        }
                                    }else if (fromActivity.equals("AddMemberActivity")){
                                        if (BluetoothLe.getDefault().getConnected()){
                                            IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);

                                        }

                                    }
                                }

                            }
                            pairingInfoHandled=1;
                        }
                    }

                    @Override
                    public void onFailed(WriteBleException ex) {
                        Log.d("hhh33","发送蓝牙数据失败:"+pairingInfoHandled);
                        if (pairingInfoHandled==0){
                            isConnecting = false;
                            SPHelper.saveBLEDevice(connectDevice);
                            Log.d("gff333","connectDevice_2:"+ new Gson().toJson(connectDevice));
                            Log.d("GFF32f","fromActivity:"+fromActivity);

                            if (fromActivity.equals("PersonInfoActivity")){
                                if (BluetoothLe.getDefault().getConnected()){
                                    IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);
                                    AppApplication.firstConnect=1;
                                    Log.d("FDD3232","ISCONNECT:"+BluetoothLe.getDefault().getConnected());

                                }
                            }else if (fromActivity.equals("MainActivity")){
                                if (BluetoothLe.getDefault().getConnected()){
                                    IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);

                                }
                            }else if (fromActivity.equals("AddMemberActivity")){
                                if (BluetoothLe.getDefault().getConnected()){
                                    IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, PairSuccessActivity.class);

                                }

                            }

                            // initView makes the skip button visible for the PersonInfoActivity
                            // and AddMemberActivity origins and hides it for MainActivity, so only
                            // the former store the "first" preference here.
                            if (btnSkip.getVisibility()==View.VISIBLE){
                                SharePreferenceUtils.putString(ScanDeviceActivity.this,"first","first");
                            }


                            pairingInfoHandled=1;
                        }

                    }
                });
                break;
            case 23:
                //连接超时
                // The timeout of an attempt that has ended, or of a tap that started none, is stale.
                if (!isConnecting) {
                    break;
                }
                // Any type other than 1 shows the connect-fail title.
                showScanDialog(3);
                isConnecting = false;
                connectDevice = null;
                if (mAdapter != null) {
                    // -1 takes the connecting mark off the row that onItemClick passed to
                    // connecting.
                    mAdapter.connecting(-1);
                    Log.d("GFF32","连接超时_刷新列表："+showList.size());

                }
                connectAttempt = 0;

                break;
            case 302:
                //连接断开或连接失败
                Log.d("hhh33","收到evenbus连接失败:");
                Log.d("GFF32","连接超时_EVENT_TYPE_BLE_DISCONNECT");
                // A new tap is let through again: the list is re-enabled and connectAttempt goes
                // back to 0.
                mRecyclerView.setEnabled(true);
                connectAttempt = 0;
                mRefreshLayout.setRefreshing(true);

                // pairingDialog is created only by showDialogPairing. A disconnect while the pairing-code
                // prompt shows also clears the saved device, model and update data and closes the
                // link.
                if (pairingDialog != null && pairingDialog.isShowing()) {
                    pairingDialog.dismiss();
                    SPHelper.saveBLEDevice(null);
                    SPHelper.saveDeviceModel(null);
                    SPHelper.saveDeviceUpdate(null);
                    BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});

                    BluetoothLe.getDefault().stopScan();
                    BluetoothLe.getDefault().close(3);

                }

                // The fail dialog appears only when the list is empty, the screen is not finishing
                // and an attempt was under way; showList is cleared just below, after this test.
                if (showList.size()==0&&!isFinishing()&&isConnecting){
                    showScanDialog(2);
                }

                // The attempt state and list are emptied before isOpenBle(4) re-runs the checks,
                // which rebuild the list and scan again when they pass.
                isConnecting = false;

                connectDevice = null;
                if (mAdapter != null) {
                    mAdapter.connecting(-1);
                    showList.clear();
                    mAdapter.setData(showList,0);
                    Log.d("GFF32","连接超时_刷新列表："+showList.size());

                }
                isOpenBle(4);
                break;
            case 300:
                // Event 300 re-runs the whole permission and Bluetooth check chain.
                isOpenBle(5);
                break;

        }
    }
    private int connectAttempt;
    /**
     * Shows the waiting dialog and writes a pairing code; the reply decides between saving the
     * device and tearing the link down to start over. A fresh view is inflated on each call, but
     * only the first is used because the dialog is built once.
     */
    private void showDialogPairing() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialgo_tips, null);

        if (pairingDialog == null) {
            pairingDialog = DialogHelperNew.getConfirmDialog(this, view, false);
        }
        pairingDialog.show();
        // The pairing code is built from four fixed 0x01 arguments.
        BluetoothLe.getDefault().writeDataToCharacteristic(TAG, CmdHelper.setPairingcode(0x01, 0x01, 0x01, 0x01), new OnLeWriteCharacteristicListener() {

            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {

                byte[] bs = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), bs);
                // Only replies whose unsigned first byte is 0x8c and whose bs[1] is 0x02 are acted
                // on; others leave the dialog showing.
                if ((bs[0] & 0xff) == 0x8c) {
                    runOnUiThread(() -> {
                        switch (bs[1]) {
                            case 0x02:
                                // bs[3] of 1 accepts the code and 2 or 3 rejects it; any other
                                // value changes nothing.
                                if (bs[3] == 1) {
                                    //配对码正确
                                    isConnecting = false;
                                    SPHelper.saveBLEDevice(connectDevice);
                                    Log.d("gff333","connectDevice_3:"+ new Gson().toJson(connectDevice));
                                    pairingDialog.dismiss();
                                    if (fromActivity.equals("PersonInfoActivity")){
                                        // The PersonInfoActivity origin starts MainActivityNew
                                        // and finishes this activity. The MainActivity origin
                                        // returns result 200 to its caller.
                                        Intent intent = new Intent(ScanDeviceActivity.this, MainActivityNew.class);
                                        intent.putExtra("isConnect", "true");
                                        startActivity(intent);
                                        finish();
                                    }else if (fromActivity.equals("MainActivity")){
                                        // Result code 200 is returned to the caller for the
                                        // MainActivity origin.
                                        setResult(200);
                                        finish();
                                    }else if (fromActivity.equals("AddMemberActivity")){
                                        IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, MainActivityNew.class);

                                    }
                                } else if (bs[3] == 3 || bs[3] == 2) {
                                    //不正确
                                    pairingDialog.dismiss();
                                    isConnecting = false;
                                    // Rejection clears the saved device, model and update data,
                                    // disables notification on READ, stops scanning and calls
                                    // close(4) before showing the fail dialog, emptying the list
                                    // and re-running the checks at isOpenBle(6).
                                    SPHelper.saveBLEDevice(null);
                                    SPHelper.saveDeviceModel(null);
                                    SPHelper.saveDeviceUpdate(null);
                                    BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
                                    BluetoothLe.getDefault().stopScan();
                                    BluetoothLe.getDefault().close(4);
                                    showScanDialog(5);
                                    connectDevice = null;
                                    if (mAdapter != null) {
                                        mAdapter.connecting(-1);
                                        showList.clear();
                                        mAdapter.setData(showList,1);
                                    }
                                    isOpenBle(6);
                                }
                                break;

                        }
                    });

                }

            }

            @Override
            public void onFailed(WriteBleException ex) {
                pairingDialog.dismiss();
                isConnecting = false;
                SPHelper.saveBLEDevice(null);
                SPHelper.saveDeviceModel(null);
                SPHelper.saveDeviceUpdate(null);
                BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
                BluetoothLe.getDefault().stopScan();
                BluetoothLe.getDefault().close(5);

                showScanDialog(4);
                connectDevice = null;
                if (mAdapter != null) {
                    mAdapter.connecting(-1);
                    showList.clear();
                    mAdapter.setData(showList,2);
                }
                isOpenBle(7);
            }
        });
    }


    /**
     * Scans for 10000 ms (10 s) for devices advertising either service UUID; a report delay of 0
     * delivers each device through onScanResult, so onBatchScanResults only logs.
     */
    private void scan() {
        UUID[] serviceUuids = new UUID[]{BluetoothUUID.SERVICE, BluetoothUUID.SERVICE_PAIR};
        mBluetoothLe.setScanPeriod(10000)
                .setReportDelay(0)
                .setScanWithServiceUUID(serviceUuids)
                .startScan(new OnLeScanListener() {
                    @Override
                    public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {

                        BLEDevice bleDevice = new BLEDevice();
                        bleDevice.mDeviceAddress = device.getAddress();
                        // TextUtils.isEmpty also covers null, so the null test before it adds
                        // nothing.
                        if (device.getName() != null && !TextUtils.isEmpty(device.getName())) {
                            bleDevice.mDeviceName = device.getName();
                        } else {
                            //无名称时用地址末四位作为名称
                            String address = device.getAddress().replace(":", "");
                            // Worked example: AA:BB:CC:DD:EE:FF loses its colons to become
                            // AABBCCDDEEFF, whose last four characters EEFF become the name.
                            bleDevice.mDeviceName = address.substring(address.length()-4, address.length());

                        }

                        bleDevice.mRssi = rssi;
                        bleDevice.setmBytes(scanRecord.getBytes());
                        bleDevice.setScanRecord(scanRecord);
                        // List.contains uses BLEDevice.equals to drop repeat reports; each new
                        // device triggers a full sort, which needs BLEDevice to be Comparable.
                        if (!showList.contains(bleDevice)) {
                            showList.add(bleDevice);
                            Collections.sort(showList);

                            if (mAdapter == null) {
                                mAdapter = new ScanDeviceAdapter(ScanDeviceActivity.this, showList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnItemClickListener(ScanDeviceActivity.this);
                            } else {
                                mAdapter.setList(showList);
                            }

                        }
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        Log.e("FDDEE32", "扫描到设备：" + results.toString());
                    }

                    @Override
                    public void onScanCompleted() {
                        // At the end of the scan period the scan is stopped and the refresh
                        // spinner ends.
                        mBluetoothLe.stopScan();
                        mRefreshLayout.onComplete();
                        Log.d("kh432", "完成11");
                    }

                    @Override
                    public void onScanFailed(ScanBleException ex) {
                        Log.e(TAG, "扫描错误：" + ex.toString());
                        Log.d("kh432", "扫描错误：" + ex.toString());
                        // Any scan error clears isConnecting.
                        isConnecting = false;

                        // Status 6 is handled as an ordinary end of scan and warns only if nothing
                        // was found; every other status shows the not-found dialog.
                        if (ex.getStatus()==6){
                            onScanCompleted();
                            mBluetoothLe.stopScan();
                            if (showList.size()==0) {
                                showScanDialog(1);
                            }
                        }else{
                            showScanDialog(1);
                        }


                    }
                });
    }

    /**
     * Built once and reused; its content view is replaced on every call to showScanDialog.
     */
    Dialog scanFailDialog;

    /**
     * Type 1 shows the not-found title and every other type the connect-fail title; beyond that
     * the number is only logged.
     */
    private void showScanDialog(int type) {
        Log.d("kh432","type:"+type);
        if (scanFailDialog == null) {
            scanFailDialog = new Dialog(this, R.style.center_dialog);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_scan_failed, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        if (type==1){
            tvTitle.setText(getResources().getString(R.string.device_not_found_title));
        }else{
            tvTitle.setText(getResources().getString(R.string.connect_fail));
        }

        // Confirming only dismisses, and setCancelable(false) stops back or outside taps from
        // closing it.
        view.findViewById(R.id.tvSure).setOnClickListener(v -> scanFailDialog.dismiss());
        scanFailDialog.setContentView(view);
        scanFailDialog.setCancelable(false);
        Window window = scanFailDialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // The dialog spans 80% of the screen width, so a 1080 px display gives (int) 864.0 = 864
        // px.
        windowLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(windowLayoutParams);

        // The dialog is shown only when some activity has resumed since registration and its decor
        // view is visible; otherwise it is set up but not shown.
        if (getAliveActivity()!=null){
            if ((getAliveActivity().getWindow().getDecorView().getVisibility()==View.VISIBLE)) {
                scanFailDialog.show();
            }
        }

    }

    public Activity getAliveActivity() {
        return aliveActivity;
    }

    /**
     * Rebuilds the list: clears showList, adds bonded devices whose names pass the filter, hands
     * the list to the adapter (creating it on first use) and then starts scan(), whose results
     * join the same list.
     */
    private void getScanDevice(int from){
        Log.d("GFD342","b:"+from);

        mRefreshLayout.setRefreshing(true);
        showList.clear();

        // getDefaultAdapter returns null on hardware without Bluetooth; then no bonded entries are
        // added, but scan() still runs.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null){
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices!=null&&pairedDevices.size()>0){
                for (BluetoothDevice device : pairedDevices) {
                    // Null or empty names are skipped before toUpperCase is called on them.
                    if (!TextUtils.isEmpty(device.getName())) {
                        // Matching ignores case by upper-casing. Because && binds tighter than ||,
                        // the AUDIO exclusion applies only to the parenthesised group; a name
                        // containing any of the later substrings is kept even if it contains
                        // AUDIO.
                        if ((device.getName().toUpperCase().contains("S5")
                                ||device.getName().toUpperCase().contains("S10")
                                ||device.getName().toUpperCase().contains("CS20")
                                ||device.getName().toUpperCase().contains("CV10")
                                ||device.getName().toUpperCase().contains("SYMPHONY")
                                ||device.getName().toUpperCase().contains("EMPRESS")
                                ||device.getName().toUpperCase().contains("C31")
                                ||device.getName().toUpperCase().contains("KH")
                                ||device.getName().toUpperCase().contains("HT")
                                ||device.getName().toUpperCase().contains("FT")
                                ||device.getName().toUpperCase().contains("Q19")
                                ||device.getName().toUpperCase().contains("LNV")
                                ||device.getName().toUpperCase().contains("C20")
                                ||device.getName().toUpperCase().contains("SW")
                                ||device.getName().toUpperCase().contains("LT")
                                ||device.getName().toUpperCase().contains("DS")
                                ||device.getName().toUpperCase().contains("YU")
                                ||device.getName().toUpperCase().contains("JHX")
                                ||device.getName().toUpperCase().contains("CTP")
                                ||device.getName().toUpperCase().contains("5E")
                                ||device.getName().toUpperCase().contains("XS10")
                                ||device.getName().toUpperCase().contains("BL")
                                ||device.getName().toUpperCase().contains("F8")
                                ||device.getName().toUpperCase().contains("B16")
                                ||device.getName().toUpperCase().contains("TYJI")
                                ||device.getName().toUpperCase().contains("P16")
                                ||device.getName().toUpperCase().contains("S30")
                                ||device.getName().toUpperCase().contains("S20")
                                ||device.getName().toUpperCase().contains("HCAREGO")
                                ||device.getName().toUpperCase().contains("S50")
                                ||device.getName().toUpperCase().contains("S80")
                                ||device.getName().toUpperCase().contains("P66")
                                ||device.getName().toUpperCase().contains("AWB")
                                ||device.getName().toUpperCase().contains("GTS2")
                                ||device.getName().toUpperCase().contains("GTR1")
                                ||device.getName().toUpperCase().contains("HULDEL")
                                ||device.getName().toUpperCase().contains("K18")
                                ||device.getName().toUpperCase().contains("Q15")
                                ||device.getName().toUpperCase().contains("K20")
                                ||device.getName().toUpperCase().contains("CIRO")
                                ||device.getName().toUpperCase().contains("Q18")
                                ||device.getName().toUpperCase().contains("Q6")
                                ||device.getName().toUpperCase().contains("I6")
                                ||device.getName().toUpperCase().contains("Q23")
                                ||device.getName().toUpperCase().contains("FIT")
                                ||device.getName().toUpperCase().contains("CW13")
                                ||device.getName().toUpperCase().contains("CW16")
                                ||device.getName().toUpperCase().contains("CW26")
                                ||device.getName().toUpperCase().contains("CW12")
                                ) && !device.getName().toUpperCase().contains("AUDIO")
                                ||device.getName().toUpperCase().contains("Q29")
                                ||device.getName().toUpperCase().contains("C67")
                                ||device.getName().toUpperCase().contains("DREAMIT")
                                ||device.getName().toUpperCase().contains("EASY2023")
                                ||device.getName().toUpperCase().contains("FIT-AGE")
                                ||device.getName().toUpperCase().contains("CW16")
                                ||device.getName().toUpperCase().contains("FT805HR")
                                ||device.getName().toUpperCase().contains("K18 PRO")
                                ||device.getName().toUpperCase().contains("C60")
                                ||device.getName().toUpperCase().contains("GTS3")
                                ||device.getName().toUpperCase().contains("GTS4-")
                                ||device.getName().toUpperCase().contains("GTR1")
                                ||device.getName().toUpperCase().contains("QHCGO2")
                                ||device.getName().toUpperCase().contains("GTS2")
                                ||device.getName().toUpperCase().contains("F1")
                        ){

                            BLEDevice bleDevice = new BLEDevice();
                            bleDevice.mDeviceAddress = device.getAddress();
                            bleDevice.mDeviceName = device.getName();
                            // Bonded entries have no scan reading, so they get a fixed RSSI of
                            // -10.
                            bleDevice.mRssi = -10;
                            // The bonded flag makes onItemClick show the unbind prompt instead of
                            // connecting.
                            bleDevice.setBonded(true);
                            showList.add(bleDevice);

                        }
                    }
                }
            }
        }
        if (mAdapter!=null){
            mAdapter.setData(showList,3);
        }else{
            mAdapter = new ScanDeviceAdapter(ScanDeviceActivity.this, showList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(ScanDeviceActivity.this);
        }

        scan();

    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        if (fromActivity.equals("PersonInfoActivity")){
            IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, MainActivityNew.class);
        }
        else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            // When no rationale should be shown, as after a permanent refusal, the dialog offers
            // the app-details settings page; otherwise the screen finishes.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsLocation[0])) {
                mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this, getResources().getString(R.string.permisson_location_title),
                        getResources().getString(R.string.permisson_location_tips),
                        getResources().getString(R.string.permisson_location_open),
                        view -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            // Returns under ACCESS_FINE_LOCATION_REQUEST_CODE, so onActivityResult
                            // checks the grant again.
                            startActivityForResult(intent, ACCESS_FINE_LOCATION_REQUEST_CODE);
                        },view -> {
                            mDialog.dismiss();
                            finish();
                        });

            } else {
                finish();
            }

        } else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE_BACK) {
            Log.d("jjj433", "2222");
            mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this,
                    getResources().getString(R.string.location_back_title),
                    getResources().getString(R.string.location_back_tips4),
                    getResources().getString(R.string.permisson_location_open),
                    view -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                        startActivityForResult(intent, ACCESS_FINE_LOCATION_REQUEST_CODE_BACK);
                    },
                    view -> {
                        // Declining background location still builds the list and scans.
                        getScanDevice(2);
                        mDialog.dismiss();
                    });

        } else if (requestCode == REQUEST_CODE_BLUETOOH) {
            Log.d("dfede333", "请求权限...");
            mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this, "",
                    getResources().getString(R.string.need_use_permission),
                    getResources().getString(R.string.dialog_sure),
                    view -> {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                        // Returns into the REQUEST_CODE_BLUETOOH case of onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_BLUETOOH);
                    },view -> {
                        mDialog.dismiss();
                        finish();

                    });

        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            if (permissionsLocationBack!=null){
                if (!checkSelfPermission(permissionsLocationBack)){
                    Log.d("jjj433","3333");
                    mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this, getResources().getString(R.string.location_back_title),
                            getResources().getString(R.string.location_back_tips4),
                            getResources().getString(R.string.dialog_sure),
                            view -> requestPermissions(ACCESS_FINE_LOCATION_REQUEST_CODE_BACK, permissionsLocationBack),
                            view -> mDialog.dismiss());
                }else {
                    isOpenBle(8);
                }
            }else {
                isOpenBle(9);
            }


        } else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE_BACK) {
            isOpenBle(10);
        } else if (requestCode == REQUEST_CODE_BLUETOOH) {
            isOpenBle(11);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mRefreshLayout.onComplete();
        Log.d("kh432", "完成22");
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap with Bluetooth off only shows a toast.
        if (!BluetoothLe.getDefault().isBluetoothOpen()) {
            showToast(getResources().getString(R.string.fresh_ble_close));
            return;
        }
        if (isConnecting) {
            ToastUtil.showToast(getResources().getString(R.string.connect_device_str));
            return;
        }
        // The list stays disabled until event 303 or 302 enables it again.
        mRecyclerView.setEnabled(false);
        // connectAttempt is 0 while no connection is under way. A tap that starts connecting sets it to 1,
        // and events 303, 23 and 302 or a pull to refresh set it back to 0.
        if (connectAttempt == 0) {
            // 30 * 1000 ms gives 30 s before event 23 is posted; an earlier tap's timeout goes.
            mHandler.removeCallbacks(connectTimeOut);
            mHandler.postDelayed(connectTimeOut, 30 * 1000);
            pairingInfoHandled=0;
            mRefreshLayout.setRefreshing(false);
            // A bonded device is not connected: the prompt sends the user to the system Bluetooth
            // settings and sets ifSetBle so onResume rebuilds the list. The timeout posted above
            // then meets isConnecting false and does nothing.
            if (showList.get(position).isBonded()) {
                mDialog = DialogHelperNew.showRemindDialog(this, getResources().getString(R.string.device_unbind_ios_1),
                        getResources().getString(R.string.device_unbind_ios_3),
                        getResources().getString(R.string.dialog_sure),
                        view1 -> {
                            ifSetBle=true;
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            mDialog.dismiss();
                        }
                        , view1 ->{
                            mDialog.dismiss();
                            ifSetBle=false;
                        }
                );
            } else {
                // The state is marked connecting and scanning is stopped before startConnect is
                // called with the chosen address.
                connectAttempt = 1;
                mAdapter.connecting(position);
                connectDevice = showList.get(position);
                isConnecting = true;
                mBluetoothLe.stopScan();
                mBluetoothLe.startConnect(connectDevice.mDeviceAddress);
            }
        }
    }

    @Override
    public void onRefreshing() {
        connectAttempt = 0;
        LogUtil.d("mBluetoothLe.getScanning():" + mBluetoothLe.getScanning());
        if (isConnecting || mBluetoothLe.getScanning()) {
            mRefreshLayout.onComplete();
            Log.d("kh432", "完成33");
            return;
        }
        isOpenBle(12);
    }

    private void isOpenBle(int from) {

        Log.d("GFD34f","c:"+from);
        //Android 12 蓝牙
        if (Build.VERSION.SDK_INT >= 31 &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if (connectPermissionDialog == null) {
                connectPermissionDialog = new CommonDialog.Builder(this)
                        .isVertical(false)
                        .setTitle(R.string.bluetooth_permission_not_enabled)
                        .setLeftButton(R.string.cancel, (di, which) -> {
                            di.dismiss();

                        })
                        .setMessage(R.string.blue_permission_not_enabled_content)
                        .setRightButton(R.string.dialog_sure, (di, which) -> {
                            // Sent under REQUEST_CODE_BLUETOOH, so a grant re-enters isOpenBle(11)
                            // and a refusal shows the settings dialog.
                            requestPermissions(REQUEST_CODE_BLUETOOH, permissionsBluetoothConnect);

                            Log.d("FF4d332", "请求蓝牙权限...");
                            di.dismiss();
                        })
                        .create();
            }
            connectPermissionDialog.show();
            return;
        }
        getBlueRequest(1);
    }

    private CommonDialog connectPermissionDialog;
    private CommonDialog bluetoothOffDialog;


    private void getBlueRequest(int from) {
        // Checks that Bluetooth is on, then the scan permissions for the API level, and starts the
        // list and scan through getScanDevice once they pass.
        Log.d("khf432", "getBlueRequest_a:" + from);
        if (!BluetoothLe.getDefault().isBluetoothOpen()) {
            // With Bluetooth off the spinner ends and a dialog built once offers the system enable
            // prompt.
            mRefreshLayout.onComplete();
            //蓝牙已关闭
            if (bluetoothOffDialog == null) {
                bluetoothOffDialog = new CommonDialog.Builder(this)
                        .isVertical(false)
                        .setTitle(R.string.fresh_ble_close)
                        .setLeftButton(R.string.cancel, (di, which) -> {
                            di.dismiss();
                        })
                        .setMessage(R.string.open_ble)
                        .setRightButton(R.string.dialog_sure, (di, which) -> {
                            // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on,
                            // started with request code 1.
                            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                            di.dismiss();
                        })
                        .create();
            }
            bluetoothOffDialog.show();

        } else {
            // From API 31, BLE scanning needs BLUETOOTH_SCAN; below it, Android requires location
            // permission instead, so the location path with its optional background prompt is
            // taken.
            if (Build.VERSION.SDK_INT >= 31) {
                //有权限，开始扫描，
                if (checkSelfPermission(permissionsBluetooth)) {
                    getScanDevice(3);
                    //无权限，申请
                } else {
                    Log.d("ggg343", "请求权限..11111.");

                    requestPermissions(REQUEST_CODE_BLUETOOH, permissionsBluetooth);
                }
            } else {
                if (!checkSelfPermission(permissionsLocation)) {
                    requestPermissions(ACCESS_FINE_LOCATION_REQUEST_CODE, permissionsLocation);
                } else {

                    if (permissionsLocationBack!=null){
                        if (!checkSelfPermission(permissionsLocationBack)){
                            Log.d("jjj433","4444");
                            // The background-location prompt from this path appears at most once
                            // per activity, since backgroundPromptShown is set to 0 only in initView.
                            if (backgroundPromptShown==0){
                                mDialog = DialogHelperNew.showRemindDialog(ScanDeviceActivity.this, getResources().getString(R.string.location_back_title),
                                        getResources().getString(R.string.location_back_tips4),
                                        getResources().getString(R.string.dialog_sure),
                                        view -> requestPermissions(ACCESS_FINE_LOCATION_REQUEST_CODE_BACK, permissionsLocationBack),
                                        view -> mDialog.dismiss());
                                backgroundPromptShown=1;
                            }

                        }else {
                            getScanDevice(4);
                        }
                    }else {
                        getScanDevice(5);
                    }

                }
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onBackPressed() {
        if (isConnecting) {
            showToast(getResources().getString(R.string.connect_device_str));
        } else {
            if (fromActivity.equals("PersonInfoActivity")){
                mBluetoothLe.stopScan();
                mBluetoothLe.destroy(TAG);
                // The PersonInfoActivity origin goes on to MainActivityNew instead of returning.
                IntentUtil.goToActivityAndFinish(ScanDeviceActivity.this, MainActivityNew.class);

            }else if (fromActivity.equals("MainActivity")){
                mBluetoothLe.stopScan();
                mBluetoothLe.destroy(TAG);
                finish();
            }else if (fromActivity.equals("AddMemberActivity")){
                mBluetoothLe.stopScan();
                mBluetoothLe.destroy(TAG);
                finish();
            }

        }
    }

    /**
     * Set when the user leaves for Bluetooth settings from the bonded-device prompt; onResume then
     * rebuilds the list once and clears it.
     */
    private boolean ifSetBle;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("FF4332","ifSetBle:"+ifSetBle);
        if (ifSetBle){
            getScanDevice(6);
            ifSetBle=false;
        }
    }

    @Override
    protected void onDestroy() {
        AppApplication.getActivities().remove(this);
        AppApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);

        if (mBluetoothLe!=null){
            mBluetoothLe.stopScan();
            mBluetoothLe.destroy(TAG);
        }
        isConnecting = false;
        ifSetBle=false;
        if (connectPermissionDialog!=null){
            connectPermissionDialog.cancel();
            connectPermissionDialog=null;
        }
        if (bluetoothOffDialog!=null){
            bluetoothOffDialog.cancel();
            bluetoothOffDialog=null;
        }
        if(mHandler!=null) {
            mHandler.removeCallbacks(connectTimeOut);
        }
        super.onDestroy();
    }

    /**
     * Created on the first showDialogPairing call and reused; case 302 checks it to decide whether
     * a disconnect also clears the saved device data.
     */
    Dialog pairingDialog;
}
