/*
 * Pairs BLE requests to the bound watch with server calls. A battery read saves its answer onto
 * the stored BLEDevice and shows it, and is followed at once by a device-info read. That read's
 * product and version are saved, then sent to the server to ask for the newest firmware. When the
 * user is signed in and no model is stored, the device info is also registered with the server at
 * the same time, so the view can hear returnFirmware twice. Find and reset are one-way writes;
 * unbinding and the dial requests are server calls only.
 */
package com.valvavia.android.persenter.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.bean.DicalDataBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.DialCenterHttp;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

import java.nio.charset.StandardCharsets;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The device tab's work: asks the watch for its battery (kept on the bound device too, where the
 * firmware update checks it) and, with it, for its firmware, checked against the server's newest
 * (and, signed in with no model stored, tells the server the watch and stores its model);
 * finds or resets the watch, takes the watch off the account on unbind, and fetches the dial
 * previews of the watch model.
 */
public class DeviceFragmentPresenter extends BasePersenter<DeviceFragmentContract.View> implements DeviceFragmentContract.Presenter {
    /**
     * First byte a battery reply must carry; any other reply reaching getPower's listener is
     * ignored.
     */
    private static final int POWER_REPLY = 0xD3;
    /**
     * First byte a device-info reply must carry, checked in checkFirmware.
     */
    private static final int DEVICE_INFO_REPLY = 0x8E;

    @Override
    public void getPower() {
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getPower(), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                // At least five bytes are needed because the percent sits at index 3 and the
                // charging flag at index 4.
                if (value == null || value.length < 5 || (value[0] & 0xFF) != POWER_REPLY) {
                    return;
                }
                // Masking reads the byte as unsigned: 0xC8 gives 200, not -56.
                int percent = value[3] & 0xFF;
                // The percent is saved on the bound device even while charging; only the value
                // shown to the view becomes -1.
                BLEDevice device = SPHelper.getBindBLEDevice();
                if (device != null) {
                    device.power = percent;
                    SPHelper.saveBLEDevice(device);
                }
                if (mView != null) {
                    // Index 4 equal to 1 marks charging: bytes 3 and 4 of 80 and 1 report -1, of
                    // 80 and 0 report 80.
                    mView.returnPower(value[4] == 1 ? -1 : percent);
                }
            }

            @Override
            public void onFailed(WriteBleException exception) {
            }
        });
        // Called as soon as the battery write is issued, not from its reply, so the device-info
        // read goes out even when the battery write fails.
        checkFirmware();
    }

    /**
     * Reads the watch's product and firmware version onto the bound device, then asks the server
     * for the newest firmware of that product and stores it as the update, offered when its
     * version is not the watch's (the tab's version marker and update dialogs read it).
     */
    @Override
    public void checkFirmware() {
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getDeviceInfo(), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                BLEDevice device = SPHelper.getBindBLEDevice();
                // Without a bound device there is nowhere to store the result; seven bytes is the
                // minimum that holds the three version bytes at indices 4 to 6.
                if (device == null || value == null || value.length < 7 || (value[0] & 0xFF) != DEVICE_INFO_REPLY) {
                    return;
                }
                // Bytes 1 and 2 hold a little-endian payload length that follows a 4-byte header,
                // clipped to what actually arrived: a length of 12 gives end 16, while a length of
                // 40 in a 20-byte reply gives end 20.
                int end = Math.min(value.length, 4 + ((value[1] & 0xFF) | (value[2] & 0xFF) << 8));
                device.mDeviceVersion = (value[4] & 0xFF) + "." + (value[5] & 0xFF) + "." + (value[6] & 0xFF);
                // The product name is the ASCII bytes from index 7 up to end, for example indices
                // 7 to 15 when end is 16.
                device.mDeviceProduct = new String(value, 7, end - 7, StandardCharsets.US_ASCII);
                // Saved before any server call, so the product and version stay stored even if the
                // network calls fail.
                SPHelper.saveBLEDevice(device);
                // Registers the watch only when no model is stored and a non-empty USER_TOKEN
                // shows a signed-in user; this runs alongside the firmware query below, not before
                // it.
                if (SPHelper.getDeviceModel() == null
                        && !TextUtils.isEmpty(SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN", ""))) {
                    setDeviceInfo(device);
                }
                UserHttp.checkFirmware(device.mDeviceProduct, device.mDeviceVersion, new ApiCallback<BaseBean<DeviceUpdate>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseBean<DeviceUpdate> bean) {
                        DeviceUpdate update = bean.getData();
                        if (update != null) {
                            // Plain string inequality: a watch at 1.2.3 against a server at 1.2.4
                            // sets the flag, and equal strings clear it.
                            update.setUpdate(!device.mDeviceVersion.equals(update.getVersion()));
                        }
                        // Passed to saveDeviceUpdate even when the server sent no data.
                        SPHelper.saveDeviceUpdate(update);
                        if (mView != null) {
                            mView.returnFirmware();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A failed query still calls returnFirmware, so the view can redraw from
                        // what is stored.
                        if (mView != null) {
                            mView.returnFirmware();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            // A failed device-info write reports nothing; the view gets no returnFirmware.
            @Override
            public void onFailed(WriteBleException exception) {
            }
        });
    }

    /** Tells the server the bound watch (kept with the account) and stores the model it answers for the watch's product. */
    private void setDeviceInfo(BLEDevice device) {
        // The keys match the BLEDevice field names.
        JsonObject json = new JsonObject();
        json.addProperty("mDeviceName", device.mDeviceName);
        json.addProperty("mDeviceAddress", device.mDeviceAddress);
        json.addProperty("mDeviceProduct", device.mDeviceProduct);
        json.addProperty("mDeviceVersion", device.mDeviceVersion);
        UserHttp.setDeviceInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()), new ApiCallback<BaseBean<DeviceModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseBean<DeviceModel> bean) {
                // Once a non-null model is saved, checkFirmware's null-model check fails and the
                // watch is not registered again.
                SPHelper.saveDeviceModel(bean.getData());
                if (mView != null) {
                    mView.returnFirmware();
                }
            }

            // On failure no model is stored, so the next checkFirmware by a signed-in user tries
            // again.
            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void findDevice() {
        // One-way write with no listener: no reply is read and nothing reaches the view.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.findDevice());
    }

    @Override
    public void reSetDevice() {
        // Like findDevice: the reset command is written and any answer is ignored.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.reSetDevice());
    }

    @Override
    public void cleanDeviceInfo() {
        // Only the server call; the bound device stored on the phone is not touched here.
        UserHttp.cleanDeviceInfo(new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseBean<String> bean) {
                // On success the account's device is cleared in memory and set back; a failure
                // changes nothing and tells the view nothing.
                UserBean userBean = AppApplication.getInstance().getUserBean();
                if (userBean != null) {
                    userBean.setDevice(null);
                    AppApplication.getInstance().setUserBean(userBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getDialCenter(String model) {
        DialCenterHttp.getDialCenter(model, new ApiCallback<BaseBean<DicalDataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseBean<DicalDataBean> bean) {
                // The data is handed over even if it is null, unlike getDialCenterA, which treats
                // null data as a failure.
                mView.getDialCenterDetail(bean.getData());
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.getDialCenterFail();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getDialCenterA(String model) {
        DialCenterHttp.getDialCenterA(model, new ApiCallback<BaseBean<DialCenterB>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseBean<DialCenterB> bean) {
                // Null data counts as failure, so the view gets getDialCenterFail both for an
                // empty answer and for a failed call.
                if (bean.getData() == null) {
                    mView.getDialCenterFail();
                } else {
                    mView.getDialCenterDetailA(bean.getData());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.getDialCenterFail();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
