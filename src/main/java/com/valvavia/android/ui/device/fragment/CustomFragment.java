/*
 * Lets the user pick a recommended watch dial from a horizontal list and a cropped background
 * photo, then builds one binary from both and writes it to the connected device over BLE. The
 * presenter's result fills the list and the preview in getSuccess. Item clicks change sendDial,
 * and savePath sets currentBitmap. Pressing send downloads the dial's .bin file on a worker
 * thread, and mHandler hands the finished download back to sendDialIdToDevice. That method appends
 * a header and the background bytes, announces the total size, then sendDialPacket writes the data
 * packet by packet. isSending, AppApplication.isRunningDialCenter and
 * DialCenterBActivity.isDownloading are set for the whole transfer and cleared on every failure
 * path and after the last packet.
 */
package com.valvavia.android.ui.device.fragment;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.base.BaseMvpFragment;
import com.valvavia.android.greendao.gen.DialDetailBDao;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.persenter.device.DialRecommendDetailContract;
import com.valvavia.android.persenter.device.DialRecommendDetailPresenter;
import com.valvavia.android.ui.device.activity.DialCenterBActivity;
import com.valvavia.android.ui.device.adapter.CustomAdapter;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.FileUtils;
import com.valvavia.android.util.PermissionUtil;
import com.valvavia.android.util.RomUtils;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.ThreadUtil;
import com.valvavia.android.util.ToastUtil;
import com.valvavia.android.util.ble.ByteDataConvertUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.file.FileUtil;
import com.valvavia.android.util.image.BitmapBuilder;
import com.valvavia.android.util.image.BitmapUtil;
import com.valvavia.android.util.image.ClipImageActivity;
import com.valvavia.android.util.log.LogUtil;
import com.valvavia.android.views.gallery.ImagePickerActivity;
import com.valvavia.android.views.gallery.SelectOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CustomFragment extends BaseMvpFragment<DialRecommendDetailPresenter> implements DialRecommendDetailContract.View,
        BaseAdapter.OnItemClickListener {
    /**
     * Message codes posted by the download thread to mHandler; DOWN_UPDATE carries downloaded and
     * total bytes in arg1 and arg2.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FAILD = 0;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.dialTheme)
    ImageView dialTheme;

    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.dialBackgroud)
    ImageView dialBackgroud;
    private CustomAdapter customAdapter;
    private Dialog mDialog;
    private Dialog mDialog2;

    private int currentType = 1;
    /**
     * Checked together before the image picker opens; requestPermissionsFail uses only the first
     * entry, CAMERA, for its rationale check.
     */
    private final String[] permissionsCamera = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Blocks item clicks and background picking while a download or transfer runs. It is set in
     * sendDialToDevice and sendDialIdToDevice, and cleared by every failure handler and by the
     * final packet's success.
     */
    private boolean isSending = false;

    /**
     * Set only by savePath; sendDialToDevice refuses to start while it is null.
     */
    private Bitmap currentBitmap = null;

    /**
     * Starts as the first fetched dial and is replaced on each item click. Its file URL is
     * downloaded, its customId goes into the dial info command, and it is saved to the DAO after a
     * full send.
     */
    private DialDetailB sendDial;

    private int currentTheme;

    /**
     * Replaced wholesale by the presenter's list; adapter positions index straight into it.
     */
    private List<DialDetailB> dialDetailBS = new ArrayList<>();


    private BluetoothLe bluetoothLe;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_dial;
    }

    @Override
    protected void initView() {
        super.initView();
        bluetoothLe = BluetoothLe.getDefault();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //解决recyclerview禁止刷新
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The presenter answers through getSuccess or getFail.
        mPresenter.getRecommendDialDetail(DialCenterBActivity.dialAdapterId, 10);
    }

    @Override
    public void getSuccess(List<DialDetailB> dialDetailBS) {
        this.dialDetailBS = dialDetailBS;

        //动态设置图片大小
        int width = ScreenUtil.dp2px(DialCenterBActivity.dialWight, getActivity());
        int height = ScreenUtil.dp2px(DialCenterBActivity.dialHeight, getActivity());
        // Caps the preview at a third of the screen width and keeps the dial's aspect ratio; the
        // 1.00 factor forces floating-point division. Example: a 240x280 dial at 3x density gives
        // width 720; on a 1080 px screen the cap is 360, so height becomes 360*280/240 = 420.
        int maxWidth = ScreenUtil.getScreenWidth(getActivity()) / 3;
        if (width > maxWidth) {
            width = maxWidth;
            height = (int) (maxWidth * (DialCenterBActivity.dialHeight * 1.00 / DialCenterBActivity.dialWight));
        }

        // Both views get the same size so the background and the dial preview overlap exactly.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialTheme.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        dialTheme.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) dialBackgroud.getLayoutParams();
        layoutParamsBg.width = width;
        layoutParamsBg.height = height;
        dialBackgroud.setLayoutParams(layoutParamsBg);
        // With an empty list sendDial stays null, and sending then stops with the failure toast.
        if (dialDetailBS.size() > 0) {
            sendDial = dialDetailBS.get(0);
            Log.d("GG332", "sendDial.getPicUrl():" + sendDial.getPicUrl());
            // Shape "2" takes loadPortrait, and elsewhere the same value turns on circular
            // cropping; other shapes take loadRectImage. The background view shows a plain
            // drawable until savePath loads the chosen photo.
            if (DialCenterBActivity.shape.equals("2")) {
                ((BaseActivity) mContext).getImageLoader()
                        .setPlaceholder(R.drawable.placeholder)
                        .setError(R.drawable.placeholder)
                        .loadPortrait(getActivity(), dialTheme, sendDial.getPicUrl());
                ((BaseActivity) mContext).getImageLoader()
                        .setPlaceholder(R.drawable.placeholder)
                        .setError(R.drawable.placeholder)
                        .loadPortrait(getActivity(), dialBackgroud, R.drawable.black_point);
            } else {
                ((BaseActivity) mContext).getImageLoader()
                        .setPlaceholder(R.drawable.placeholder)
                        .setError(R.drawable.placeholder)
                        .loadRectImage(getActivity(), dialTheme, sendDial.getPicUrl());
                ((BaseActivity) mContext).getImageLoader()
                        .setPlaceholder(R.drawable.placeholder)
                        .setError(R.drawable.placeholder)
                        .loadRectImage(getActivity(), dialBackgroud, R.drawable.bg_black_round);
            }
        }

        // The adapter gets the dial's width and height so its items can match the dial's
        // proportions.
        customAdapter = new CustomAdapter(getActivity(), dialDetailBS, DialCenterBActivity.dialWight, DialCenterBActivity.dialHeight);
        customAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(customAdapter);
    }

    @Override
    public void getFail() {

    }

    @Override
    public void onItemClick(View view, int position) {
        if (isSending) {
            showToast(getResources().getString(R.string.send_ing));
        } else {
            sendDial = dialDetailBS.get(position);
            currentTheme = dialDetailBS.get(position).getId();
            currentType = 1;
            ((BaseActivity) mContext).getImageLoader()
                    .setPlaceholder(R.drawable.placeholder)
                    .setError(R.drawable.placeholder)
                    .loadRectImage(getActivity(), dialTheme, dialDetailBS.get(position).getPicUrl());
            customAdapter.setSelectPosition(position);
        }
    }

    @OnClick(R.id.btnSelectBg)
    void selectBackground() {
        if (isSending) {
            showToast(getResources().getString(R.string.send_ing));
        } else {
            if (PermissionUtil.checkSelfPermission(permissionsCamera)) {
                ImagePickerActivity.show(getActivity(), new SelectOptions.Builder().setHasCam(true).setSelectCount(1)
                        .setCallback(paths -> {
                            // The crop keeps the dial's aspect ratio and, for shape "2", a
                            // circular mask. The output name carries the current time, so each
                            // crop writes a new file. Result code 1001 is started on the activity,
                            // not on this fragment.
                            boolean isCircle = false;
                            if (!TextUtils.isEmpty(DialCenterBActivity.shape) && DialCenterBActivity.shape.equals("2"))
                                isCircle = true;
                            ClipImageActivity.prepare()
                                    .aspectX(DialCenterBActivity.dialWight).aspectY(DialCenterBActivity.dialHeight)
                                    .inputPath(paths[0])
                                    .outputPath(Constants.PIC_PATH + "/cropImage_" + System.currentTimeMillis() + ".jpg")
                                    .isCircle(isCircle)
                                    .startForResult(getActivity(), 1001);
                        }).build());
            } else {
                // On these ROMs, if no rationale should be shown, a dialog offers the app's
                // settings page; if a rationale should be shown, nothing happens. Other ROMs
                // request the permissions with code 2, and the result comes back through
                // requestPermissionsSuccess or requestPermissionsFail.
                if (RomUtils.isVivo() || RomUtils.isEmui() || RomUtils.isMiui() || RomUtils.isFlyme()) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title),
                                getResources().getString(R.string.permisson_camera_tips),
                                getResources().getString(R.string.permisson_location_open), view -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    // Opens the system app-details page so the user can grant the
                                    // permission by hand.
                                    startActivityForResult(intent, 1);
                                }, view -> mDialog.dismiss());
                    }
                } else {
                    PermissionUtil.requestPermissions(this, 2, permissionsCamera);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 2, if the camera permission is still missing, the same dialog reappears and
        // reopens settings with code 2. The prompt repeats until the permission is granted or the
        // dialog is cancelled.
        if (requestCode == 2) {
            if (!PermissionUtil.hasCameraPermissions(getContext())) {
                mDialog2 = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title),
                        getResources().getString(R.string.permisson_camera_tips),
                        getResources().getString(R.string.permisson_location_open), view -> {
                            mDialog2.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 2);
                            mDialog2.dismiss();
                        }, view -> mDialog2.dismiss());
            }
        }
    }

    @OnClick(R.id.btnSend)
    void sendDialToDevice() {
        // The background is checked before the dial, so the background prompt wins when both are
        // missing.
        if (currentBitmap == null) {
            showToast(getResources().getString(R.string.dial_edit_select_background));
        } else if (sendDial == null) {
            // No recommended dial came back, so there is no dial file to send.
            showToast(getResources().getString(R.string.send_faild));
        } else {
            // State is set before the download starts, so clicks are locked and the button is
            // disabled for the whole transfer.
            isSending = true;
            AppApplication.isRunningDialCenter = true;
            btnSend.setEnabled(false);
            btnSend.setBackgroundResource(R.drawable.btn_submit_normle);
            //2.下载升级文件
            downLoadFile(sendDial.getFileUrl());

            //3.清除图片缓存目录下的图片
            String picCachePath = Environment.getExternalStorageDirectory().getPath()
                    + "/Pictures/zhihuiju/pic/";
            File picCacheFile = new File(picCachePath);
            // The delete runs right after the download thread starts, without waiting for it.
            if (picCacheFile.exists() && !TextUtils.isEmpty(picCachePath)) {
                FileUtils.delAllFile(picCachePath);
            }
        }
    }

    /**
     * Wiped and recreated on every download, so only the latest .bin file lives here.
     */
    private String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            + "/SDKDemo/DialCenter/";
    /**
     * Written by downLoadFile and read by sendDialIdToDevice once mHandler reports the download
     * complete.
     */
    private File dialFile;

    private void downLoadFile(String url) {
        File file = new File(saveDir);
        if (file.exists()) {
            FileUtil.deleteDir(file);
        }
        FileUtil.createOrExistsDir(saveDir);
        // A time-based name keeps each download's file distinct.
        String fileName = System.currentTimeMillis() + ".bin";
        dialFile = new File(saveDir + fileName);
        if (dialFile.exists()) {
            FileUtil.deleteFile(dialFile);
        }

        // HttpURLConnection blocks, so the download runs off the UI thread. This catch only sees
        // exceptions thrown out of downloadUpdateFile, such as a failing close in its finally
        // block.
        new Thread() {
            @Override
            public void run() {
                try {
                    downloadUpdateFile(url, dialFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载文件
     */
    private long downloadUpdateFile(String downloadUrl, File file) throws IOException {
        // A progress message goes out on the first chunk, then whenever percent minus 1 exceeds
        // updateCount. Example: total 10000 bytes in 2048-byte reads gives 20%, 40%, 61%, 81% and
        // 100%, each passing the test, so five messages. Only the last has arg1 >= arg2.
        int down_step = 1;// 提示step
        int totalSize;// 文件总大小
        int downloadCount = 0;// 已经下载好的大小
        int updateCount = 0;// 已经发送的进度通知次数
        InputStream inputStream = null;
        OutputStream os = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(downloadUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(20000);
            totalSize = httpURLConnection.getContentLength();
            // Only 404 is checked here. For other error statuses getInputStream throws, and the
            // catch posts DOWN_FAILD.
            if (httpURLConnection.getResponseCode() == 404) {
                mHandler.sendEmptyMessage(DOWN_FAILD);
                throw new Exception("fail!");
            }
            inputStream = httpURLConnection.getInputStream();
            // false truncates any existing file instead of appending.
            os = new FileOutputStream(file, false);
            byte buffer[] = new byte[2048];
            int readsize = 0;
            while ((readsize = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                /**
                 * 每次增张1%
                 */
                if (totalSize > 0 && (updateCount == 0 || (downloadCount * 100 / totalSize - down_step) > updateCount)) {
                    updateCount++;
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWN_UPDATE;
                    msg.arg1 = downloadCount;
                    msg.arg2 = totalSize;
                    mHandler.sendMessage(msg);
                }
            }
            // Setting arg1 equal to arg2 makes mHandler treat the download as complete.
            if (totalSize < 0) {
                // Sent without its length: the size is known once the whole file is in.
                mHandler.obtainMessage(DOWN_UPDATE, downloadCount, downloadCount).sendToTarget();
            }

        } catch (Exception e) {
            LogUtil.d(e.toString());
            mHandler.sendEmptyMessage(DOWN_FAILD);
            return downloadCount;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return downloadCount;
    }

    /***
     * 向设备发送表盘的指令
     */
    private void sendDialIdToDevice() {
        AppApplication.isRunningDialCenter = true;
        isSending = true;

        // The photo is scaled to the dial's size before conversion, so its byte length depends on
        // the dial dimensions.
        Bitmap targetBitmap = BitmapBuilder.getBitmap(currentBitmap, DialCenterBActivity.dialWight, DialCenterBActivity.dialHeight);
        byte[] bgBytes = BitmapUtil.bitmap2Bytes(targetBitmap);

        byte[] customBytes = FileUtil.readFile2Bytes(dialFile);

        // Bytes 20 to 23 of the downloaded file are overwritten with the file's own length in
        // IntToBinReverseArray order, so the file must be at least 24 bytes long.
        byte[] lengthByte = ByteDataConvertUtil.IntToBinReverseArray(customBytes.length, 4);
        customBytes[20] = lengthByte[0];
        customBytes[21] = lengthByte[1];
        customBytes[22] = lengthByte[2];
        customBytes[23] = lengthByte[3];

        int customBytesLength = customBytes.length;
        int bgLength = bgBytes.length;
        int customSize = customBytesLength + 64 + 8 + bgLength;
        byte[] sendBytes = new byte[customSize];
        for (int i = 0; i < customBytesLength; i++) {
            sendBytes[i] = customBytes[i];
        }
        // Header starting at customBytesLength: byte 0 is 1, bytes 1 to 7 are zero, 8 to 9 hold
        // the width and 10 to 11 the height.
        sendBytes[customBytesLength] = 1;
        sendBytes[customBytesLength + 1] = 0;
        sendBytes[customBytesLength + 2] = 0;
        sendBytes[customBytesLength + 3] = 0;
        sendBytes[customBytesLength + 4] = 0;
        sendBytes[customBytesLength + 5] = 0;
        sendBytes[customBytesLength + 6] = 0;
        sendBytes[customBytesLength + 7] = 0;

        byte[] wightByte = ByteDataConvertUtil.IntToBinReverseArray(DialCenterBActivity.dialWight, 2);
        sendBytes[customBytesLength + 8] = wightByte[0];
        sendBytes[customBytesLength + 9] = wightByte[1];
        byte[] heightByte = ByteDataConvertUtil.IntToBinReverseArray(DialCenterBActivity.dialHeight, 2);
        sendBytes[customBytesLength + 10] = heightByte[0];
        sendBytes[customBytesLength + 11] = heightByte[1];

        // Bytes 12 to 15 hold the offset where the 8-byte block starts, customBytesLength + 64;
        // for a 50000-byte file that is 50064.
        byte[] customHeaderSize = ByteDataConvertUtil.IntToBinReverseArray(customBytesLength + 64, 4);
        sendBytes[customBytesLength + 12] = customHeaderSize[0];
        sendBytes[customBytesLength + 13] = customHeaderSize[1];
        sendBytes[customBytesLength + 14] = customHeaderSize[2];
        sendBytes[customBytesLength + 15] = customHeaderSize[3];

        sendBytes[customBytesLength + 16] = 0;
        sendBytes[customBytesLength + 17] = 0;
        sendBytes[customBytesLength + 18] = 0;
        sendBytes[customBytesLength + 19] = 0;

        // Bytes 16 to 19 are zero, 20 to 23 hold the image length, 24 is 1, 25 is 0, and 26 to 63
        // are padded with 0xFF.
        byte[] bgLengthBytes = ByteDataConvertUtil.IntToBinReverseArray(bgLength, 4);
        sendBytes[customBytesLength + 20] = bgLengthBytes[0];
        sendBytes[customBytesLength + 21] = bgLengthBytes[1];
        sendBytes[customBytesLength + 22] = bgLengthBytes[2];
        sendBytes[customBytesLength + 23] = bgLengthBytes[3];
        sendBytes[customBytesLength + 24] = 1;
        sendBytes[customBytesLength + 25] = 0;
        for (int i = 26; i < 64; i++) {
            sendBytes[customBytesLength + i] = (byte) 0xFF;
        }

        // The 8-byte block just before the image repeats width, height and image length in the
        // same byte order.
        sendBytes[customBytesLength + 64] = wightByte[0];
        sendBytes[customBytesLength + 65] = wightByte[1];
        sendBytes[customBytesLength + 66] = heightByte[0];
        sendBytes[customBytesLength + 67] = heightByte[1];
        sendBytes[customBytesLength + 68] = bgLengthBytes[0];
        sendBytes[customBytesLength + 69] = bgLengthBytes[1];
        sendBytes[customBytesLength + 70] = bgLengthBytes[2];
        sendBytes[customBytesLength + 71] = bgLengthBytes[3];

        for (int i = 0; i < bgLength; i++) {
            sendBytes[customBytesLength + 64 + 8 + i] = bgBytes[i];
        }

        // The info command with the dial's customId and total size must succeed before any data
        // packet is sent. On success, packet 0 starts the chain; on failure, the UI and flags
        // reset on the main thread.
        bluetoothLe.writeDataToCharacteristic(CmdHelper.setDialInfo(sendDial.getCustomId(), customSize),
                new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        sendDialPacket(sendBytes, 0);
                    }

                    @Override
                    public void onFailed(WriteBleException exception) {
                        ThreadUtil.runOnMainThread(() -> {
                            isSending = false;
                            DialCenterBActivity.isDownloading = false;
                            AppApplication.isRunningDialCenter = false;
                            btnSend.setEnabled(true);
                            btnSend.setText(getResources().getString(R.string.dial_center_use));
                            btnSend.setBackgroundResource(R.drawable.btn_submit_bg);
                            ToastUtil.showToast(getResources().getString(R.string.send_faild));
                            Log.d("FF4533", "E:" + exception);
                        });
                    }
                });
    }


    /**
     * 循环发送
     *
     * @param index
     */
    private void sendDialPacket(byte[] sendBytes, int index) {
        int packetCount;
        // Ceiling division: 2.5 packets' worth of bytes gives 2 + 1 = 3 packets, while exactly 3
        // packets' worth gives 3.
        if (sendBytes.length % CmdHelper.DIAL_PACKET == 0) {
            packetCount = sendBytes.length / CmdHelper.DIAL_PACKET;
        } else {
            packetCount = sendBytes.length / CmdHelper.DIAL_PACKET + 1;
        }
        // setDialBin splits packet index into several writes. All but the last are queued with no
        // listener, so only the last write's result drives the chain.
        List<byte[]> list = CmdHelper.setDialBin(sendBytes, index);
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                BluetoothLe.getDefault().writeDataToCharacteristic(list.get(i), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        ThreadUtil.runOnMainThread(() -> {
                            // UI work and recursion run on the main thread; btnSend is
                            // null-checked because the callback can arrive after the view is gone.
                            if (index < packetCount - 1) {
                                if (null != btnSend) {
                                    // Progress shows the share of packets already sent, for
                                    // example index 1 of 3 gives 33%.
                                    btnSend.setText((index * 100) / packetCount + "%");
                                }
                                sendDialPacket(sendBytes, index + 1);
                            } else {
                                ToastUtil.showToast(getResources().getString(R.string.send_success));

                                // The table is cleared before the sent dial is saved, so it holds
                                // at most that one record.
                                if (dialDetailBDao != null) {
                                    dialDetailBDao.deleteAll();
                                    if (sendDial != null) {
                                        dialDetailBDao.save(sendDial);
                                    }
                                }
                                isSending = false;
                                DialCenterBActivity.isDownloading = false;
                                AppApplication.isRunningDialCenter = false;
                                if (null != btnSend) {
                                    btnSend.setEnabled(true);
                                    btnSend.setText(getResources().getString(R.string.dial_center_use));
                                    btnSend.setBackgroundResource(R.drawable.btn_submit_bg);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailed(WriteBleException exception) {
                        ThreadUtil.runOnMainThread(() -> {
                            isSending = false;
                            DialCenterBActivity.isDownloading = false;
                            AppApplication.isRunningDialCenter = false;
                            btnSend.setEnabled(true);
                            btnSend.setText(getResources().getString(R.string.dial_center_use));
                            btnSend.setBackgroundResource(R.drawable.btn_submit_bg);
                            ToastUtil.showToast(getResources().getString(R.string.send_faild));
                        });
                    }
                });
            } else {
                // Intermediate writes have no listener; their failures are not reported here.
                BluetoothLe.getDefault().writeDataToCharacteristic(list.get(i));
            }
        }
    }


    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (requestCode == 1) {
            ImagePickerActivity.show(getActivity(), new SelectOptions.Builder().setHasCam(true).setSelectCount(1)
                    .setCallback(paths -> {
                        boolean isCircle = false;
                        if (DialCenterBActivity.shape.equals("2"))
                            isCircle = true;
                        ClipImageActivity.prepare()
                                .aspectX(DialCenterBActivity.dialWight).aspectY(DialCenterBActivity.dialHeight)
                                .inputPath(paths[0])
                                .outputPath(Constants.PIC_PATH + "/cropImage_" + System.currentTimeMillis() + ".jpg")
                                .isCircle(isCircle)
                                .startForResult(getActivity(), 1001);
                    }).build());
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        if (permissionsCamera.length > 0) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsCamera[0])) {
                mDialog = DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_camera_title),
                        getResources().getString(R.string.permisson_camera_tips),
                        getResources().getString(R.string.permisson_location_open), view -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);
                        }, view -> mDialog.dismiss());
            }
        }
    }

    /**
     * Can be called from outside the fragment; it does nothing unless a transfer is running. It
     * resets the flags and the button and refreshes the list.
     */
    public void sendFail() {
        if (isSending) {
            isSending = false;
            AppApplication.isRunningDialCenter = false;
            DialCenterBActivity.isDownloading = false;
            btnSend.setEnabled(true);
            btnSend.setText(getResources().getString(R.string.dial_center_use));
            btnSend.setBackgroundResource(R.drawable.btn_submit_bg);
            customAdapter.notifyDataSetChanged();
            ToastUtil.showToast(getResources().getString(R.string.send_faild));
        }
    }

    /**
     * The path's bitmap becomes currentBitmap, which lets sendDialToDevice proceed. The current
     * dial is marked type 2 and given the path as its background URL, so the DAO stores it after a
     * successful send.
     */
    public void savePath(String savePhotoPath) {
        Log.d("FF433", "savePath_path:" + savePhotoPath);
        if (sendDial != null) {
            sendDial.setType(2);
            sendDial.setBgUrl(savePhotoPath);
        }
        currentBitmap = BitmapBuilder.getBitmap(savePhotoPath);
        Log.d("FF433", "DialCenterBActivity.shape:" + DialCenterBActivity.shape);
        // The same shape test as getSuccess picks a portrait or rectangle load for the background
        // preview.
        if (DialCenterBActivity.shape.equals("2")) {
            ((BaseActivity) mContext).getImageLoader()
                    .setPlaceholder(R.drawable.placeholder)
                    .setError(R.drawable.placeholder)
                    .loadPortrait(getActivity(), dialBackgroud, savePhotoPath);
        } else {
            ((BaseActivity) mContext).getImageLoader()
                    .setPlaceholder(R.drawable.placeholder)
                    .setError(R.drawable.placeholder)
                    .loadRectImage(getActivity(), dialBackgroud, savePhotoPath);
        }
    }

    /**
     * Opens the same picker and cropper as selectBackground but checks neither isSending nor
     * permissions.
     */
    public void pickBackground() {
        ImagePickerActivity.show(getActivity(), new SelectOptions.Builder().setHasCam(true).setSelectCount(1)
                .setCallback(paths -> {
                    boolean isCircle = false;
                    if (DialCenterBActivity.shape.equals("2"))
                        isCircle = true;
                    ClipImageActivity.prepare()
                            .aspectX(DialCenterBActivity.dialWight).aspectY(DialCenterBActivity.dialHeight)
                            .inputPath(paths[0])
                            .outputPath(Constants.PIC_PATH + "/cropImage_" + System.currentTimeMillis() + ".jpg")
                            .isCircle(isCircle)
                            .startForResult(getActivity(), 1001);
                }).build());
    }

    /**
     * Receives the download thread's messages on the looper this Handler was built on, where the
     * button and the BLE send start.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Partial progress is ignored; only a complete download, arg1 >= arg2, starts
                    // the BLE transfer.
                    if (msg.arg1 >= msg.arg2) {
                        sendDialIdToDevice();
                    }
                    break;
                // Undoes the state set in sendDialToDevice so the user can retry.
                case DOWN_FAILD:
                    LogUtil.d("升级文件下载失败");
                    isSending = false;
                    DialCenterBActivity.isDownloading = false;
                    AppApplication.isRunningDialCenter = false;
                    if (null != btnSend) {
                        btnSend.setEnabled(true);
                        btnSend.setText(getResources().getString(R.string.dial_center_use));
                        btnSend.setBackgroundResource(R.drawable.btn_submit_bg);
                    }
                    ToastUtil.showToast(getResources().getString(R.string.send_faild));
                    break;
            }
        }

    };


    /**
     * Taken from the application's DaoSession when the fragment is built; it is used only after
     * the last packet succeeds.
     */
    private final DialDetailBDao dialDetailBDao = AppApplication.getInstance().getDaoSession().getDialDetailBDao();


}
