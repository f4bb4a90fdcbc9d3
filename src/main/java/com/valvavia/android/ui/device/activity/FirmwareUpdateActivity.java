/*
 * Downloads a firmware zip and flashes it to the bound BLE device with the Nordic DFU library,
 * showing both phases on one progress bar. initView reads the pending update and bound device from
 * SPHelper, gets storage permission and starts a background download. The download thread reports
 * only through mHandler, and its completing message makes downLoadRate pick a route: updateDfu
 * first commands the device into DFU mode, while startDfu goes straight to scanning when the
 * stored DFU name already contains "DfuTarg". startDfu connects to the first DFU-named device and,
 * once its services are discovered, hands the zip to the DFU service, whose progress listener
 * reports back and finishes the screen. The shared finishOnDisconnect flag lets each step close
 * the link on purpose without the following 302 message ending the screen, and onDestroy then
 * marks the device connected, saves it and reconnects.
 */
package com.valvavia.android.ui.device.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ThreadUtil;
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
import com.valvavia.android.util.file.FileUtil;
import com.valvavia.android.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 固件升级
 */
public class FirmwareUpdateActivity extends BaseActivity {
    /**
     * Bound by FirmwareUpdateActivity_ViewBinding; shows the download percentage first, then the
     * DFU percentage after updateDfu resets it to 0.
     */
    @BindView(R.id.pb_update_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.progressRate)
    TextView progressRate;
    /**
     * Shows the firmware size in KB once progress messages arrive.
     */
    @BindView(R.id.tvTips)
    TextView tvTips;
    /**
     * Shows the current phase text and, at the end, success or failure.
     */
    @BindView(R.id.tvTips2)
    TextView tvTips2;
    /**
     * initView overwrites this before downLoadFile runs, choosing the folder by SDK level; the DFU
     * step later reads the same folder plus fileName, so both must agree.
     */
    private String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SDKDemo/Device_update/";//准备下载的固件路径
    private DeviceUpdate deviceUpdate;//固件信息
    private BLEDevice bleDevice;//绑定设备
    private String downUrl;//下载地址
    /**
     * Set per download from the current time, so each run writes its own zip; setConnectListener
     * reads it to give the DFU service that same file.
     */
    private String fileName;//文件名
    /**
     * Set by the scan in startDfu and read once services are discovered, for the address handed to
     * the DFU service.
     */
    private BluetoothDevice mDfuDevice;//升级时dfu蓝牙
    /**
     * Values of what for messages posted to mHandler; DOWN_UPDATE carries downloaded bytes in arg1
     * and total bytes in arg2.
     */
    private final static int DOWN_FAILD = 0;    //下载失败
    private final static int DOWN_UPDATE = 1;   //下载进行中
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void initView() {
        super.initView();
        // From Android Q the app-specific documents folder is used, otherwise the public pictures
        // folder; both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/SDKDemo/Device_update/";
        } else {
            saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SDKDemo/Device_update/";
        }
        titleName.setText(getResources().getString(R.string.device_update_title));
        // Default: a 302 message ends the screen as a failure; cleared below whenever the link is
        // closed on purpose.
        finishOnDisconnect = true;
        deviceUpdate = SPHelper.getDeviceUpdate();
        // With no pending update nothing is downloaded and the DFU progress listener is not
        // registered, so the screen just shows its empty layout.
        if (null == deviceUpdate) {
            return;
        }
        downUrl = deviceUpdate.getFileUrl();//下载地址
        bleDevice = SPHelper.getBindBLEDevice();
        //判断是不是dfu
        if (bleDevice.mDeviceDfuName != null && bleDevice.mDeviceDfuName.contains("DfuTarg")) {//dfu
            // A stored DFU name containing "DfuTarg" sends downLoadRate straight to startDfu
            // later; the normal link is closed now, and the flag is cleared so one following 302
            // message is absorbed instead of finishing the screen.
            finishOnDisconnect = false;
            bleDevice.setConnected(false);
            SPHelper.saveBLEDevice(bleDevice);
            BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
            BluetoothLe.getDefault().close(1);
        }
        // The download starts here when permissions are already held, otherwise from
        // requestPermissionsSuccess; a refusal finishes the screen.
        if (!checkSelfPermission(permissions)) {
            requestPermissions(WRITE_EXTERNAL_STORAGE_REQUEST_CODE, permissions);
        } else {
            downLoadFile(downUrl);
        }
        // Stays registered for the life of the screen; onDestroy unregisters it.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }



    @Override
    public void requestPermissionsSuccess(int requestID) {
        super.requestPermissionsSuccess(requestID);
        downLoadFile(downUrl);
    }

    @Override
    public void requestPermissionsFail(int requestID) {
        // Without storage permission no download can be written, so the screen closes and
        // onDestroy restores the link.
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_update_device;
    }

    /***
     * 下载文件*
     * @param fileUrl 文件地址
     */
    private void downLoadFile(final String fileUrl) {
        File file = new File(saveDir);
        if (!file.exists()) {
            FileUtil.createOrExistsDir(file);
        }
        // A timestamp name gives each run its own file, so the delete below only matters for two
        // runs in the same millisecond.
        fileName = System.currentTimeMillis() + ".zip";
        final File firmwareFile = new File(saveDir + fileName);
        //删除同名旧文件
        if (firmwareFile.exists()) {
            FileUtil.deleteFile(firmwareFile);
        }
        // The network work runs off the main thread and talks back only through mHandler;
        // exceptions that escape downloadUpdateFile, which can only come from closing the streams,
        // are just printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    downloadUpdateFile(fileUrl, firmwareFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载固件，返回已下载的字节数
     */
    private long downloadUpdateFile(String urlStr, File file) throws IOException {
        // down_step is subtracted from the percentage in the throttle test below; updateCount
        // counts progress messages sent, not percent.
        int down_step = 1;
        int totalSize;
        int downloadCount = 0;
        int updateCount = 0;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(urlStr);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connecting may wait 10 s and each read 20 s before throwing, which lands in the
            // catch and reports DOWN_FAILD.
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setReadTimeout(20 * 1000);
            // -1 when the server sends no length; that case skips per-chunk progress and is
            // reported once after the loop.
            totalSize = httpURLConnection.getContentLength();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 404) {
                mHandler.sendEmptyMessage(DOWN_FAILD);
            }
            inputStream = httpURLConnection.getInputStream();
            // false truncates the target file if it already exists.
            outputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[2048];
            int readsize = 0;
            while ((readsize = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readsize);
                downloadCount += readsize; // 时时获取下载到的大小
                // Throttle: the first chunk always posts, then a message goes out only while
                // percent - 1 exceeds the messages already sent. E.g. total 100000: 2048 bytes
                // posts with updateCount 0; at 4096 bytes 4 - 1 = 3 > 1 posts again. Percent
                // reaches 100 only on the final chunk, when updateCount is at most 98, so while
                // downloadCount * 100 fits in an int a full download always posts the message
                // downLoadRate needs to start DFU.
                if (totalSize > 0 && (updateCount == 0 || (downloadCount * 100 / totalSize - down_step) > updateCount)) {
                    updateCount++;
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWN_UPDATE;
                    msg.arg1 = downloadCount;
                    msg.arg2 = totalSize;
                    mHandler.sendMessage(msg);// 给下载中进度传递
                }
            }
            if (totalSize < 0) {
                // Sent without its length: the size is known once the whole file is in.
                mHandler.obtainMessage(DOWN_UPDATE, downloadCount, downloadCount).sendToTarget();
            }
        } catch (Exception e) {
            // Any failure in connecting, reading or writing posts DOWN_FAILD and stops; the
            // partial file stays on disk.
            mHandler.sendEmptyMessage(DOWN_FAILD);
            return downloadCount;
        } finally {
            // Runs on success and failure; an IOException from close leaves the method and is
            // printed by the thread in downLoadFile.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return downloadCount;
    }

    /**
     * 更新下载进度
     *
     * @param downLoadedSize 已下载大小
     * @param totalSize      文件总大小
     */
    private void downLoadRate(long downLoadedSize, long totalSize) {
        // Runs on the main thread from mHandler. Reaching the total counts as done: e.g. 204800 of
        // 204800 bytes shows 100% and 200KB, then 500 ms later the update starts. When the length
        // was unknown both values are the byte count, so this branch is taken at once.
        if (downLoadedSize >= totalSize) {
            mProgressBar.setProgress((int) ((downLoadedSize * 100) / (totalSize)));
            progressRate.setText((int) ((downLoadedSize * 100) / (totalSize)) + "%");
            tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + (totalSize / 1024) + "KB");
            tvTips2.setText(getResources().getString(R.string.device_update_ing));
            //下载结束，准备升级
            ThreadUtil.delayTask(() -> {
                tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + (totalSize / 1024) + "KB");
                if (bleDevice.mDeviceDfuName != null && bleDevice.mDeviceDfuName.contains("DfuTarg")) {//dfu
                    startDfu();
                } else {//normal
                    updateDfu();
                }
            }, 500);
        } else {
            mProgressBar.setProgress((int) ((downLoadedSize * 100) / (totalSize)));
            progressRate.setText((int) ((downLoadedSize * 100) / (totalSize)) + "%");
            tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + (totalSize / 1024) + "KB");
            tvTips2.setText(getResources().getString(R.string.device_update_ing));
        }
    }

    /**
     * Created as a field on the main thread, so messages from the download thread and the write
     * timeout run where views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_FAILD:
                    LogUtil.d("升级文件下载失败");
                    showToast(getResources().getString(R.string.device_update_faild));
                    finish();
                    break;
                case DOWN_UPDATE:
                    downLoadRate(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    /**
     * 普通模式升级，跳转DFU模式
     */
    private void updateDfu() {
        // Reuses the bar for the DFU phase, so it restarts at 0.
        mProgressBar.setProgress(0);
        progressRate.setText("0%");
        tvTips2.setText(getResources().getString(R.string.device_update_connect_dfu));
        // The device is stored as in DFU mode and disconnected before the command goes out, and
        // the flag is cleared so one 302 message from the close below is absorbed.
        bleDevice.setDfu(true);
        bleDevice.setConnected(false);
        SPHelper.saveBLEDevice(bleDevice);
        finishOnDisconnect = false;
        BluetoothLe.getDefault().writeDataToCharacteristic(TAG, CmdHelper.enterUpdate(), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] data = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), data);
                // Only a reply whose first byte is 0x8b continues; any other reply leaves the 11 s
                // timeout to fail the update.
                if ((data[0] & 0xff) == 0x8b) {
                    mHandler.removeCallbacks(writeTimeOut);
                    BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
                    BluetoothLe.getDefault().close(2);
                    // The 1 s delay separates closing the normal link from scanning for the
                    // DFU-named device.
                    ThreadUtil.delayTask(() -> {
                        startDfu();
                    }, 1000);
                }
            }

            @Override
            public void onFailed(WriteBleException e) {
                LogUtil.d("进入升级模式失败：" + e.toString());
                showToast(getResources().getString(R.string.device_update_faild));
                // The timeout is cancelled so it cannot run a second reconnect and finish after
                // this one.
                mHandler.removeCallbacks(writeTimeOut);
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(4);
                finish();
            }
        });
        // Armed after the write is queued; both callbacks cancel it on their paths, so it fires
        // when no reply arrives within 11 s or the reply's first byte differs.
        mHandler.postDelayed(writeTimeOut, 11 * 1000);
    }

    /**
     * Reverts updateDfu's disconnected flag and reconnects the normal link before finishing.
     */
    private Runnable writeTimeOut = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(writeTimeOut);
            LogUtil.d("进入升级模式失败");
            showToast(getResources().getString(R.string.device_update_faild));
            bleDevice.setConnected(true);
            SPHelper.saveBLEDevice(bleDevice);
            BluetoothLe.getDefault().reconnect(5);
            finish();
        }
    };

    /**
     * One-shot: when cleared, the next 302 message only sets it back to true, so a second one ends
     * the screen.
     */
    boolean finishOnDisconnect = true;

    @Override
    protected void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        if (baseMessage.getType() == 302) {
            if (finishOnDisconnect) {
                LogUtil.d("断开链接");
                showToast(getResources().getString(R.string.device_update_faild));
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(6);
                finish();
            } else {
                finishOnDisconnect = true;
            }
        }
    }

    /**
     * 升级dfu模式
     */
    private void startDfu() {
        // Scans for up to 30 s and takes the first result whose name contains "DfuTarg".
        BluetoothLe.getDefault().setScanPeriod(30 * 1000).startScan(new OnLeScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                // Unnamed devices are skipped; the match is kept in mDfuDevice because the DFU
                // service is later given its address.
                if (null != device && null != device.getName() && device.getName().contains("DfuTarg")) {
                    mDfuDevice = device;
                    LogUtil.d("搜索到设备");
                    BluetoothLe.getDefault().stopScan();
                    BluetoothLe.getDefault().startConnect(mDfuDevice.getAddress());
                    setConnectListener();
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {

            }

            @Override
            public void onScanFailed(ScanBleException e) {
                // A failed scan reverts the device to connected and reconnects the normal link,
                // like the other failure paths.
                LogUtil.d("搜索失败" + e.toString());
                showToast(getResources().getString(R.string.device_update_faild));
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(7);
                finish();
            }

            @Override
            public void onScanCompleted() {

            }
        });
    }

    /**
     * 监听连接状态
     */
    private void setConnectListener() {
        BluetoothLe.getDefault().setOnConnectListener(TAG, new OnLeConnectListener() {
            @Override
            public void onDeviceConnecting() {
                LogUtil.d("正在链接设备");
            }

            @Override
            public void onDeviceConnected() {
                LogUtil.d("已链接设备");
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt) {
                LogUtil.d("已链接设备");
                BluetoothLe.getDefault().stopScan();
                // Cleared so the next 302 message, while the DFU service takes over the device,
                // does not end the screen.
                finishOnDisconnect = false;
                // The zip path is built from the same saveDir and fileName the download wrote, so
                // neither may change between download and DFU.
                final DfuServiceInitiator starter = new DfuServiceInitiator(mDfuDevice.getAddress()).setDeviceName("DfuTarg").setKeepBond(true);
                starter.setZip(saveDir + fileName);
                // From Android O the service runs without foreground status and with its
                // notification disabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    starter.setForeground(false);
                    starter.setDisableNotification(true);
                }
                starter.start(FirmwareUpdateActivity.this, DfuService.class);
            }

            @Override
            public void onDeviceDisconnected() {

            }

            @Override
            public void onDeviceConnectFail(ConnBleException e) {
                // Connection failure reverts the device to connected, reconnects the normal link
                // and closes the screen.
                LogUtil.d("链接失败" + e.toString());
                showToast(getResources().getString(R.string.device_update_faild));
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(8);
                finish();
            }
        });
    }

    /**
     * 进度监听
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {

        }

        // Drives the same bar and label the download used, now with the DFU service's percent.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            mProgressBar.setProgress(percent);
            progressRate.setText(percent + "%");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // After 200 ms notification 283 is cleared, the device is stored as out of DFU mode
            // and connected, the pending update's flags are cleared and saved, and the normal link
            // is reconnected.
            new Handler().postDelayed(() -> {
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);
                tvTips2.setText(getResources().getString(R.string.device_update_success));
                showToast(getResources().getString(R.string.device_update_success));
                bleDevice.setDfu(false);
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                deviceUpdate.setForceUpdate(false);
                deviceUpdate.setUpdate(false);
                SPHelper.saveDeviceUpdate(deviceUpdate);
                BluetoothLe.getDefault().reconnect(9);
                finish();
            }, 200);

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // An abort only clears the notification; the screen stays open.
            new Handler().postDelayed(() -> {
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(283);
            }, 200);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Errors revert the device to connected, reconnect and finish, like the other failure
            // paths.
            LogUtil.d("升级失败" + message);
            tvTips2.setText(getResources().getString(R.string.device_update_faild));
            showToast(getResources().getString(R.string.device_update_faild));
            bleDevice.setConnected(true);
            SPHelper.saveBLEDevice(bleDevice);
            BluetoothLe.getDefault().reconnect(10);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        BluetoothLe.getDefault().destroy(TAG);
        // With no update info the screen read no device and left the link alone.
        if (bleDevice != null) {
            // A version the watch reported since this screen read the device wins over the copy.
            bleDevice.mDeviceVersion = SPHelper.getBindBLEDevice().mDeviceVersion;
            // Runs after each finish, so the device is saved as connected and reconnected here
            // even when the path that finished already did so.
            bleDevice.setConnected(true);
            SPHelper.saveBLEDevice(bleDevice);
            BluetoothLe.getDefault().reconnect(11);
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows a toast and the screen stays until one of the
        // finish() calls above.
        showToast(getResources().getString(R.string.device_update_ing));
    }
}
