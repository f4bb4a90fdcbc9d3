/*
 * Downloads a firmware archive over HTTP, tells the bound watch to enter update mode, then sends
 * the file to it over a separate OTA connection while showing progress on one bar and two text
 * lines. initView loads the saved device and update record, gets storage permission and starts a
 * background download. The download thread reports through mHandler, and the final report leads to
 * updateDfu. A successful enter-update write leads to startDfu, which drops the regular BLE link,
 * connects a Device and arms a 10 s timeout. Service discovery cancels the timeout and starts OTA,
 * whose states reach the views through mInfoHandler and end in a disconnect that reconnects the
 * regular link.
 */
package com.valvavia.android.ui.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ThreadUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.file.FileUtil;
import com.valvavia.android.util.ota.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * Back presses are swallowed. The screen closes only through finish() in the permission, failure,
 * timeout and disconnect paths.
 */
public class FirmwareUpdateOtaActivity extends BaseActivity {
    /**
     * Passed to requestPermissions and handed back to requestPermissionsSuccess and
     * requestPermissionsFail, neither of which checks it.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    @BindView(R.id.pb_update_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.progressRate)
    TextView progressRate;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvTips2)
    TextView tvTips2;
    /**
     * Message codes for mHandler. DOWN_UPDATE carries the bytes received so far in arg1 and the
     * total size in arg2.
     */
    private final static int DOWN_UPDATE = 1;
    private final static int DOWN_FAILD = 0;
    /**
     * Ends with a slash so fileName can be appended directly. downLoadFile creates the folder if
     * it is missing.
     */
    private final String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SDKDemo/Device_update/";
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Built without a Looper, so it runs on the thread that creates the activity, the main thread.
     * The download thread posts here so that view updates and finish() run there, and
     * connectTimeOut is posted on it as well.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    downLoadRate(msg.arg1, msg.arg2);
                    break;
                case DOWN_FAILD:
                    showToast(getResources().getString(R.string.device_update_faild));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posted 10 s after startDfu opens the OTA connection. If services are not discovered by then,
     * it reports failure, marks the device connected, saves it, reconnects the regular link and
     * closes.
     */
    private final Runnable connectTimeOut = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(connectTimeOut);
            showToast(getResources().getString(R.string.device_update_faild));
            bleDevice.setConnected(true);
            SPHelper.saveBLEDevice(bleDevice);
            BluetoothLe.getDefault().reconnect(13);
            finish();
        }
    };
    /**
     * The bound device loaded in initView. Its DFU and connected flags are saved through SPHelper
     * at each step of the update.
     */
    BLEDevice bleDevice;
    private DeviceUpdate deviceUpdate;
    private String downUrl;
    /**
     * A millisecond timestamp plus ".zip", set by downLoadFile and read back in
     * onServicesDiscovered to find the downloaded file.
     */
    private String fileName;
    /**
     * Stays null until startDfu, which is why handleMessage checks it before use.
     */
    private Device mDevice;

    private Device.DeviceStateCallback deviceCallback = new Device.DeviceStateCallback() {
        @Override
        public void onConnected(Device device) {
        }

        @Override
        public void onDisconnected(Device device) {
            // Only an update that completed (its handler took the DFU flag off) is done.
            if (!bleDevice.isDfu()) {
                deviceUpdate.setForceUpdate(false);
                deviceUpdate.setUpdate(false);
                SPHelper.saveDeviceUpdate(deviceUpdate);
            }
            // Whether or not the update finished, the device is marked connected and saved, then
            // after 3 s the regular link reconnects and the screen closes.
            bleDevice.setConnected(true);
            SPHelper.saveBLEDevice(bleDevice);
            ThreadUtil.delayTask(() -> {
                BluetoothLe.getDefault().reconnect(14);
                finish();
            }, 3000);
        }

        @Override
        public void onServicesDiscovered(Device device, List<BluetoothGattService> gattServices) {
            // Discovery proves the OTA link is up, so the pending failure timeout is cancelled
            // first.
            mHandler.removeCallbacks(connectTimeOut);

            // Looks through every service for the write characteristic. The break leaves only the
            // inner loop, so if several services hold it, the last one wins.
            UUID serviceUUID = null;
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : gattCharacteristics) {
                    if (bluetoothGattCharacteristic.getUuid().equals(Device.CHARACTERISTIC_UUID_WRITE)) {
                        serviceUUID = gattService.getUuid();
                        break;
                    }
                }
            }
            Log.d("gfgf43rgt", "services:" + gattServices.size() + "  serviceUUID:" + serviceUUID);
            // If no service holds the characteristic, the Device keeps its own SERVICE_UUID.
            if (serviceUUID != null) {
                device.SERVICE_UUID = serviceUUID;
            }
            String path = saveDir + fileName;
            byte[] firmware = readFirmware(path);
            // readFirmware returns null on a read error. In that case OTA is not started.
            if (firmware == null) {
                showToast("firmware null");
                return;
            }
            mDevice.startOta(firmware);
        }

        @Override
        public void onOtaStateChanged(Device device, int status) {
            // 0: failure, 1: complete, 2: in progress
            switch (status) {
                case 1:
                    // These literal strings are matched with equals in mInfoHandler, so the two
                    // places must stay the same.
                    mInfoHandler.obtainMessage(MSG_INFO, "ota complete").sendToTarget();
                    break;
                case 2:
                    mInfoHandler.obtainMessage(MSG_PROGRESS, device.getOtaProgress()).sendToTarget();
                    break;
                case 0:
                    mInfoHandler.obtainMessage(MSG_INFO, "ota failure").sendToTarget();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * When true, a type-302 base message ends the screen as a failure. startDfu sets it false just
     * before it disconnects the regular link itself, so the next type-302 message only sets it
     * back to true.
     */
    boolean finishOnDisconnect = true;
    /**
     * Codes for mInfoHandler. MSG_PROGRESS carries an Integer percent in obj, and MSG_INFO carries
     * a status string.
     */
    private static final int MSG_PROGRESS = 11;
    private static final int MSG_INFO = 12;
    private Handler mInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                // The cast unboxes the Integer from getOtaProgress.
                mProgressBar.setProgress((int) msg.obj);
                progressRate.setText(msg.obj + "%");
                tvTips2.setText(getResources().getString(R.string.device_update_ing));
            } else if (msg.what == MSG_INFO) {
                tvTips2.setText(String.valueOf(msg.obj));
                if (msg.obj.equals("ota complete")) {
                    showToast(getResources().getString(R.string.device_update_success));
                    // The DFU flag is cleared before disconnecting so that onDisconnected treats
                    // the update as done and clears the saved update record.
                    bleDevice.setDfu(false);
                    if (mDevice.isConnected()) {
                        mDevice.disconnect();
                    }
                } else if (msg.obj.equals("ota failure")) {
                    // On failure the DFU flag stays set, so onDisconnected keeps the update record
                    // unchanged.
                    showToast(getResources().getString(R.string.device_update_faild));
                    if (mDevice.isConnected()) {
                        mDevice.disconnect();
                    }
                }
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_update_device;
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText(getResources().getString(R.string.device_update_title));

        bleDevice = SPHelper.getBindBLEDevice();
        finishOnDisconnect = true;
        deviceUpdate = SPHelper.getDeviceUpdate();
        // With no saved update record, nothing is downloaded and the views keep their layout
        // defaults.
        if (deviceUpdate == null) return;
        downUrl = deviceUpdate.getFileUrl();
        Log.d("FFD3S", "url:" + downUrl);
        // The download starts only once storage permission is held. After a grant,
        // requestPermissionsSuccess resumes it.
        if (!checkSelfPermission(permissions)) {
            requestPermissions(WRITE_EXTERNAL_STORAGE_REQUEST_CODE, permissions);
        } else {
            downLoadFile(downUrl);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        downLoadFile(downUrl);
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        // A refusal closes the screen. onDestroy still restores the regular link.
        finish();
    }

    /**
     * Creates the folder if needed and picks a fresh timestamp name, so each run writes a new
     * file. It then downloads on a new thread, because Android forbids network I/O on the main
     * thread. Only an IOException from closing streams reaches the catch here, since
     * downloadUpdateFile catches everything else and posts DOWN_FAILD itself.
     */
    private void downLoadFile(final String fileUrl) {
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileName = System.currentTimeMillis() + ".zip";
        final File firmwareFile = new File(saveDir + fileName);
        if (firmwareFile.exists()) {
            FileUtil.deleteFile(firmwareFile);
        }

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
     * The int arguments widen to long, so curProgress * 100 cannot overflow. For example, 51200 of
     * 102400 bytes shows 50% and "100KB". When curProgress reaches totalSize it shows 100% and
     * success text, then calls updateDfu after 500 ms. The no-length report passes the count as
     * both values, so it always takes this branch.
     */
    private void downLoadRate(long curProgress, long totalSize) {
        if (curProgress >= totalSize) {
            mProgressBar.setProgress((int) (curProgress * 100 / totalSize));
            progressRate.setText(((int) (curProgress * 100 / totalSize)) + "%");
            tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + totalSize / 1024 + "KB");
            tvTips2.setText(getResources().getString(R.string.device_update_success));
            ThreadUtil.delayTask(() -> {
                tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + totalSize / 1024 + "KB");
                updateDfu();
            }, 500);
        } else {
            mProgressBar.setProgress((int) (curProgress * 100 / totalSize));
            progressRate.setText(((int) (curProgress * 100 / totalSize)) + "%");
            tvTips.setText(getResources().getString(R.string.device_update_file_size) + "：" + totalSize / 1024 + "KB");
            tvTips2.setText(getResources().getString(R.string.device_update_ing));
        }
    }

    /**
     * Resets the bar, then writes the enter-update command over the regular link. On success it
     * waits 1 s before startDfu. On failure it restores the connected flag, reconnects and closes.
     */
    private void updateDfu() {
        mProgressBar.setProgress(0);
        progressRate.setText("0%");
        tvTips2.setText(getResources().getString(R.string.device_update_connect_dfu));
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.enterUpdate(), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                ThreadUtil.delayTask(() -> startDfu(), 1000);
            }

            @Override
            public void onFailed(WriteBleException exception) {
                showToast(getResources().getString(R.string.device_update_faild));
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(12);
                finish();
            }
        });
    }

    /**
     * Order matters. The flags are saved first. finishOnDisconnect is cleared before the regular
     * link is dropped, so that link's disconnect is not taken as failure. Notifications are turned
     * off and the link closed before the OTA connection opens, and the timeout is armed last.
     */
    private void startDfu() {
        bleDevice.setDfu(true);
        bleDevice.setConnected(false);
        SPHelper.saveBLEDevice(bleDevice);
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.mDeviceAddress);
        mDevice = new Device(bluetoothDevice, bleDevice.getmBytes(), bleDevice.mRssi);
        mDevice.setDeviceStateCallback(deviceCallback);
        Log.d("gfgf43rgt", "bluetoothDevice:" + new Gson().toJson(bluetoothDevice));
        finishOnDisconnect = false;
        BluetoothLe.getDefault().enableNotification(false, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
        BluetoothLe.getDefault().disconnect();
        mDevice.connect(FirmwareUpdateOtaActivity.this);
        mHandler.postDelayed(connectTimeOut, 10000);
    }

    @Override
    protected void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        // Only base messages of type 302 are handled here. Other types go to the superclass alone.
        if (baseMessage.getType() == 302) {
            if (finishOnDisconnect) {
                showToast(getResources().getString(R.string.device_update_faild));
                if (mDevice != null && mDevice.isConnected()) {
                    mDevice.disconnect();
                }
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
                BluetoothLe.getDefault().reconnect(15);
                finish();
            } else {
                finishOnDisconnect = true;
            }
        }
    }

    /**
     * Streams the URL into saveFile in 2048-byte reads and posts DOWN_UPDATE as it goes.
     * getContentLength gives -1 when the length is unknown, which suppresses progress until the
     * end. Only a 404 is checked. Other failures, such as getInputStream throwing on an error
     * status, land in the catch and post DOWN_FAILD. The returned count is ignored by its caller.
     */
    private long downloadUpdateFile(String downloadUrl, File saveFile) throws IOException {
        Log.d("gfgf433", "downloadUrl:" + downloadUrl);
        int downloadCount = 0;
        int lastCount = 0;
        int totalSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            totalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                mHandler.sendEmptyMessage(DOWN_FAILD);
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[2048];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                // lastCount counts the sends, and a send happens when the percent minus one
                // exceeds it. Say a 204800-byte file arrives in full 2048-byte reads, 1% each.
                // Read 1 sends and lastCount becomes 1. Read 2 does not send, because 1 is not
                // above 1. Read 3 sends, because 2 is above 1. lastCount stays below the percent,
                // so the final 100% read always sends.
                if (totalSize > 0 && (lastCount == 0 || (downloadCount * 100 / totalSize) - 1 > lastCount)) {
                    lastCount += 1;
                    Message message = mHandler.obtainMessage();
                    message.what = DOWN_UPDATE;
                    message.arg1 = downloadCount;
                    message.arg2 = totalSize;
                    mHandler.sendMessage(message);// 给handler发送消息
                }
            }
            if (totalSize < 0) {
                // Sent without its length: the size is known once the whole file is in.
                mHandler.obtainMessage(DOWN_UPDATE, downloadCount, downloadCount).sendToTarget();
            }
        } catch (Exception ex) {
            mHandler.sendEmptyMessage(DOWN_FAILD);
        } finally {
            // A close failure here throws IOException out of the method after the connection is
            // released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return downloadCount;
    }

    /**
     * For a local file stream, available() gives the remaining bytes, so one read fills the whole
     * buffer. On an IOException it returns null.
     */
    private byte[] readFirmware(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            byte[] b = new byte[fis.available()];
            fis.read(b);
            fis.close();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // A version the watch reported since this screen read the device wins over the copy.
        bleDevice.mDeviceVersion = SPHelper.getBindBLEDevice().mDeviceVersion;
        // Every exit path restores the regular link here, marking the device connected and
        // reconnecting, whatever happened before.
        bleDevice.setConnected(true);
        SPHelper.saveBLEDevice(bleDevice);
        BluetoothLe.getDefault().reconnect(16);
        BluetoothLe.getDefault().destroy(TAG);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showToast(getResources().getString(R.string.device_update_ing));
    }
}
