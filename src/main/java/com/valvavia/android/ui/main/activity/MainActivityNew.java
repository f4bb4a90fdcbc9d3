package com.valvavia.android.ui.main.activity;

import android.widget.RadioGroup;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

import butterknife.BindView;

/**
 * 主页: the tab host. The bottom tab bar switches between the health, device and mine tabs.
 */
public class MainActivityNew extends BaseActivity {
    @BindView(R.id.mainTabs)
    RadioGroup mainTabs;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_new;
    }
}
