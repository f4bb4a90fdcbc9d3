/*
 * Shows one day's sport records from the greenDAO store and lets the user step a day back or
 * forward. initView takes the day from the intent, wires the two arrows to shift calendar by a day
 * and calls load. load queries that day's records in time order and fills three views in one pass:
 * one bar per record, 24 hour bars that sum distance, and a text row per record.
 */
package com.valvavia.android.ui.sport.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.gen.HealthActivityDao;
import com.valvavia.android.model.bean.BarChartProperties;
import com.valvavia.android.model.bean.DetailType;
import com.valvavia.android.ui.main.activity.DetailDates;
import com.valvavia.android.util.CacheHelper;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.views.DetailOutDoorSportChart;
import com.valvavia.android.views.SportRecordChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sport records of a date (extra "date"), with previous and next day: the distance of each record
 * on a SportRecordChart, the distance of each hour of the day on a DetailOutDoorSportChart, and
 * the list of records (sport, time, distance).
 */
public class SportRecordActivityNew extends BaseActivity {
    private SportRecordChart recordChart;
    private DetailOutDoorSportChart hourChart;
    private ListView mListView;
    private TextView tvDate;
    private View ivNext;
    private View layoutNoData;
    /**
     * Starts at the current moment; adding -1 day rolls month and year, so March 1 steps back to
     * the last day of February.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Uses the default time zone, as the Calendar in load does, so a record's listed time and its
     * hour bar agree; the English locale keeps plain ASCII digits.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    @Override
    protected int getContentView() {
        return R.layout.activity_sport_record;
    }

    @Override
    protected void initView() {
        // Without the extra the screen opens on today.
        Date date = (Date) getIntent().getSerializableExtra("date");
        if (date != null) {
            calendar.setTime(date);
        }
        titleName.setText(R.string.detail_sport_title);
        recordChart = findViewById(R.id.recordChart);
        hourChart = findViewById(R.id.hourChart);
        mListView = findViewById(R.id.mListView);
        tvDate = findViewById(R.id.tvDate);
        ivNext = findViewById(R.id.ivNext);
        layoutNoData = findViewById(R.id.layoutNoData);
        // The chart only gets touches when it is registered as its own listener.
        recordChart.setOnTouchListener(recordChart);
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
        tvDate.setText(DetailDates.label(calendar));
        // Next is hidden from today onward, so the arrows never reach a future day; previous has
        // no lower limit.
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);
        // The three where conditions are combined with AND; Calendar.MONTH is 0-based, hence the
        // +1 to match the stored 1-12 month.
        List<HealthActivity> records = AppApplication.getInstance().getDaoSession().getHealthActivityDao().queryBuilder()
                .where(HealthActivityDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                        HealthActivityDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1),
                        HealthActivityDao.Properties.Day.eq(calendar.get(Calendar.DAY_OF_MONTH)))
                .orderAsc(HealthActivityDao.Properties.Date).build().list();

        List<HealthSportItem> recordBars = new ArrayList<>();
        List<String> recordLabels = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        List<HealthSportItem> hourBars = new ArrayList<>();
        // All 24 hours are made up front, so the hour chart always has 24 bars, with zero distance
        // where nothing was done.
        for (int h = 0; h < 24; h++) {
            HealthSportItem bar = new HealthSportItem();
            bar.setHour(h);
            bar.setRemark(String.format(Locale.ENGLISH, "%02d:00", h));
            hourBars.add(bar);
        }
        for (HealthActivity record : records) {
            String name = CacheHelper.getSportName(record.getType());
            String time = timeFormat.format(new Date(record.getDate()));
            HealthSportItem bar = new HealthSportItem();
            bar.setDistance(record.getDistance());
            bar.setRemark(name + " " + time);
            recordBars.add(bar);
            recordLabels.add(time);
            rows.add(time + "    " + name + "    " + distance(record.getDistance()));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(record.getDate());
            // A record at 14:30 adds its distance to bar 14; several records in one hour sum
            // there.
            HealthSportItem hour = hourBars.get(at.get(Calendar.HOUR_OF_DAY));
            hour.setDistance(hour.getDistance() + record.getDistance());
        }
        // The chart spaces its labels and bars by their count less one: a single workout gets its
        // label twice and an empty second bar.
        if (recordLabels.size() == 1) {
            recordLabels.add(recordLabels.get(0));
            recordBars.add(new HealthSportItem());
        }
        // The charts are still given their (empty) data below, so they are cleared too.
        layoutNoData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        BarChartProperties properties = new BarChartProperties();
        recordChart.setData(recordBars, recordLabels, DetailType.DISTANCE, properties);
        // Five labels span the 24 hour bars, one every six hours.
        List<String> hourLabels = Arrays.asList("00:00", "06:00", "12:00", "18:00", "24:00");
        hourChart.setData(hourBars, hourLabels, DetailType.DISTANCE, properties);
    }

    /**
     * Distance is stored in metres; for example 2345 m with km units gives 2.345, rounded half up
     * to "2.35" plus the kilometre unit.
     */
    private String distance(float metres) {
        if (AppApplication.getInstance().isDistUnitKm()) {
            return NumUtil.float2String(metres / 1000f, 2) + " " + getString(R.string.unit_kilometer);
        }
        return NumUtil.float2String(UnitUtil.km2mile(metres / 1000f), 2) + " " + getString(R.string.unit_mi);
    }
}
