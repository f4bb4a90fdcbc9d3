package com.valvavia.android.ui.mine.activity;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

/**
 * 系统设置: the system settings screen.
 */
public class SystemSetActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_system_set;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.system_set);
    }
}
