/*
 * Shows the single stored menstrual set-up and predicts when the next period starts. The data is
 * read again in every onResume, so changes saved on the set-up screen appear when the user comes
 * back. If nothing is stored yet, the four text views keep their layout defaults.
 */
package com.valvavia.android.ui.device.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.views.calendarview.bean.PreMenstrual;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Women's health: the stored set-up (PreMenstrual: first day of the last period, period and cycle
 * length) with the first day of the next period, and the way back to the set-up screen
 * (PreMenstrualSetActivity, extra int "from" = 2).
 */
public class WomenHealthActivity extends BaseActivity {
    /**
     * Formats a date as year-month-day. Locale.ENGLISH keeps the digits the same whatever the
     * device language is.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    protected int getContentView() {
        return R.layout.activity_women_health;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.detail_women_title);
        // The settings tap only opens the set-up screen; any change shows up here through onResume
        // when the user returns.
        findViewById(R.id.tvSetting).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 2);
            IntentUtil.goToActivity(this, PreMenstrualSetActivity.class, bundle);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // unique() gives null when there is no row (and the early return covers that case).
        // greenDAO throws if more than one row matches.
        PreMenstrual preMenstrual = AppApplication.getInstance().getDaoSession().getPreMenstrualDao().queryBuilder().unique();
        if (preMenstrual == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvLastPeriod)).setText(dayFormat.format(new Date(preMenstrual.getLastPeriod())));
        ((TextView) findViewById(R.id.tvPeriodDays)).setText(String.valueOf(preMenstrual.getPeriodDays()));
        ((TextView) findViewById(R.id.tvCycleDays)).setText(String.valueOf(preMenstrual.getCycleDays()));
        // The next start is the last start plus cycleDays, worked out in the default time zone.
        // For example, a last start on the 28th of a 31-day month with a 30-day cycle gives the
        // 27th of the following month, because add() rolls over into the next month.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(preMenstrual.getLastPeriod());
        next.add(Calendar.DAY_OF_MONTH, preMenstrual.getCycleDays());
        ((TextView) findViewById(R.id.tvNextPeriod)).setText(dayFormat.format(next.getTime()));
    }
}
