/*
 * Turns system call broadcasts into commands and reminders for the Bluetooth LE device.
 * Outgoing-call broadcasts are only logged. Phone-state broadcasts look up the caller's contact
 * name and then branch on the current call state: ringing may schedule a delayed incoming-call
 * reminder, while off-hook and idle send answer and end commands to the device. The reminder path
 * passes data from onReceive through sendData to callRun in instance fields, and it uses static
 * flags on AppApplication to decide whether this receiver or another path posts the reminder.
 */
package com.valvavia.android.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.log.DebugLog;

public class PhoneReceiver extends BroadcastReceiver {
    private String contactName;
    private static final String TAG = "FF4534";
    /**
     * Counts ringing broadcasts so that only the first one schedules a reminder; callRun sets it
     * back to 0.
     */
    private int callCount;
    private int msgTypeMsg = 0;
    /**
     * Set on every ringing broadcast; callRun posts the reminder only when it is true.
     */
    private boolean isRemind= false;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the receiver, so
     * callRun runs on that thread.
     */
    private Handler callHandler = new Handler();

    String mIncomingNumber;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("FF45fd4", "intent.getAction():" + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 如果是去电（拨出）
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            String resultData = getResultData();
            Log.d(TAG, "call OUT 1:" + phoneNumber);
            Log.d(TAG, "call OUT 2:" + resultData);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) { // 如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // "state" and "incoming_number" are the string values of TelephonyManager.EXTRA_STATE
            // and EXTRA_INCOMING_NUMBER.
            String state = intent.getStringExtra("state");
            mIncomingNumber = intent.getStringExtra("incoming_number");

            Log.i(TAG, "call IN 1:" + state);
            Log.i(TAG, "call IN 2:" + mIncomingNumber);
            // Runs for every state change, idle included; an empty or missing number gives "".
            contactName=getContactNameFromPhoneBook(context, mIncomingNumber);

            // Branches on getCallState() from the system service; the state extra above is only
            // logged.
            switch (tManager.getCallState()) {

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "**********************监测到电话呼入!!!!*****");
                    Log.d("FF45fd4", "监测到电话呼入:"+BluetoothLe.getDefault().telephony+"  contactName:"+contactName);
                    isRemind = true;
                    Log.d("FF45fd5", "BluetoothLe.getDefault().telephony:"+BluetoothLe.getDefault().telephony+"  aa:"+callCount);

                    // 只在第一次响铃且设备空闲时推送来电提醒
                    if (++callCount == 1&&BluetoothLe.getDefault().telephony==0  ) {
                        // callCount was raised by the test above, so the first ringing takes it
                        // from 0 to 1 and passes if telephony is 0, while a repeat makes it 2 and
                        // is skipped. The flag marks the call as claimed here, and the reminder is
                        // scheduled only if isAssReceivePhone shows no other path has taken it.
                        AppApplication.isPhoneReceivePhone=true;
                        if(!AppApplication.isAssReceivePhone){
                            sendData( mIncomingNumber,contactName);
                            Log.d("FF45fd5", "监测到电话呼入----PhoneReceive------:"+BluetoothLe.getDefault().telephony+"  aa:"+callCount);
                        }

                    }
                    if (BluetoothLe.getDefault().telephony == 0 || BluetoothLe.getDefault().telephony == 1) {
                        int telephony = BluetoothLe.getDefault().telephony;
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(TAG, "**********************监测到接听电话!!!!************");
                    Log.d("FF33f2", "接听_phone:");
                    // Tells the device that the call was answered.
                    BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.answerRingingCallToDevice());
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(TAG, "**********************监测到挂断电话!!!!*******************");
                    Log.d("FF33f2", "挂断_phone:");
                    // Sent on every idle broadcast, including ones where no call rang first.
                    BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.endRingingCallToDevice());
                    break;
            }

        }
    }

    /**
     * Does nothing while an ECG run is active. Otherwise it stores the number and name in the
     * fields that callRun reads, and delays the reminder by 1000 ms.
     */
    private void sendData(String phone,String name) {
        Log.d(TAG, "AppApplication.isRunningEcg...:"+AppApplication.isRunningEcg);
        if(AppApplication.isRunningEcg){
            return;
        }
        contactName=name;
        mIncomingNumber=phone;
        callHandler.postDelayed(callRun,1000);


    }

    /**
     * After the delay, it falls back to the number when no name was found, so a caller who is not
     * in the contacts appears as the number. It posts a type-0 message, then clears both
     * AppApplication flags and callCount so the next call can be claimed again.
     */
    Runnable callRun = new Runnable() {
        @Override
        public void run() {
            if(isRemind){
                if (contactName == null || TextUtils.isEmpty(contactName)) {
                    contactName = mIncomingNumber;
                }
                Log.d("FF45fd4", "IntelligentNotificationService.getDefault().addMessage");

                IntelligentNotificationService.getDefault().addMessage(0, contactName, mIncomingNumber);
                AppApplication.isAssReceivePhone=false;
                AppApplication.isPhoneReceivePhone=false;
                if (callCount ==1) {
                    callCount = 0;
                }

            }

        }


    };
    /**
     * Returns the first matching contact's display name, or "" for an empty number, no contacts
     * permission, a null cursor or no match.
     */
    public static String getContactNameFromPhoneBook(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // This result is only logged; the next line overwrites it, so only READ_CONTACTS decides
        // the return.
        boolean isPermissions= ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED;
        DebugLog.d("isPermissions:" +isPermissions);
        isPermissions= ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED;
        DebugLog.d("isPermissions:" +isPermissions);
        if (isPermissions) {
            return "";
        }
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER};
        String name = "";
        // Uri.encode keeps characters such as '+' and '#' intact in the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return "";
        }
        // When several contacts match, only the first row's name is used.
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();
        Log.d("FF453ff4", "获取手机的别名:" + name);
        return name;
    }
}
