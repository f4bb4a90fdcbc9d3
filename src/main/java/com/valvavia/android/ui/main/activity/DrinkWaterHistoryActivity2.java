package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.gen.DrinkWaterDayBeanDao;
import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;
import com.valvavia.android.util.SPHelper;

import java.util.Calendar;

/**
 * Drinking water entered in the app, one day at a time with previous and next day: the goal and
 * whether the day has a record (DrinkWaterDayBean). The amounts need entity fields that do not
 * exist yet.
 */
public class DrinkWaterHistoryActivity2 extends BaseActivity {
    private TextView tvDate;
    private TextView tvGoal;
    private View ivNext;
    private View layoutNoData;
    private final Calendar calendar = Calendar.getInstance();

    /** month is 1-12. */
    public static void startActivity(Activity activity, int year, int month, int day) {
        Intent intent = new Intent(activity, DrinkWaterHistoryActivity2.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drink_water_history;
    }

    @Override
    protected void initView() {
        calendar.set(getIntent().getIntExtra("year", calendar.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1) - 1,
                getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH)));
        titleName.setText(R.string.detail_water_title);
        tvDate = findViewById(R.id.tvDate);
        tvGoal = findViewById(R.id.tvGoal);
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
        tvGoal.setText(SPHelper.getWaterGoal() + " " + getString(R.string.unit_ml));
        DrinkWaterDayBean dayBean = AppApplication.getInstance().getDaoSession().getDrinkWaterDayBeanDao().queryBuilder()
                .where(DrinkWaterDayBeanDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                        DrinkWaterDayBeanDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1),
                        DrinkWaterDayBeanDao.Properties.Day.eq(calendar.get(Calendar.DAY_OF_MONTH)))
                .limit(1).build().unique();
        layoutNoData.setVisibility(dayBean == null ? View.VISIBLE : View.GONE);
    }
}
