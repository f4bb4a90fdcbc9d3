package com.valvavia.android.ui.device.activity;

import android.os.Bundle;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.util.IntentUtil;

/**
 * Women's health: the calendar of the cycle (WomenHealthBean days, which have no fields yet) and
 * the way back to the set-up screen (PreMenstrualSetActivity, extra int "from" = 2).
 */
public class WomenHealthActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_women_health;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.detail_women_title);
        findViewById(R.id.tvSetting).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 2);
            IntentUtil.goToActivity(this, PreMenstrualSetActivity.class, bundle);
        });
    }
}
