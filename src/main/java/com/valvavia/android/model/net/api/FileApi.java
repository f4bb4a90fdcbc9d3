package com.valvavia.android.model.net.api;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.ImageResult;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploaded files.
 */
public interface FileApi {
    /** Multipart fields "type" (1 avatar, 2 cover) and "image" (the file). */
    @POST("file/uploadImage")
    Observable<BaseBean<ImageResult>> uploadImage(@Body MultipartBody body);
}
