/*
 * Shows one day of step, calorie or distance data: the day's total from the latest HealthSport
 * row, and its slots from HealthSportItem rows drawn as bars. initView reads the type and the
 * start date from the intent, wires the previous and next arrows to move the shared calendar by
 * one day, and calls load. load queries both tables for the calendar's year, month and day and
 * refreshes every view. The next arrow is hidden once the shown day reaches today.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.gen.HealthSportDao;
import com.valvavia.android.greendao.gen.HealthSportItemDao;
import com.valvavia.android.model.bean.DetailType;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.views.DetailSportChart;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Steps, calories or distance of one day: the day's total (HealthSport) and its slots
 * (HealthSportItem) as bars on a DetailSportChart, with previous and next day.
 */
public class DetailActivity2 extends BaseActivity {
    private DetailSportChart sportChart;
    private TextView tvDate;
    private TextView tvTotal;
    private TextView tvUnit;
    private View ivNext;
    private View layoutNoData;
    /**
     * Decides which total and unit load shows; it falls back to steps when the intent carries no
     * type.
     */
    private DetailType detailType;
    /**
     * The shown day. It starts as now and is moved by the intent date and the arrows, and load
     * reads only its year, month and day.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * date may be null, in which case the screen opens on today.
     */
    public static void startActivity(Activity activity, DetailType type, Date date) {
        Intent intent = new Intent(activity, DetailActivity2.class);
        intent.putExtra("type", type);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_sport;
    }

    @Override
    protected void initView() {
        detailType = (DetailType) getIntent().getSerializableExtra("type");
        if (detailType == null) {
            detailType = DetailType.STEP;
        }
        Date date = (Date) getIntent().getSerializableExtra("date");
        if (date != null) {
            calendar.setTime(date);
        }
        sportChart = findViewById(R.id.sportChart);
        tvDate = findViewById(R.id.tvDate);
        tvTotal = findViewById(R.id.tvTotal);
        tvUnit = findViewById(R.id.tvUnit);
        ivNext = findViewById(R.id.ivNext);
        layoutNoData = findViewById(R.id.layoutNoData);
        switch (detailType) {
            case CAL:
                titleName.setText(R.string.detail_cal_title);
                break;
            case DISTANCE:
                titleName.setText(R.string.detail_distance_title);
                break;
            default:
                titleName.setText(R.string.detail_step_title);
                break;
        }
        findViewById(R.id.ivPre).setOnClickListener(v -> {
            // Calendar.add rolls across months and years, so stepping back from 1 March lands on
            // the last day of February.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            load();
        });
        ivNext.setOnClickListener(v -> {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            load();
        });
        load();
    }

    private void load() {
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run 0-11 while the stored rows use 1-12, so March (index 2) is queried
        // as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(DetailDates.label(calendar));
        // INVISIBLE rather than GONE keeps the arrow's space, so the date label does not shift.
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);

        List<HealthSportItem> items = AppApplication.getInstance().getDaoSession().getHealthSportItemDao().queryBuilder()
                .where(HealthSportItemDao.Properties.Year.eq(year), HealthSportItemDao.Properties.Month.eq(month),
                        HealthSportItemDao.Properties.Day.eq(day))
                .orderAsc(HealthSportItemDao.Properties.Date).build().list();
        // The chart's popup shows the remark as the first line: the slot's time.
        for (HealthSportItem item : items) {
            // Only a missing remark is filled, so a remark already set on the row is kept. A slot
            // at 7:05 gets "07:05".
            if (item.getRemark() == null) {
                item.setRemark(String.format(Locale.ENGLISH, "%02d:%02d", item.getHour(), item.getMinute()));
            }
        }
        // Sorting by Date descending with limit 1 takes the latest total stored for that day when
        // there are several.
        HealthSport healthSport = AppApplication.getInstance().getDaoSession().getHealthSportDao().queryBuilder()
                .where(HealthSportDao.Properties.Year.eq(year), HealthSportDao.Properties.Month.eq(month),
                        HealthSportDao.Properties.Day.eq(day))
                .orderDesc(HealthSportDao.Properties.Date).limit(1).build().unique();

        float total = 0;
        switch (detailType) {
            case CAL:
                total = healthSport == null ? 0 : healthSport.getTotalCalory();
                // The cast drops the fraction, so 123.9 calories shows as 123.
                tvTotal.setText(String.valueOf((int) total));
                tvUnit.setText(R.string.unit_calorie);
                break;
            case DISTANCE:
                total = healthSport == null ? 0 : healthSport.getTotalDistance();
                if (AppApplication.getInstance().isDistUnitKm()) {
                    // The stored distance is divided by 1000 for kilometres. For example, 2345
                    // becomes 2.345 before NumUtil formats it to two decimals. The mile branch
                    // converts that same kilometre value.
                    tvTotal.setText(NumUtil.float2String(total / 1000f, 2));
                    tvUnit.setText(R.string.unit_kilometer);
                } else {
                    tvTotal.setText(NumUtil.float2String(UnitUtil.km2mile(total / 1000f), 2));
                    tvUnit.setText(R.string.unit_mi);
                }
                break;
            default:
                total = healthSport == null ? 0 : healthSport.getTotalStepCount();
                tvTotal.setText(String.valueOf((int) total));
                tvUnit.setText(R.string.unit_step);
                break;
        }
        // The empty view shows only when the day has neither slots nor a non-zero total, so a
        // total without slots still counts as data.
        layoutNoData.setVisibility(items.isEmpty() && total == 0 ? View.VISIBLE : View.GONE);
        // A fixed list of five times, six hours apart from 00:00 to 24:00, is handed to the chart
        // together with the slots and the type.
        sportChart.initDatas(items, Arrays.asList("00:00", "06:00", "12:00", "18:00", "24:00"), detailType);
    }
}
