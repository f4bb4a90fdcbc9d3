/*
 * Reads and writes weight records through greenDAO for the two weight screens. getRecordInfos
 * groups the records in a single pass over a newest-first list; this works because records of the
 * same month come out next to each other. addWeight inserts a record and then calls getWeightList,
 * so the view gets the refreshed list right after saving.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.greendao.gen.WeightDataDao;
import com.valvavia.android.ui.main.bean.ChildEntity;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.bean.WeightRecordShowList;
import com.valvavia.android.util.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Weight records from greenDAO (WeightData): grouped by month newest first, listed oldest first,
 * and a new record stored in kilograms and pounds.
 */
public class WeightDetailPresenter extends BasePersenter<WeightDetailContract.View> implements WeightDetailContract.Presenter {
    /**
     * The yyyy-MM text serves both as the key that splits the groups and as the label stored on
     * each group.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

    /** Months newest first, each with its records newest first and their average. */
    @Override
    public void getRecordInfos() {
        List<WeightData> list = AppApplication.getInstance().getDaoSession().getWeightDataDao().queryBuilder()
                .orderDesc(WeightDataDao.Properties.Data).build().list();
        List<WeightRecordShowList> showList = new ArrayList<>();
        WeightRecordShowList current = null;
        float sum = 0;
        for (WeightData weightData : list) {
            String month = monthFormat.format(new Date(weightData.getData()));
            // A change of month key starts a new group and resets the running sum for it.
            if (current == null || !month.equals(current.getDateMonth())) {
                current = new WeightRecordShowList();
                current.setDateMonth(month);
                showList.add(current);
                sum = 0;
            }
            current.getRecordInfos().add(new ChildEntity(weightData));
            sum += weightData.getWeight();
            // The average is rewritten after every record, so the last write holds the month's
            // mean: weights 70 then 72 give 70, then 142 / 2 = 71.
            current.setAvgWeight(sum / current.getRecordInfos().size());
        }
        if (mView != null) {
            mView.returnRecordInfos(showList);
        }
    }

    /** All records oldest first. */
    @Override
    public void getWeightList() {
        List<WeightData> list = AppApplication.getInstance().getDaoSession().getWeightDataDao().queryBuilder()
                .orderAsc(WeightDataDao.Properties.Data).build().list();
        if (mView != null) {
            mView.returnWeightList(list);
        }
    }

    /** Stores a record of now and reports the new list. */
    @Override
    public void addWeight(float weightKg) {
        // A null id leaves the key for greenDAO to assign on insert; the pound value is stored
        // next to the kilograms.
        WeightData weightData = new WeightData(null, System.currentTimeMillis(), weightKg, UnitUtil.kg2lb(weightKg));
        AppApplication.getInstance().getDaoSession().getWeightDataDao().insert(weightData);
        getWeightList();
    }
}
