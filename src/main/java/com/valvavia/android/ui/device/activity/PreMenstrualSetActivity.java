/*
 * Edits the single stored PreMenstrual row. initView sets the pickers' ranges and defaults, then
 * overwrites them with the stored row if one exists. save reads the pickers back into that row, or
 * into a new one, and writes it with insertOrReplace. When opened with "from" set to 1, it goes on
 * to WomenHealthActivity before closing.
 */
package com.valvavia.android.ui.device.activity;

import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.views.calendarview.bean.PreMenstrual;

import java.util.Calendar;

/**
 * Women's-health set-up: the first day of the last period, the period length and the cycle
 * length. Saving stores the PreMenstrual row, so the home tile opens WomenHealthActivity from then
 * on; opened from the tile (extra int "from" = 1) it goes on to WomenHealthActivity. A stored
 * set-up is shown for editing.
 */
public class PreMenstrualSetActivity extends BaseActivity {
    private DatePicker dpLastPeriod;
    private NumberPicker npPeriodDays;
    private NumberPicker npCycleDays;

    @Override
    protected int getContentView() {
        return R.layout.activity_pre_menstrual_set;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.detail_pre_menstrual_title);
        dpLastPeriod = findViewById(R.id.dpLastPeriod);
        // No future day can be picked as the last period.
        dpLastPeriod.setMaxDate(System.currentTimeMillis());
        npPeriodDays = findViewById(R.id.npPeriodDays);
        // The period length runs from 2 to 15 days with a default of 5, and the cycle from 15 to
        // 100 days with a default of 28. The defaults apply when nothing is stored.
        npPeriodDays.setMinValue(2);
        npPeriodDays.setMaxValue(15);
        npPeriodDays.setValue(5);
        npCycleDays = findViewById(R.id.npCycleDays);
        npCycleDays.setMinValue(15);
        npCycleDays.setMaxValue(100);
        npCycleDays.setValue(28);
        // unique() returns null when there is no row and throws when more than one matches. save
        // reuses the existing row, so the table keeps at most one.
        PreMenstrual stored = AppApplication.getInstance().getDaoSession().getPreMenstrualDao().queryBuilder().unique();
        if (stored != null) {
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(stored.getLastPeriod());
            // Calendar and DatePicker both count months from 0, so the month passes through
            // unchanged.
            dpLastPeriod.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
            npPeriodDays.setValue(stored.getPeriodDays());
            npCycleDays.setValue(stored.getCycleDays());
        }
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    private void save() {
        PreMenstrual preMenstrual = AppApplication.getInstance().getDaoSession().getPreMenstrualDao().queryBuilder().unique();
        if (preMenstrual == null) {
            preMenstrual = new PreMenstrual();
        }
        Calendar last = Calendar.getInstance();
        // clear() zeroes the time fields, so the stored value is local midnight of the picked day,
        // not the current time of day.
        last.clear();
        last.set(dpLastPeriod.getYear(), dpLastPeriod.getMonth(), dpLastPeriod.getDayOfMonth());
        preMenstrual.setLastPeriod(last.getTimeInMillis());
        preMenstrual.setPeriodDays(npPeriodDays.getValue());
        preMenstrual.setCycleDays(npCycleDays.getValue());
        // An existing row keeps its key and is replaced; a new row is inserted.
        AppApplication.getInstance().getDaoSession().getPreMenstrualDao().insertOrReplace(preMenstrual);
        if (getIntent().getIntExtra("from", 0) == 1) {
            IntentUtil.goToActivity(this, WomenHealthActivity.class);
        }
        // Finishing after starting the next screen means Back from WomenHealthActivity does not
        // return to this form.
        finish();
    }
}
