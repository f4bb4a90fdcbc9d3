package com.valvavia.android.persenter.device;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.DialDetailB;

import java.util.List;

/**
 * Contract of the custom dial page: the templates for the watch's screen.
 */
public interface DialRecommendDetailContract {
    interface View extends IBaseView {
        void getSuccess(List<DialDetailB> dialDetailBS);

        void getFail();
    }

    interface Presenter {
        void getRecommendDialDetail(int dialAdapterId, int size);
    }
}
