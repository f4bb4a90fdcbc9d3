package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.bean.WeightRecordShowList;

import java.util.List;

/**
 * Weight screens: the records grouped by month (WeightRecordActivity) and the records in time
 * order with a new record (WeightDetailActivity).
 */
public interface WeightDetailContract {

    interface View extends IBaseView {
        void returnRecordInfos(List<WeightRecordShowList> showList);

        void returnWeightList(List<WeightData> list);
    }

    interface Presenter {
        void getRecordInfos();

        void getWeightList();

        void addWeight(float weightKg);
    }
}
