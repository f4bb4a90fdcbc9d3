package com.valvavia.android.sevice;

import android.app.Notification;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.BleContant;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.log.LogUtil;

import java.util.LinkedList;

/**
 * Forwards notices to the watch: the notifications other apps post (while the user lets this
 * listener read them) as the notice settings allow, and the calls and messages the call and SMS
 * listeners hand to addMessage. A message goes out as its type, then its title, then its body,
 * then the end, each step after the watch's 0x8A reply to the one before; messages go one at a
 * time, in the order they came.
 */
public class IntelligentNotificationService extends NotificationListenerService {
    private static final String TAG = "NOTIFICATION";
    /** A message the watch has not finished within this time is given up, and the next goes. */
    private static final long MESSAGE_TIMEOUT = 10 * 1000;
    private static IntelligentNotificationService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<String[]> pending = new LinkedList<>();
    private boolean sending;
    private final Runnable giveUp = this::messageDone;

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

    /**
     * Started with startForegroundService at each start of the app (AppApplication), it goes into
     * the foreground with AssistService's notice, as AssistService does.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(AssistService.NOTICE_ID, AssistService.buildNotification(this));
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * An app posted a notification: it goes to the watch as that app's message type when the
     * notices are on (DeviceConfig.isDisturbMode), the app's switch in DeviceConfig.notice is on
     * and the bound watch model shows that app's notices. Apps without a type of their own go as
     * "other" under the otherApp switch. Calls and SMS come through AssistService instead, and
     * ongoing notifications and this app's own are left out.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        if (notification == null || packageName == null || packageName.equals(getPackageName())
                || (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                || isCallOrSmsApp(packageName)) {
            return;
        }
        DeviceConfig config = SPHelper.getDeviceConfig(this);
        if (config == null || !config.isDisturbMode || config.notice == null) {
            return;
        }
        if (AppApplication.getInstance().isSysndata() || AppApplication.isRunningDialCenter) {
            return;
        }
        int msgType = getMsgType(packageName, config.notice, SPHelper.getDeviceModel());
        if (msgType == BleContant.MSG_TYPE_UNKNOW) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return;
        }
        LogUtil.d("notice " + packageName + " -> type " + msgType);
        addMessage(msgType, title == null ? "" : title.toString(), text == null ? "" : text.toString());
    }

    /**
     * The message type of an app's notices when its switch (and the watch model) allows them,
     * or MSG_TYPE_UNKNOW when they are not to be sent. A null model allows every app.
     */
    static int getMsgType(String packageName, AppNotice notice, DeviceModel model) {
        switch (packageName) {
            case "com.tencent.mm":
                return allow(notice.wechat, model == null || model.isWechat(), BleContant.MSG_TYPE_WX);
            case "com.tencent.mobileqq":
            case "com.tencent.qqlite":
                return allow(notice.qq, model == null || model.isQq(), BleContant.MSG_TYPE_QQ);
            case "com.facebook.katana":
                return allow(notice.facebook, model == null || model.isFacebook(), BleContant.MSG_TYPE_FACEBOOK);
            case "com.skype.raider":
            case "com.skype.rover":
                return allow(notice.skype, model == null || model.isSkype(), BleContant.MSG_TYPE_SKEY);
            case "com.twitter.android":
                return allow(notice.twitter, model == null || model.isTwitter(), BleContant.MSG_TYPE_TWITTER);
            case "com.whatsapp":
                return allow(notice.whatsApp, model == null || model.isWhatsapp(), BleContant.MSG_TYPE_WHATSAPP);
            case "jp.naver.line.android":
                return allow(notice.line, model == null || model.isLine(), BleContant.MSG_TYPE_LINE);
            case "com.google.android.gm":
            case "com.android.email":
            case "com.microsoft.office.outlook":
                return allow(notice.email, model == null || model.isEmail(), BleContant.MSG_TYPE_EMAIL);
            case "com.instagram.android":
                return allow(notice.instagram, model == null || model.isInstagram(), BleContant.MSG_TYPE_INSTAGRAM);
            case "com.linkedin.android":
                return allow(notice.linked, model == null || model.isLinkedin(), BleContant.MSG_TYPE_LINKEDIN);
            case "com.facebook.orca":
                return allow(notice.messager, model == null || model.isMessenger(), BleContant.MSG_TYPE_MESSENGER);
            case "com.vkontakte.android":
                return allow(notice.vk, model == null || model.isVk(), BleContant.MSG_TYPE_VK);
            case "com.viber.voip":
                return allow(notice.viber, model == null || model.isViber(), BleContant.MSG_TYPE_VIBER);
            case "org.telegram.messenger":
                return allow(notice.telegram, model == null || model.isTelegram(), BleContant.MSG_TYPE_TELEGRAM);
            case "com.sina.weibo":
                return allow(notice.sina, true, BleContant.MSG_TYPE_WEIBO);
            case "com.kakao.talk":
                return allow(notice.kakao, model == null || model.isKakaotalk(), BleContant.MSG_TYPE_KAKAO_TALK);
            case "com.alibaba.android.rimet":
                // DingTalk has a switch but no message type of its own
                return allow(notice.dingtalk, true, BleContant.MSG_TYPE_OTHER);
            default:
                return allow(notice.otherApp, model == null || model.isOtherApp(), BleContant.MSG_TYPE_OTHER);
        }
    }

    private static int allow(boolean switchOn, boolean modelShows, int msgType) {
        return switchOn && modelShows ? msgType : BleContant.MSG_TYPE_UNKNOW;
    }

    /** The phone's dialer and SMS app: their calls and messages come through AssistService. */
    private boolean isCallOrSmsApp(String packageName) {
        if (packageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            return true;
        }
        TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        return telecomManager != null && packageName.equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Sends a message of a BleContant.MSG_TYPE_* to the watch, after the messages before it.
     * Call it on the main thread.
     */
    public void addMessage(int msgType, String title, String content) {
        pending.add(new String[]{String.valueOf(msgType), title, content});
        if (!sending) {
            sendNext();
        }
    }

    private void sendNext() {
        String[] message = pending.poll();
        if (message == null) {
            sending = false;
            return;
        }
        sending = true;
        handler.postDelayed(giveUp, MESSAGE_TIMEOUT);
        send(Integer.parseInt(message[0]), message[1], message[2]);
    }

    private void messageDone() {
        handler.removeCallbacks(giveUp);
        BluetoothLe.getDefault().destroy(TAG);
        sendNext();
    }

    private void send(int msgType, String title, String content) {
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
                        for (byte[] frame : CmdHelper.setMessageText(1, title)) {
                            bluetoothLe.writeDataToCharacteristic(frame);
                        }
                        break;
                    case 1:
                        for (byte[] frame : CmdHelper.setMessageText(2, content)) {
                            bluetoothLe.writeDataToCharacteristic(frame);
                        }
                        break;
                    case 2:
                        bluetoothLe.writeDataToCharacteristic(CmdHelper.END_MESSAGE);
                        break;
                    default:
                        messageDone();
                }
            }

            @Override
            public void onFailed(WriteBleException exception) {
                messageDone();
            }
        });
        bluetoothLe.writeDataToCharacteristic(CmdHelper.setMessageType(msgType));
    }
}
