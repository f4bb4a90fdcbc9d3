/*
 * Keeps one selected day in calendar, seeded from the intent extras, and asks TempHistoryPresenter
 * for that day's samples or for month, six-month or year data, depending on the RadioGroup choice.
 * The presenter answers through reBackDayData for a day and reBackMonthData for all three ranges.
 * Both turn the results into text rows and pass them, with the highest, lowest and average values,
 * to showValues. showValues fills the summary fields, toggles the no-data layout and replaces the
 * list adapter. The arrows move calendar by one day and reload the day view. The next arrow is
 * hidden whenever DetailDates.isTodayOrLater says the selected day is today or later.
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
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.persenter.main.TempHistoryContract;
import com.valvavia.android.persenter.main.TempHistoryPresenter;
import com.valvavia.android.util.NumUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Temperature history: the samples of a day with previous and next day, or the day averages of
 * the month, six months or year up to that day, each with its highest, lowest and average, in the
 * user's temperature unit.
 */
public class TempHistoryActivity2 extends BaseMvpActivity<TempHistoryPresenter> implements TempHistoryContract.View {
    private TextView tvDate;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvAvg;
    private ListView mListView;
    private View ivPre;
    private View ivNext;
    private View layoutNoData;
    /**
     * The selected day. set(year, month, day) in initView keeps the current time of day, and only
     * the arrows change it afterwards.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Formats range labels and per-day rows; the English locale keeps the digits ASCII whatever
     * the device language.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /** month is 1-12. */
    public static void startActivity(Activity activity, int year, int month, int day) {
        // The month is passed as 1-12 and converted to Calendar's 0-11 in initView.
        Intent intent = new Intent(activity, TempHistoryActivity2.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_temp_history;
    }

    @Override
    protected void initView() {
        // Each missing extra falls back to today's field; the month default adds 1 and the read
        // value subtracts 1, so extra month 3 becomes Calendar.MARCH (2).
        calendar.set(getIntent().getIntExtra("year", calendar.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1) - 1,
                getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH)));
        titleName.setText(R.string.detail_temp_title);
        tvDate = findViewById(R.id.tvDate);
        tvMax = findViewById(R.id.tvMax);
        tvMin = findViewById(R.id.tvMin);
        tvAvg = findViewById(R.id.tvAvg);
        mListView = findViewById(R.id.mListView);
        ivPre = findViewById(R.id.ivPre);
        ivNext = findViewById(R.id.ivNext);
        layoutNoData = findViewById(R.id.layoutNoData);
        // The arrows only exist in day mode, and each step reloads that day's samples.
        ivPre.setOnClickListener(v -> {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            loadDay();
        });
        ivNext.setOnClickListener(v -> {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            loadDay();
        });
        RadioGroup rgTime = findViewById(R.id.rgTime);
        rgTime.setOnCheckedChangeListener((group, checkedId) -> {
            boolean day = checkedId == R.id.rbDay;
            ivPre.setVisibility(day ? View.VISIBLE : View.INVISIBLE);
            // Next is offered only in day mode and only while the selected day is before today.
            ivNext.setVisibility(day && !DetailDates.isTodayOrLater(calendar) ? View.VISIBLE : View.INVISIBLE);
            // The range calls pass no date; any other checked id, including rbDay, reloads the
            // selected day.
            if (checkedId == R.id.rbMonth) {
                mPresenter.getMonthData();
            } else if (checkedId == R.id.rbSixMonth) {
                mPresenter.getSixMonthData();
            } else if (checkedId == R.id.rbYear) {
                mPresenter.getOneYearData();
            } else {
                loadDay();
            }
        });
        loadDay();
    }

    private void loadDay() {
        // Rechecked on every load, so stepping back from today shows the arrow again and reaching
        // today hides it.
        ivNext.setVisibility(DetailDates.isTodayOrLater(calendar) ? View.INVISIBLE : View.VISIBLE);
        mPresenter.getHistoryData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void reBackDayData(List<TempInfo> tempInfoList, double maxTemperature, double minTemperature, double avgTemperature) {
        // The label comes from calendar rather than the data, so it names the requested day even
        // when no samples came back.
        tvDate.setText(DetailDates.label(calendar));
        List<String> rows = new ArrayList<>();
        for (TempInfo info : tempInfoList) {
            // For example, hour 9, minute 5 and 36.6 °C gives the row "09:05    36.6 ℃".
            rows.add(String.format(Locale.ENGLISH, "%02d:%02d    ", info.getHour(), info.getMinute()) + temp(info.getTmpHandler()));
        }
        showValues(rows, maxTemperature, minTemperature, avgTemperature);
    }

    @Override
    public void reBackMonthData(List<TempDayInfo> tempInfoList, Date startTime, Date endTime, double maxTemperature, double minTemperature, double avgTemperature) {
        tvDate.setText(dayFormat.format(startTime) + " ~ " + dayFormat.format(endTime));
        List<String> rows = new ArrayList<>();
        for (TempDayInfo info : tempInfoList) {
            // The day average row uses the entry's date as epoch milliseconds, e.g. "2024-03-01
            // 36.5 ℃" style text built from dayFormat.
            rows.add(dayFormat.format(new Date(info.getDate())) + "    " + temp(info.getAvgTemp()));
        }
        showValues(rows, maxTemperature, minTemperature, avgTemperature);
    }

    private void showValues(List<String> rows, double max, double min, double avg) {
        // No rows means all three summaries show "--", whatever values were passed in.
        boolean empty = rows.isEmpty();
        tvMax.setText(empty ? "--" : temp(max));
        tvMin.setText(empty ? "--" : temp(min));
        tvAvg.setText(empty ? "--" : temp(avg));
        layoutNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A new adapter on each result replaces the previous list completely.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** Degrees Celsius as stored, or Fahrenheit when the user's temperature unit is 1. */
    private String temp(double celsius) {
        // Any unit value other than 1 shows Celsius; for example, 37.0 becomes 37.0 * 9 / 5 + 32 =
        // 98.6, shown as "98.6 ℉".
        if (AppApplication.getInstance().getUserBean().getTemperatureUnit() == 1) {
            return NumUtil.float2String((float) (celsius * 9 / 5 + 32), 1) + " ℉";
        }
        return NumUtil.float2String((float) celsius, 1) + " ℃";
    }
}
