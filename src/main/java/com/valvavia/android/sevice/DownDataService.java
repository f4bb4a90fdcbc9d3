/*
 * Android started service that runs one fetch batch at a time: it creates a four-count latch,
 * calls the four fetch methods, then gives AsyncTaskUtil a callback that waits on the latch in the
 * background and clears it when done. A null latch marks that no batch is running.
 */
package com.valvavia.android.sevice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvavia.android.util.AsyncTaskUtil;

import java.util.concurrent.CountDownLatch;

public class DownDataService extends Service {

    CountDownLatch countDownLatch;
    int index = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands that arrive while a batch is running do nothing.
        if (null == countDownLatch) {
            // The count matches the four fetch calls below.
            countDownLatch = new CountDownLatch(4);
            getSport();
            getSleep();
            getHr();
            getBp();
            checkComplete();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void getSport() {

    }

    void getSleep() {

    }

    void getHr() {

    }

    void getBp() {

    }

    void checkComplete() {
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {

            @Override
            public Object doInBackground(String... strings) {
                try {
                    // Block until all four downloads have counted down
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Clearing the latch lets the next start command begin a new batch.
                countDownLatch = null;
            }
        });
    }
}
