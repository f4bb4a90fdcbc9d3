package com.valvavia.android.sevice;

import android.bluetooth.BluetoothGattCharacteristic;
import android.service.notification.NotificationListenerService;

import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

/**
 * Forwards notices to the watch. A message goes out as its type, then its title, then its body,
 * then the end, each step after the watch's 0x8A reply to the one before.
 */
public class IntelligentNotificationService extends NotificationListenerService {
    private static final String TAG = "NOTIFICATION";
    private static IntelligentNotificationService instance;

    /** The running listener, or one that only sends while the listener is not bound. */
    public static IntelligentNotificationService getDefault() {
        if (instance == null) {
            instance = new IntelligentNotificationService();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Sends a message of a BleContant.MSG_TYPE_* to the watch. */
    public void addMessage(int msgType, String title, String content) {
        BluetoothLe bluetoothLe = BluetoothLe.getDefault();
        bluetoothLe.setOnWriteCharacteristicListener(TAG, new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), value);
                if ((value[0] & 0xFF) != 0x8A) {
                    return;
                }
                switch (value[3]) {
                    case 0:
                        for (byte[] frame : CmdHelper.setMessage2(1, title)) {
                            bluetoothLe.writeDataToCharacteristic(frame);
                        }
                        break;
                    case 1:
                        for (byte[] frame : CmdHelper.setMessage2(2, content)) {
                            bluetoothLe.writeDataToCharacteristic(frame);
                        }
                        break;
                    case 2:
                        bluetoothLe.writeDataToCharacteristic(CmdHelper.END_MESSAGE);
                        break;
                    default:
                        bluetoothLe.destroy(TAG);
                }
            }

            @Override
            public void onFailed(WriteBleException exception) {
                bluetoothLe.destroy(TAG);
            }
        });
        bluetoothLe.writeDataToCharacteristic(CmdHelper.setMessageType(msgType));
    }
}
