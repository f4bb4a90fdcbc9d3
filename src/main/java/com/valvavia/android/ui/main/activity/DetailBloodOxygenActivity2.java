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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Blood oxygen of one day: the readings (HealthBloodItem with oxygen above 0) listed by time with the day's highest, lowest and average, and previous and next day.
 */
public class DetailBloodOxygenActivity2 extends BaseActivity {
    private ListView mListView;
    private TextView tvDate;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvAvg;
    private View ivNext;
    private View layoutNoData;
    private final Calendar calendar = Calendar.getInstance();

    /** month is 1-12. */
    public static void startActivity(Activity activity, int year, int month, int day) {
        Intent intent = new Intent(activity, DetailBloodOxygenActivity2.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_blood_oxygen;
    }

    @Override
    protected void initView() {
        calendar.set(getIntent().getIntExtra("year", calendar.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1) - 1,
                getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH)));
        titleName.setText(R.string.detail_oxygen_title);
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
        tvDate.setText(DetailDates.label(calendar));
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);
        List<HealthBloodItem> items = AppApplication.getInstance().getDaoSession().getHealthBloodItemDao().queryBuilder()
                .where(HealthBloodItemDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                        HealthBloodItemDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1),
                        HealthBloodItemDao.Properties.Day.eq(calendar.get(Calendar.DAY_OF_MONTH)),
                        HealthBloodItemDao.Properties.OxygenValue.gt(0))
                .orderAsc(HealthBloodItemDao.Properties.Date).build().list();
        List<String> rows = new ArrayList<>();
        int max = 0, min = 0, sum = 0;
        for (int i = 0; i < items.size(); i++) {
            HealthBloodItem item = items.get(i);
            int value = item.getOxygenValue();
            rows.add(String.format(Locale.ENGLISH, "%02d:%02d    %d%%", item.getHour(), item.getMinute(), value));
            max = i == 0 ? value : Math.max(max, value);
            min = i == 0 ? value : Math.min(min, value);
            sum += value;
        }
        boolean empty = items.isEmpty();
        tvMax.setText(empty ? "--" : max + "%");
        tvMin.setText(empty ? "--" : min + "%");
        tvAvg.setText(empty ? "--" : sum / items.size() + "%");
        layoutNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
