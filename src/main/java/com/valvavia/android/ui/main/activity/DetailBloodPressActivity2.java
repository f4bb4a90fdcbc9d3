/*
 * Lists one day's blood pressure readings with the day's highest, lowest and average. initView
 * sets the shared calendar from the intent's year, month and day, wires the arrows to move it by a
 * day, and calls load. load queries HealthBloodItem rows for that day plus the condition from
 * reading, then hands them to show, which fills the list rows and the summary views. titleRes,
 * reading and show are the hooks a subclass overrides, as the oxygen screen does.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Blood pressure of one day: the readings (HealthBloodItem with systolic and diastolic above 0) listed by time with the day's highest, lowest and average, and previous and next day.
 */
public class DetailBloodPressActivity2 extends BaseActivity {
    private ListView mListView;
    private TextView tvDate;
    /**
     * Protected so that a subclass's show can write its own summary text.
     */
    protected TextView tvMax;
    protected TextView tvMin;
    protected TextView tvAvg;
    private View ivNext;
    private View layoutNoData;
    /**
     * The shown day; load reads only its year, month and day.
     */
    private final Calendar calendar = Calendar.getInstance();

    /** month is 1-12. */
    public static void startActivity(Activity activity, int year, int month, int day) {
        Intent intent = new Intent(activity, DetailBloodPressActivity2.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_blood_press;
    }

    @Override
    protected void initView() {
        // Missing extras fall back to today's fields. The month extra is 1-12 and is lowered by
        // one for Calendar, so month 3 becomes index 2 (March). set keeps the current time of day.
        calendar.set(getIntent().getIntExtra("year", calendar.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1) - 1,
                getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH)));
        titleName.setText(titleRes());
        mListView = findViewById(R.id.mListView);
        tvDate = findViewById(R.id.tvDate);
        tvMax = findViewById(R.id.tvMax);
        tvMin = findViewById(R.id.tvMin);
        tvAvg = findViewById(R.id.tvAvg);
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
        // The label and arrow come from the calendar before the query runs. The arrow is hidden on
        // today or later, so the user cannot step past today.
        tvDate.setText(DetailDates.label(calendar));
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);
        QueryBuilder<HealthBloodItem> query = AppApplication.getInstance().getDaoSession().getHealthBloodItemDao().queryBuilder();
        // reading(query) is built from the same builder so that query.and can combine conditions.
        // Its result is one more AND term beside year, month and day.
        List<HealthBloodItem> items = query.where(HealthBloodItemDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                        HealthBloodItemDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1),
                        HealthBloodItemDao.Properties.Day.eq(calendar.get(Calendar.DAY_OF_MONTH)),
                        reading(query))
                .orderAsc(HealthBloodItemDao.Properties.Date).build().list();
        // show fills this list and the summary views, and the adapter is rebuilt from it on every
        // load.
        List<String> rows = new ArrayList<>();
        show(items, rows);
        layoutNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    protected int titleRes() {
        return R.string.detail_blood_title;
    }

    /** The readings this screen lists. */
    protected WhereCondition reading(QueryBuilder<HealthBloodItem> query) {
        // A row counts as a reading only when both its systolic and diastolic values are above 0.
        return query.and(HealthBloodItemDao.Properties.SsValue.gt(0), HealthBloodItemDao.Properties.FzValue.gt(0));
    }

    /** The day's rows, and its highest, lowest and average. */
    protected void show(List<HealthBloodItem> items, List<String> rows) {
        String unit = " " + getString(R.string.unit_mmhg);
        HealthBloodItem max = null, min = null;
        int sumSs = 0, sumFz = 0;
        for (HealthBloodItem item : items) {
            rows.add(String.format(Locale.ENGLISH, "%02d:%02d    %d/%d", item.getHour(), item.getMinute(),
                    item.getSsValue(), item.getFzValue()) + unit);
            // Highest and lowest are chosen by systolic alone. The comparison is strict, so the
            // first of equal readings is kept, and the diastolic shown is that same reading's.
            if (max == null || item.getSsValue() > max.getSsValue()) {
                max = item;
            }
            if (min == null || item.getSsValue() < min.getSsValue()) {
                min = item;
            }
            sumSs += item.getSsValue();
            sumFz += item.getFzValue();
        }
        boolean empty = items.isEmpty();
        // The empty check comes first, so max and min are never read while still null.
        tvMax.setText(empty ? "--" : max.getSsValue() + "/" + max.getFzValue() + unit);
        tvMin.setText(empty ? "--" : min.getSsValue() + "/" + min.getFzValue() + unit);
        // Each average is an integer division of its own sum: systolic values of 120, 130 and 125
        // give 375 / 3 = 125.
        tvAvg.setText(empty ? "--" : sumSs / items.size() + "/" + sumFz / items.size() + unit);
    }
}
