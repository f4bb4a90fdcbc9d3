package com.valvavia.android.sevice;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.SosInfo;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.PhoneUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.DeviceCallbackWrapper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.log.DebugLog;
import com.valvavia.android.util.log.LogUtil;

import java.util.List;

public class AssistService extends Service {
    private boolean isCommingPhone = false;
    private boolean isRemind = false;
    private String contactName;
    private String phoneNumber;
    private Context context;

    private Uri SMS_URI = Uri.parse("content://sms/");
    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private MediaPlayer mMediaPlayer;
    private Vibrator mVib;
    private boolean isRingOrVibrate = true;
    private Handler handler = new Handler();
    private Handler callHandler = new Handler();
    private long ringStartTime = 0;
    Runnable vibrateAndMediaRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRingOrVibrate) {
                if ((System.currentTimeMillis() - ringStartTime) >= 10 * 1000) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    if (mVib != null) {
                        mVib.cancel();
                        mVib = null;
                    }
                }
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(this);
            }

        }
    };
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_VOLUME_CHANGED)) {
                isRingOrVibrate = false;
                try {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;

                    }
                    if (mVib != null && mVib.hasVibrator()) {
                        mVib.cancel();
                        mVib = null;
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    public static final int NOTICE_ID = 1001;
    private Notification notification;
    private DeviceCallbackWrapper deviceCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("onCreate ");
        this.context = this;
        Log.d("FF332", "assitservice_oncreate");
        BluetoothLe.getDefault().addDeviceCallback(deviceCallback = new DeviceCallbackWrapper() {
            @Override
            public void findPhone() {
                super.findPhone();
                LogUtil.d("收到手环命令--开始寻找手机"  +  "设置成功");
                isRingOrVibrate = true;
                playRingtone(true);
            }

            @Override
            public void sos() {
                super.sos();
                boolean isPermissions = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED;
                if (!isPermissions) {

                    return;
                }
                UserBean userBean = AppApplication.getInstance().getUserBean();
                if (userBean == null) {
                    return;
                }
                List<SosInfo> sosList = userBean.getSos();
                if (sosList != null && sosList.size() > 0) {
                    SosInfo sosInfo = sosList.get(0);
                    if (!TextUtils.isEmpty(sosInfo.getPhoneNum())) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + sosInfo.getPhoneNum());
                        intent.setData(data);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void answerRingingCall() {
                super.answerRingingCall();
                DeviceConfig deviceConfig = SPHelper.getDeviceConfig(context);
                if (deviceConfig == null) {
                    return;
                }
                if (!deviceConfig.isDisturbMode) {
                    return;
                }
                PhoneUtil.answerRingingCall(getApplicationContext());
            }

            @Override
            public void endRingingCall() {
                super.endRingingCall();
                DeviceConfig deviceConfig = SPHelper.getDeviceConfig(context);
                if (deviceConfig == null) {
                    return;
                }
                PhoneUtil.endCall(getApplicationContext());
            }
        });

        //监听声音
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(receiver, filter);//注冊监听接听电话音量

        notification = buildNotification(this);
        startForeground(NOTICE_ID, notification);
    }

    /** The notice the phone-side services show while they start in the foreground. */
    static Notification buildNotification(Context context) {
        //提醒
        PendingIntent pIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                    MainActivityNew.class), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                    MainActivityNew.class), PendingIntent.FLAG_ONE_SHOT);
        }
        Notification.Builder builder = new Notification.Builder(context);

        //兼容android8.0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "otifition_one", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }

        if (context != null) {
            builder.setContentTitle(context.getResources().getString(R.string.app_notice_title));
            builder.setContentText(context.getResources().getString(R.string.app_notice_tips));
        } else {
            builder.setContentTitle("\"Keep Health\" is running");
            builder.setContentText("Click to learn more or stop app");
        }
        builder.setContentIntent(pIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        return builder.build();
    }

    private static String CHANNEL_ONE_ID = "com.hearth.notification.assist";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        phonePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
        boolean smsPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED;
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        LogUtil.d("phonePermissions:" + phonePermissions);
        LogUtil.d("smsPermissions:" + smsPermissions);
        Log.d("FF45fd4", "phonePermissions:" + phonePermissions);
        if (!phonePermissions && phoneStateListener == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new CallStateListener();
            registerPhoneListener();  //注册来电监听器
            Log.d("FF45fd4", "注册电话监听");
        }

        if(!smsPermissions && smsObserver == null) {

            smsObserver = new SmsObserver(handler);
            try {
                getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
            } catch (Exception e) {
            }
        }
        startForeground(NOTICE_ID, notification);
        stopForeground(true);

        if (smsObserver == null) {
            smsObserver = new SmsObserver(handler);
            try {
                getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
            } catch (Exception e) {
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void playRingtone(boolean isVibrate) {
        handler.removeCallbacks(vibrateAndMediaRunnable);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (mVib == null) {
            if (isVibrate) {
                mVib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            }
        }
        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch (Exception e) {
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }


        if (isPlaying) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }

        try {
            Uri modeUri = getSystemDefultRingtoneUri();
            mMediaPlayer.setDataSource(this, modeUri);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            ringStartTime = System.currentTimeMillis();
            mMediaPlayer.start();
            handler.postDelayed(vibrateAndMediaRunnable, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isVibrate) {
            mVib.vibrate(new long[]{500, 2000}, 0);
        }

    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
    }

    private void registerPhoneListener() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unregisterPhoneListener() {
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallForwardingIndicatorChanged(boolean cfi) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            super.onCallForwardingIndicatorChanged(cfi);
            LogUtil.d("onCallForwardingIndicatorChanged");
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            LogUtil.d("TelephonyManager   state = " + state + " ---incomingNumber" + incomingNumber);
            AssistService.this.phoneNumber = incomingNumber;

            AssistService.this.contactName = getContactNameFromPhoneBook(AssistService.this, phoneNumber);


            Log.d("FF45fd4", "state:" + state + "   contactName:" + contactName + "   phoneNumber:" + phoneNumber);
            if (!hasFirstReigsterPhone) {
                hasFirstReigsterPhone = true;
                return;
            }
            DeviceConfig deviceConfig = SPHelper.getDeviceConfig(context);
            if (deviceConfig == null) {
                return;
            }
            if (!deviceConfig.isDisturbMode) {
                return;
            }

            LogUtil.d("protocolUtils.getNotice().getCallonOff():" + deviceConfig.isCall);
            if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            if (!deviceConfig.isCall) {
                return;
            }
            DeviceModel deviceModel = SPHelper.getDeviceModel();
            if (deviceModel != null && !deviceModel.isIncoming()) {
                return;
            }

            Log.d("FF45fd4", "state:" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态（无电话事件）
                    LogUtil.d("空闲");
                    if (BluetoothLe.getDefault().telephony == 0) {
                        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.endRingingCallToDevice());
                        if (isCommingPhone) {
                            isRemind = false;
                        }
                        isRemind = false;
                        callHandler.removeCallbacks(callRun);
                        callHandler.removeCallbacksAndMessages(null);
                    }
                    // the next call is counted and claimed afresh, whether or not callRun ran
                    ringCount = 0;
                    AppApplication.isAssReceivePhone = false;
                    AppApplication.isPhoneReceivePhone = false;
                    Log.d("FF33f2", "挂断:" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃状态
                    Log.d("FF45fd67", "aa:" + ringCount);
                    ringCount++;
                    if (ringCount == 1 && BluetoothLe.getDefault().telephony == 0) {
                        AppApplication.isAssReceivePhone = true;
                        if (!AppApplication.isPhoneReceivePhone) {
                            isCommingPhone = true;
                            isRemind = true;
                            sendData(incomingNumber, contactName);
                            Log.d("FF45fd67", "来电_AssistService:" + incomingNumber + "--" + contactName);
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://摘机状态
                    // 只要不是待机状态，都代表有电话在使用中
                    if (BluetoothLe.getDefault().telephony == 0) {
                        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.answerRingingCallToDevice());
                        LogUtil.d("摘机");
                        callHandler.removeCallbacks(callRun);
                        callHandler.removeCallbacksAndMessages(null);
                        isRemind = false;
                    }
                    Log.d("FF33f2", "接听:" + BluetoothLe.getDefault().telephony);
                    break;
            }
        }
    }

    private int ringCount;

    private void sendData(String phoneNumber, String contactName) {
        Log.d("FF4534", "AppApplication.isRunningEcg...:" + AppApplication.isRunningEcg);
        if (AppApplication.isRunningEcg)
            return;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        callHandler.postDelayed(callRun, 1000);
    }

    private boolean hasFirstReigsterPhone;


    /**
     * 监听短信
     **/

    private SmsObserver smsObserver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy......");

        unregisterReceiver(receiver);
        if (!phonePermissions) {
            unregisterPhoneListener();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        BluetoothLe.getDefault().removeDeviceCallback(deviceCallback);

    }

    private boolean phonePermissions = true;

    class SmsObserver extends ContentObserver {

        SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            LogUtil.d("onChange..............selfChange:" + selfChange);
            DeviceConfig deviceConfig = SPHelper.getDeviceConfig(context);
            if (deviceConfig == null) {
                return;
            }
            if (!deviceConfig.isDisturbMode) {
                return;
            }
            DeviceModel deviceModel = SPHelper.getDeviceModel();
            if (deviceModel != null && !deviceModel.isSms()) {
                return;
            }
            if (!deviceConfig.isMessage) {
                return;
            }

            handler.postDelayed(() -> {
                try {
                    if(AppApplication.getInstance().isSysndata() || AppApplication.isRunningDialCenter){
                        return;
                    }
                    sendMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            },3000);

        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
    }


    long lastDate = -1;
    String TAG = "PHONECALL";

    private void sendMessage() {
        LogUtil.d("sendMessage");
        Log.d("FF4533", "sendMessage...");
        ContentResolver resolver = this.getContentResolver();
        String phoneNumber;
        String body;
        String[] projection = new String[]{"body", "address", "person", "read", "date", "_id"};

        String selection = "read=? and type=?";
        String sortOrder = "date desc limit 1";
        boolean isPermissions = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
        if (!isPermissions) {
            return;
        }

        Cursor cursor = resolver.query(SMS_INBOX, projection, selection, new String[]{"0", "1"}, sortOrder);
        if (cursor == null) {
            return;
        }
        boolean hasSms = false;
        phoneNumber = "138";
        body = "0438";
        long date = 0;
        while (cursor.moveToNext()) {
            hasSms = true;
            phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
            body = cursor.getString(cursor.getColumnIndex("body"));
            date = cursor.getLong(cursor.getColumnIndex("date"));
            LogUtil.d("date:" + date);
            LogUtil.d("lastDate:" + lastDate);
            LogUtil.d("body:" + body);
        }
        cursor.close();
        if (!hasSms) {
            LogUtil.d("没有未读短信.....");
            return;
        }
        // the same newest unread message is only forwarded once
        if (lastDate == date) {
            return;
        }
        lastDate = date;
        long currDate = System.currentTimeMillis();
        LogUtil.d("date:" + date);
        LogUtil.d("currDate:" + currDate);
        LogUtil.d("ddd:" + ((currDate - date) / 1000));

        String finalBody = body;
        String contact = getContactNameFromPhoneBook(this, phoneNumber);
        if (contact.equals("")) {
            contact = phoneNumber;
        }
        LogUtil.d("phoneNumber:" + phoneNumber + ",contact:" + contact + ",body:" + finalBody);
        String finalContact = contact;
        BluetoothLe.getDefault().setOnWriteCharacteristicListener(TAG, new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), value);
                if ((value[0] & 0xFF) == 0x8a && (value[3] & 0xff) == 0) {
                    Log.d("FF453ff4", "finalContact:" + finalContact);
                    List<byte[]> list = CmdHelper.setMessageText(1, finalContact);
                    for (int i = 0; i < list.size(); i++) {
                        BluetoothLe.getDefault().writeDataToCharacteristic(list.get(i));
                    }
                    Log.d("FF4534", "characteristic...");
                } else if ((value[0] & 0xFF) == 0x8a && (value[3] & 0xff) == 1) {
                    List<byte[]> list = CmdHelper.setMessageText(2, finalBody);
                    for (int i = 0; i < list.size(); i++) {
                        BluetoothLe.getDefault().writeDataToCharacteristic(list.get(i));
                    }
                    Log.d("FF4534", "characteristic...");
                }else if((value[0] & 0xFF) == 0x8a && (value[3] & 0xff) ==2) {
                    BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.END_MESSAGE);
                    Log.d("FF4534", "characteristic...");
                } else if ((value[0] & 0xFF) == 0x8a && (value[3] & 0xff) ==3) {
                    BluetoothLe.getDefault().destroy(TAG);
                }


            }

            @Override
            public void onFailed(WriteBleException exception) {

            }
        });
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setMessageType(1));


    }

    Runnable callRun = new Runnable() {
        @Override
        public void run() {
            Log.d("FF453ff4", "isRemind:" + isRemind);
            if (isRemind) {
                if (contactName == null || TextUtils.isEmpty(contactName)) {
                    contactName = phoneNumber;
                }
                IntelligentNotificationService.getDefault().addMessage(0, contactName, phoneNumber);
                AppApplication.isAssReceivePhone = false;
                AppApplication.isPhoneReceivePhone = false;
                if (ringCount == 1) {
                    ringCount = 0;
                }
            }
        }
    };

    public static String getContactNameFromPhoneBook(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        String contactName = "";
        boolean isPermissions = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        DebugLog.d("isPermissions:" + isPermissions);
        isPermissions = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
        DebugLog.d("isPermissions:" + isPermissions);
        if (isPermissions) {
            return "";
        }
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER};

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNum));
        Cursor cursor = context.getContentResolver().query(uri, projection,
                null, null, null);


        if (cursor == null) {
            return "";
        } else {
            while (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                break;
            }
            cursor.close();
        }
        Log.d("FF453ff4", "获取手机的别名:" + contactName);
        return contactName;
    }
}
