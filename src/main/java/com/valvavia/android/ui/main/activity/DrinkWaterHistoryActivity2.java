/*
 * Shows and records the water drunk per day. initView sets the shared calendar from the intent's
 * year, month and day, wires the arrows and the add button, and calls load. load shows the goal
 * from SPHelper, the day's total from its DrinkWaterDayBean, and the drinks from the
 * DrinkWaterDayItem rows. For each drink addWater writes, it also raises that day's total.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.greendao.gen.DrinkWaterDayBeanDao;
import com.valvavia.android.greendao.gen.DrinkWaterDayItemDao;
import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;
import com.valvavia.android.ui.device.bean.DrinkWaterDayItem;
import com.valvavia.android.util.SPHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drinking water entered in the app, one day at a time with previous and next day: the goal, the
 * day's total (DrinkWaterDayBean) and its drinks (DrinkWaterDayItem). A drink entered here is
 * recorded for now and the screen moves to today.
 */
public class DrinkWaterHistoryActivity2 extends BaseActivity {
    private TextView tvDate;
    private TextView tvGoal;
    private TextView tvTotal;
    private EditText etWater;
    private ListView mListView;
    private View ivNext;
    private View layoutNoData;
    /**
     * Shared by load and addWater. addWater resets it to now, so after adding a drink the screen
     * shows today.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Drink times are shown as 24-hour hours and minutes.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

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
        // Missing extras fall back to today. The month extra is 1-12 and is lowered by one for
        // Calendar.
        calendar.set(getIntent().getIntExtra("year", calendar.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1) - 1,
                getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH)));
        titleName.setText(R.string.detail_water_title);
        tvDate = findViewById(R.id.tvDate);
        tvGoal = findViewById(R.id.tvGoal);
        tvTotal = findViewById(R.id.tvTotal);
        etWater = findViewById(R.id.etWater);
        mListView = findViewById(R.id.mListView);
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
        findViewById(R.id.btnAddWater).setOnClickListener(v -> addWater());
        load();
    }

    /** Records the amount typed as a drink of now, adding it to today's total. */
    private void addWater() {
        int water;
        try {
            // Blank or non-numeric text throws here and is ignored, leaving the field as typed.
            water = Integer.parseInt(etWater.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Zero and negative amounts are ignored too.
        if (water <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // The drink is dated now, not on the day being viewed, and the calendar moves with it so
        // load shows today.
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1, day = calendar.get(Calendar.DAY_OF_MONTH);
        DaoSession daoSession = AppApplication.getInstance().getDaoSession();
        // The row keeps the exact time for ordering and display, plus year, month (1-12) and day
        // for the day queries.
        daoSession.getDrinkWaterDayItemDao().insert(new DrinkWaterDayItem(null, now, year, month, day, water));
        DrinkWaterDayBean dayBean = dayBean(year, month, day);
        // The first drink of a day creates the day's total row with this amount.
        if (dayBean == null) {
            daoSession.getDrinkWaterDayBeanDao().insert(new DrinkWaterDayBean(null, now, year, month, day, water));
        } else {
            dayBean.setData(now);
            // Later drinks add to the stored total, so 300 ml plus 250 ml gives 550 ml, and the
            // row's time moves to this drink.
            dayBean.setTotal(dayBean.getTotal() + water);
            daoSession.getDrinkWaterDayBeanDao().update(dayBean);
        }
        // The field is cleared only after a drink was saved.
        etWater.setText("");
        load();
    }

    private DrinkWaterDayBean dayBean(int year, int month, int day) {
        // Takes at most one total row for the day, and null when the day has none.
        return AppApplication.getInstance().getDaoSession().getDrinkWaterDayBeanDao().queryBuilder()
                .where(DrinkWaterDayBeanDao.Properties.Year.eq(year), DrinkWaterDayBeanDao.Properties.Month.eq(month),
                        DrinkWaterDayBeanDao.Properties.Day.eq(day))
                .limit(1).build().unique();
    }

    private void load() {
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1, day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(DetailDates.label(calendar));
        // Hidden from today onward, so the arrows stop at today.
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);
        String unit = " " + getString(R.string.unit_ml);
        tvGoal.setText(SPHelper.getWaterGoal() + unit);
        DrinkWaterDayBean dayBean = dayBean(year, month, day);
        // A day without a total row shows 0.
        tvTotal.setText((dayBean == null ? 0 : dayBean.getTotal()) + unit);
        // Drinks are sorted by their time, so the list runs through the day.
        List<DrinkWaterDayItem> items = AppApplication.getInstance().getDaoSession().getDrinkWaterDayItemDao().queryBuilder()
                .where(DrinkWaterDayItemDao.Properties.Year.eq(year), DrinkWaterDayItemDao.Properties.Month.eq(month),
                        DrinkWaterDayItemDao.Properties.Day.eq(day))
                .orderAsc(DrinkWaterDayItemDao.Properties.Data).build().list();
        List<String> rows = new ArrayList<>();
        for (DrinkWaterDayItem item : items) {
            rows.add(timeFormat.format(new Date(item.getData())) + "    " + item.getWater() + unit);
        }
        // The empty view follows the total row, not the drink list.
        layoutNoData.setVisibility(dayBean == null ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
