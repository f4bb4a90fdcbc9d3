/*
 * Static wrappers over DialCenterApi: each takes the call from ApiManager, passes its Observable
 * through ApiManager.addObservable and subscribes the given callback. Nothing is returned, so the
 * BaseBean reply reaches the caller only through that callback.
 */
package com.valvavia.android.model.net.http;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.model.bean.DicalDataBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.ApiManager;

import java.util.List;

/**
 * Calls of DialCenterApi.
 */
public class DialCenterHttp {
    public static void getDialCenter(String model, ApiCallback<BaseBean<DicalDataBean>> callback) {
        ApiManager.addObservable(ApiManager.getDialCenterApi().getDialCenter(model)).subscribe(callback);
    }

    public static void getDialCenterA(String model, ApiCallback<BaseBean<DialCenterB>> callback) {
        ApiManager.addObservable(ApiManager.getDialCenterApi().getDialCenterA(model)).subscribe(callback);
    }

    /**
     * size is sent as given; no range check happens here.
     */
    public static void getRecommendDialDetail(int dialAdapterId, int size, ApiCallback<BaseBean<List<DialDetailB>>> callback) {
        ApiManager.addObservable(ApiManager.getDialCenterApi().getRecommendDialDetail(dialAdapterId, size)).subscribe(callback);
    }
}
