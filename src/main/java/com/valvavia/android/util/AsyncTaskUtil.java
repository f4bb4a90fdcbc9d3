package com.valvavia.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a piece of work off the main thread as soon as it is made, then hands its result to
 * onPostExecute on the main thread.
 */
public class AsyncTaskUtil {

    public interface IAsyncTaskCallBack {
        Object doInBackground(String... strings);

        void onPostExecute(Object result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncTaskUtil(IAsyncTaskCallBack callBack) {
        new Thread(() -> {
            Object result = callBack.doInBackground();
            mainHandler.post(() -> callBack.onPostExecute(result));
        }, "AsyncTaskUtil").start();
    }
}
