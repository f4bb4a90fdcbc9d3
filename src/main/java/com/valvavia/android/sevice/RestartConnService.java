/*
 * Reconnects the Bluetooth LE link by polling. A bound client gets MyBinder and calls
 * startRestartTask, which starts a background thread that wakes every 30 seconds and posts a
 * message to mHandler. The handler runs on the main looper; if AppApplication.isConnect is false,
 * it disconnects, calls reconnect(3) and posts sticky event 305. onDestroy sets destroyed, so each
 * polling thread returns after its current sleep.
 */
package com.valvavia.android.sevice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;

public class RestartConnService extends Service {
    private static final String TAG = "RestartConnService";

    private static final long RESTART_DELAY = 2000;
    private int restartCount = 0;

    private MyBinder mBinder;
    /** Set in onDestroy: the polling threads end at their next check. */
    private volatile boolean destroyed;

    public class MyBinder extends Binder {

        public RestartConnService getService() {
            return RestartConnService.this;
        }

        /**
         * 启动任务
         */
        public void startRestartTask(Context context) {
            // Each call starts a further thread, so calling this twice gives two messages every 30
            // seconds.
            new Thread(mRunnable).start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // The binder is created on the first bind and reused for later binds.
        if (mBinder == null)
            mBinder = new MyBinder();

        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        destroyed = true;
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);

        super.onDestroy();
    }

    private Runnable mRunnable = new Runnable() {
        @Override

        public void run() {
            // An interrupt is only printed; the loop runs until the service is destroyed.
            while (true) {
                try {
                    Thread.sleep(30 * 1000);
                    Log.d("FFF323ff2", "间隔30秒开始检测一次：" + AppApplication.isConnect);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after the sleep, so a thread stops within 30 seconds of onDestroy
                // without posting another message.
                if (destroyed) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    };

    /**
     * Created while the service is constructed on the main thread, so handleMessage runs there and
     * not on the polling thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!AppApplication.isConnect) {
                // The link is disconnected before reconnect is called.
                BluetoothLe.getDefault().disconnect();//退出
                BluetoothLe.getDefault().reconnect(3);

                EventBusHelper.postSticky(305);
                Log.d("FFF323ff2", "监听任务...重新连接...");
            }

        }
    };

}
