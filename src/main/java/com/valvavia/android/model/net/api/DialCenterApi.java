package com.valvavia.android.model.net.api;

import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.model.bean.DicalDataBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The dial centers of a watch model: the first kind (dials with templates), the second kind (dial
 * groups) and its custom-dial templates.
 */
public interface DialCenterApi {
    @GET("dial/getDialCenter")
    Observable<BaseBean<DicalDataBean>> getDialCenter(@Query("model") String model);

    @GET("dial/getDialCenterA")
    Observable<BaseBean<DialCenterB>> getDialCenterA(@Query("model") String model);

    @GET("dial/getRecommendDialDetail")
    Observable<BaseBean<List<DialDetailB>>> getRecommendDialDetail(@Query("dialAdapterId") int dialAdapterId,
                                                                   @Query("size") int size);
}
