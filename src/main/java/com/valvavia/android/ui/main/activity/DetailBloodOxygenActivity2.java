/*
 * Reuses the blood pressure day screen for blood oxygen. It swaps in its own title, a filter that
 * keeps rows with oxygen above 0, and its own rows and summary. The date handling, arrows and
 * query come from DetailBloodPressActivity2.
 */
package com.valvavia.android.ui.main.activity;

import android.app.Activity;
import android.content.Intent;

import com.valvavia.android.R;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;
import java.util.Locale;

/**
 * Blood oxygen of one day: the readings (HealthBloodItem with oxygen above 0) listed by time with the day's highest, lowest and average, and previous and next day.
 */
public class DetailBloodOxygenActivity2 extends DetailBloodPressActivity2 {

    /** month is 1-12. */
    public static void startActivity(Activity activity, int year, int month, int day) {
        // Targets this class so the overrides below apply; the extras match what the parent's
        // initView reads.
        Intent intent = new Intent(activity, DetailBloodOxygenActivity2.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected int titleRes() {
        return R.string.detail_oxygen_title;
    }

    @Override
    protected WhereCondition reading(QueryBuilder<HealthBloodItem> query) {
        // The query argument is not needed here, since one condition is enough; the parent adds
        // this condition to the day filter.
        return HealthBloodItemDao.Properties.OxygenValue.gt(0);
    }

    @Override
    protected void show(List<HealthBloodItem> items, List<String> rows) {
        int max = 0, min = 0, sum = 0;
        for (int i = 0; i < items.size(); i++) {
            HealthBloodItem item = items.get(i);
            int value = item.getOxygenValue();
            // The doubled percent sign prints a literal %, so a reading of 97 at 08:05 becomes
            // "08:05    97%".
            rows.add(String.format(Locale.ENGLISH, "%02d:%02d    %d%%", item.getHour(), item.getMinute(), value));
            // The first reading seeds max and min, so they need no sentinel values.
            max = i == 0 ? value : Math.max(max, value);
            min = i == 0 ? value : Math.min(min, value);
            sum += value;
        }
        boolean empty = items.isEmpty();
        tvMax.setText(empty ? "--" : max + "%");
        tvMin.setText(empty ? "--" : min + "%");
        // Uses integer division: 97, 98 and 96 give 291 / 3 = 97%. The empty check comes first and
        // avoids dividing by zero.
        tvAvg.setText(empty ? "--" : sum / items.size() + "%");
    }
}
