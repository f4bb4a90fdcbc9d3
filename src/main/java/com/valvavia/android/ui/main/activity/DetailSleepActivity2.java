/*
 * Shows sleep data fetched from DetailSleep2Presenter, which keeps the current date, period type
 * and range. This activity only asks the presenter for a SleepDetailVO and renders it. The radio
 * group picks day, one month, six months or year, or the weeks view, and the arrows ask the
 * presenter for the previous or next period of the chosen type. show fills the date label, a list
 * whose rows depend on the mode, and the five summary values from the VO's main HealthSleep.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.model.bean.DetailTimeType;
import com.valvavia.android.model.bean.SleepDetailVO;
import com.valvavia.android.persenter.main.DetailSleep2Presenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sleep detail: the night of a day (its slots and the minutes of each kind), the weeks with their
 * days, and the last month, six months or year with their averages, as DetailSleep2Presenter
 * offers them, with previous and next.
 */
public class DetailSleepActivity2 extends BaseMvpActivity<DetailSleep2Presenter> {
    private RadioGroup rgTime;
    private TextView tvDate;
    private TextView tvTotal;
    private TextView tvDeep;
    private TextView tvLight;
    private TextView tvWake;
    private TextView tvNap;
    private ListView mListView;
    private View ivPre;
    private View ivNext;
    private View layoutNoData;
    /**
     * The period the arrows step through. The week button leaves it unchanged.
     */
    private DetailTimeType timeType = DetailTimeType.DAY;
    /**
     * Formats dates for the week rows and the range labels.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static void startActivity(Activity activity, Date date) {
        Intent intent = new Intent(activity, DetailSleepActivity2.class);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_sleep;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.detail_sleep_title);
        rgTime = findViewById(R.id.rgTime);
        tvDate = findViewById(R.id.tvDate);
        tvTotal = findViewById(R.id.tvTotal);
        tvDeep = findViewById(R.id.tvDeep);
        tvLight = findViewById(R.id.tvLight);
        tvWake = findViewById(R.id.tvWake);
        tvNap = findViewById(R.id.tvNap);
        mListView = findViewById(R.id.mListView);
        ivPre = findViewById(R.id.ivPre);
        ivNext = findViewById(R.id.ivNext);
        layoutNoData = findViewById(R.id.layoutNoData);
        Date date = (Date) getIntent().getSerializableExtra("date");
        // The arrows step by timeType and always redraw outside the week view.
        ivPre.setOnClickListener(v -> show(mPresenter.getDetailPre(timeType), false));
        ivNext.setOnClickListener(v -> show(mPresenter.getDetailNext(timeType), false));
        rgTime.setOnCheckedChangeListener((group, checkedId) -> {
            // The week view loads the current day-type data with weeks set and hides both arrows.
            // It returns before timeType is touched.
            if (checkedId == R.id.rbWeek) {
                show(mPresenter.getDetailCurrent(DetailTimeType.DAY), true);
                return;
            }
            if (checkedId == R.id.rbMonth) {
                timeType = DetailTimeType.ONE_MONTH;
            } else if (checkedId == R.id.rbSixMonth) {
                timeType = DetailTimeType.SIX_MONTH;
            } else if (checkedId == R.id.rbYear) {
                timeType = DetailTimeType.YEAR;
            } else {
                timeType = DetailTimeType.DAY;
            }
            show(mPresenter.getDetailCurrent(timeType), false);
        });
        // The first load passes the intent date, or today when none is given, with the day type.
        show(mPresenter.getDetailCurrent(DetailTimeType.DAY, date == null ? new Date() : date), false);
    }

    private void show(SleepDetailVO vo, boolean weeks) {
        Calendar shown = Calendar.getInstance();
        // The presenter's current date, not an activity field, decides what the label and the next
        // arrow show.
        shown.setTime(mPresenter.getCurrentDate());
        ivPre.setVisibility(weeks ? View.INVISIBLE : View.VISIBLE);
        // Next is hidden in the week view and once the current date reaches today.
        ivNext.setVisibility(weeks || DetailDates.isTodayOrLater(shown) ? View.INVISIBLE : View.VISIBLE);
        List<String> rows = new ArrayList<>();
        boolean empty;
        if (weeks) {
            tvDate.setText(R.string.detail_tab_week);
            empty = true;
            for (SleepDetailVO.WeekSleep week : vo.weekSleeps) {
                // A week without a label is shown as this week. Each week's header row is followed
                // by one indented row per day.
                rows.add((week.label == null ? getString(R.string.detail_this_week) : week.label)
                        + "    " + getString(R.string.detail_avg) + " " + week.avgTime);
                for (SleepDetailVO.DaySleep daySleep : week.daySleeps) {
                    rows.add("    " + dayFormat.format(new Date(daySleep.date)) + "    " + daySleep.time);
                    empty = false;
                }
            }
        } else if (mPresenter.getTimeType() == DetailTimeType.DAY) {
            tvDate.setText(DetailDates.label(shown));
            for (HealthSleepItem item : vo.sleepItemList) {
                // Each slot shows its stored sleep time and the kind from statusName.
                rows.add(item.getSleeptime() + "    " + statusName(item.getSleepStatus()));
            }
            empty = vo.sleepItemList.isEmpty();
        } else {
            // The range label puts the end date first and the start date after the tilde.
            tvDate.setText(dayFormat.format(mPresenter.getEndDate()) + " ~ " + dayFormat.format(mPresenter.getStartDate()));
            empty = true;
            for (HealthSleep healthSleep : vo.sleepList) {
                rows.add(healthSleep.getRemark() + "    " + minutes(healthSleep.getTotalSleepMinutes()));
                // A range counts as empty unless at least one entry has sleep minutes above 0.
                if (healthSleep.getTotalSleepMinutes() > 0) {
                    empty = false;
                }
            }
        }
        // The summary views always come from mainVO's HealthSleep, whatever the mode.
        HealthSleep summary = vo.mainVO.healthSleep;
        tvTotal.setText(minutes(summary.getTotalSleepMinutes()));
        tvDeep.setText(minutes(summary.getDeepSleepMinutes()));
        tvLight.setText(minutes(summary.getLightSleepMinutes()));
        tvWake.setText(minutes(summary.getWakeMunutes()));
        tvNap.setText(minutes(summary.getSleepstartedTimeM()));
        layoutNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private String statusName(int status) {
        // Codes 1 to 3 give nap, light and deep. Any other value, including 0, is shown as awake.
        switch (status) {
            case 1:
                return getString(R.string.detail_sleep_nap);
            case 2:
                return getString(R.string.detail_sleep_light);
            case 3:
                return getString(R.string.detail_sleep_deep);
            default:
                return getString(R.string.detail_sleep_wake);
        }
    }

    private String minutes(int minutes) {
        // Splits the minutes into hours and minutes with integer division and remainder: 455 gives
        // 7 hours 35 minutes.
        return minutes / 60 + getString(R.string.unit_hour) + minutes % 60 + getString(R.string.unit_minute);
    }
}
