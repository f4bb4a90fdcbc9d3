/*
 * Binds the water-reminder switch, which is saved on every change, and a goal field that is saved
 * only by the button.
 */
package com.valvavia.android.ui.device.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.views.ItemToggleLayout;

/**
 * Health reminders: the drink-water reminder's switch and its daily goal (ml), kept with SPHelper;
 * the drink-water screen shows the goal.
 */
public class HealthReminderActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_health_reminder;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.health_reminder));
        ItemToggleLayout itWaterSwitch = findViewById(R.id.itWaterSwitch);
        itWaterSwitch.setOpen(SPHelper.getWaterSwitch());
        // Each toggle is persisted immediately, independent of the save button.
        itWaterSwitch.setOnToggleListener((view, isSwitchOn) -> SPHelper.saveWaterSwitch(this, isSwitchOn));
        EditText etWaterGoal = findViewById(R.id.etWaterGoal);
        etWaterGoal.setText(String.valueOf(SPHelper.getWaterGoal()));
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            // trim() makes a blank entry count as empty.
            String goal = etWaterGoal.getText().toString().trim();
            // An empty entry is ignored and the screen stays open. Otherwise the parsed number is
            // stored and the screen closes.
            if (!TextUtils.isEmpty(goal)) {
                SPHelper.saveWaterGoal(Integer.parseInt(goal));
                finish();
            }
        });
    }
}
