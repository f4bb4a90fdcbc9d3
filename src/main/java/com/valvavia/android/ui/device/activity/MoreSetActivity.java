/*
 * Shows the goal entry and three switches read from the stored DeviceConfig. Every switch change
 * writes its own field and calls sendDeviceState, which saves the config and sends one full
 * device-state command built from all its fields. sendDeviceState is static and takes the context
 * and config as parameters, so other screens can call it without this activity.
 */
package com.valvavia.android.ui.device.activity;

import android.content.Context;
import android.text.format.DateFormat;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.ItemLableValue;
import com.valvavia.android.views.ItemToggleLayout;

/**
 * More watch settings: the goals (GoalSetActivity) and the switches of the device state that the
 * watch takes with CmdHelper.setDeviceState: raise to wake, music control and wearing on the right
 * hand. Each switch is stored in DeviceConfig and the whole state is sent again.
 */
public class MoreSetActivity extends BaseActivity {
    private DeviceConfig config;

    @Override
    protected int getContentView() {
        return R.layout.activity_more_set;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.more_set));
        config = SPHelper.getDeviceConfig(this);
        ItemLableValue ilGoalSet = findViewById(R.id.ilGoalSet);
        ilGoalSet.setOnClickListener(v -> IntentUtil.goToActivity(this, GoalSetActivity.class));
        ItemToggleLayout itUpHander = findViewById(R.id.itUpHander);
        ItemToggleLayout itMusic = findViewById(R.id.itMusic);
        ItemToggleLayout itHandHabits = findViewById(R.id.itHandHabits);
        // The device-state fields use 1 for on and 0 for off, while music is kept as a boolean in
        // the config.
        itUpHander.setOpen(config.deviceState.upHander == 1);
        itMusic.setOpen(config.isMusic);
        itHandHabits.setOpen(config.deviceState.handHabits == 1);
        itUpHander.setOnToggleListener((view, isSwitchOn) -> {
            config.deviceState.upHander = isSwitchOn ? 1 : 0;
            // The whole state is resent, not just the changed field, so every other field must
            // already hold a value the watch accepts.
            sendDeviceState(this, config);
        });
        itMusic.setOnToggleListener((view, isSwitchOn) -> {
            config.isMusic = isSwitchOn;
            sendDeviceState(this, config);
        });
        itHandHabits.setOnToggleListener((view, isSwitchOn) -> {
            config.deviceState.handHabits = isSwitchOn ? 1 : 0;
            sendDeviceState(this, config);
        });
    }

    /** Stores the config and sends the whole device state, as NoticeActivity does. */
    public static void sendDeviceState(Context context, DeviceConfig config) {
        SPHelper.saveDeviceConfig(config);
        // Recomputed from the phone's clock setting on each send: 0 for 24-hour time, 1 for
        // 12-hour time.
        config.deviceState.timeFormat = DateFormat.is24HourFormat(context) ? 0 : 1;
        // The arguments are positional, so their order must match CmdHelper.setDeviceState.
        // Booleans become 1 or 0, and the temperature unit comes from the current user's bean
        // rather than the config.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setDeviceState(
                config.deviceState.screenLight,
                config.deviceState.screenTime,
                config.deviceState.theme,
                config.deviceState.language,
                config.deviceState.unit,
                config.deviceState.timeFormat,
                config.deviceState.upHander,
                config.isMusic ? 1 : 0,
                config.isDisturbMode ? 1 : 0,
                config.deviceState.handHabits,
                AppApplication.getInstance().getUserBean().getTemperatureUnit()));
    }
}
