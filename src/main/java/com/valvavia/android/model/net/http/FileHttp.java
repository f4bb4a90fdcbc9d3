/*
 * Sends one multipart upload through FileApi, by the same ApiManager.addObservable and subscribe
 * path as the other wrappers; the ImageResult reply reaches only the callback.
 */
package com.valvavia.android.model.net.http;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.ImageResult;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.ApiManager;

import okhttp3.MultipartBody;

/**
 * File uploads (FileApi).
 */
public class FileHttp {
    public static void uploadImage(MultipartBody body, ApiCallback<BaseBean<ImageResult>> callback) {
        ApiManager.addObservable(ApiManager.getFileApi().uploadImage(body)).subscribe(callback);
    }
}
