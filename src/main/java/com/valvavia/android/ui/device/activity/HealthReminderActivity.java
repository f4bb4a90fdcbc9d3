package com.valvavia.android.ui.device.activity;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

/**
 * Health reminders of the watch. Nothing in the app says what they hold or how the watch takes
 * them, so the screen shows its title only.
 */
public class HealthReminderActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_health_reminder;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.health_reminder));
    }
}
