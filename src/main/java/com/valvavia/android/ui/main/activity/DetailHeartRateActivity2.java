/*
 * Shows one day of heart rate: the HealthHeartRateItem rows plotted on a chart, and the day's
 * maximum, minimum, average and latest non-zero reading. initView sets the shared calendar from
 * the intent date, wires the arrows to move it by a day, and calls load. load queries the day's
 * readings in time order and builds the chart points and the summary in one pass. It then reads
 * one HealthHeartRate row for the day to give the chart its zones when they are stored.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.gen.HealthHeartRateDao;
import com.valvavia.android.greendao.gen.HealthHeartRateItemDao;
import com.valvavia.android.views.HistroyRecordHrChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Heart rate of one day: the readings (HealthHeartRateItem) as a curve on a
 * HistroyRecordHrChartView, with the day's maximum, minimum, average and latest reading, and
 * previous and next day.
 */
public class DetailHeartRateActivity2 extends BaseActivity {
    private HistroyRecordHrChartView hrChart;
    private TextView tvDate;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvAvg;
    private TextView tvLatest;
    private View ivNext;
    private View layoutNoData;
    /**
     * Starts as now; load reads only its year, month and day.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * A null date opens the screen on today.
     */
    public static void startActivity(Activity activity, Date date) {
        Intent intent = new Intent(activity, DetailHeartRateActivity2.class);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_heart_rate;
    }

    @Override
    protected void initView() {
        Date date = (Date) getIntent().getSerializableExtra("date");
        if (date != null) {
            calendar.setTime(date);
        }
        titleName.setText(R.string.detail_heart_title);
        hrChart = findViewById(R.id.hrChart);
        tvDate = findViewById(R.id.tvDate);
        tvMax = findViewById(R.id.tvMax);
        tvMin = findViewById(R.id.tvMin);
        tvAvg = findViewById(R.id.tvAvg);
        tvLatest = findViewById(R.id.tvLatest);
        ivNext = findViewById(R.id.ivNext);
        layoutNoData = findViewById(R.id.layoutNoData);
        findViewById(R.id.ivPre).setOnClickListener(v -> {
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
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(DetailDates.label(calendar));
        // Hidden from today onward, so the arrows never move past today.
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);

        List<HealthHeartRateItem> stored = AppApplication.getInstance().getDaoSession().getHealthHeartRateItemDao().queryBuilder()
                .where(HealthHeartRateItemDao.Properties.Year.eq(year), HealthHeartRateItemDao.Properties.Month.eq(month),
                        HealthHeartRateItemDao.Properties.Day.eq(day))
                .orderAsc(HealthHeartRateItemDao.Properties.Date).build().list();
        // The chart takes offsetMinute as the x position; the stored rows carry the interval there,
        // so the points get their minute of the day instead (copies, the rows stay as stored).
        List<HealthHeartRateItem> points = new ArrayList<>();
        int max = 0, min = 0, sum = 0, count = 0, latest = 0;
        for (HealthHeartRateItem item : stored) {
            HealthHeartRateItem point = new HealthHeartRateItem();
            // The minute of the day comes from hour and minute: 08:30 gives 8 * 60 + 30 = 510.
            point.setOffsetMinute(item.getHour() * 60 + item.getMinuter());
            point.setHeartRaveValue(item.getHeartRaveValue());
            points.add(point);
            int value = item.getHeartRaveValue();
            // Zero values are left out of the summary but are still plotted. count tracks how many
            // readings were used.
            if (value > 0) {
                // The first non-zero reading seeds max and min.
                max = count == 0 ? value : Math.max(max, value);
                min = count == 0 ? value : Math.min(min, value);
                sum += value;
                count++;
                // Rows come in ascending Date order, so the last non-zero one is the latest.
                latest = value;
            }
        }
        String unit = " " + getString(R.string.unit_bpm);
        tvMax.setText(count == 0 ? "--" : max + unit);
        tvMin.setText(count == 0 ? "--" : min + unit);
        // Uses an integer average: 70, 80 and 75 give 225 / 3 = 75.
        tvAvg.setText(count == 0 ? "--" : sum / count + unit);
        tvLatest.setText(count == 0 ? "--" : latest + unit);
        // The empty view depends on non-zero readings, so a day with only zero values also counts
        // as empty.
        layoutNoData.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

        // limit(1) with unique takes at most one row for the day, and null when there is none.
        HealthHeartRate healthHeartRate = AppApplication.getInstance().getDaoSession().getHealthHeartRateDao().queryBuilder()
                .where(HealthHeartRateDao.Properties.Year.eq(year), HealthHeartRateDao.Properties.Month.eq(month),
                        HealthHeartRateDao.Properties.Day.eq(day))
                .limit(1).build().unique();
        HistroyRecordHrChartView.DataMode dataMode = new HistroyRecordHrChartView.DataMode();
        dataMode.setStartTime("00:00");
        dataMode.setEndTime("24:00");
        // With no usable reading an empty list is passed, so zero-only points are not drawn.
        dataMode.setItems(count == 0 ? new ArrayList<>() : points);
        // The day's zones when the watch stored them; otherwise the chart keeps its own.
        if (healthHeartRate != null && healthHeartRate.getLimit_threshold() > 0) {
            dataMode.setInterval(healthHeartRate);
        }
        hrChart.initDatas(dataMode);
    }
}
