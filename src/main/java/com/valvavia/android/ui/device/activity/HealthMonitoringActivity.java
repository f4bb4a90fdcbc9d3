/*
 * Reads the stored DeviceConfig and binds three switches and two value rows to it. Each switch
 * change updates the config, saves it with SPHelper and writes one command through the default
 * BluetoothLe instance. Changes to the heart-rate range go through sendRange, which saves the
 * interval separately and sends it. The range rows are shown only while the custom range is on,
 * and the pickers keep the minimum below the maximum.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.HeartRateInterval;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.ItemLableValue;
import com.valvavia.android.views.ItemToggleLayout;

/**
 * Health monitoring of the watch, the settings the watch reports back (HealthHrDataHandler,
 * TempDataHandler): timed heart-rate measuring, the heart-rate alarm range and, on models with a
 * thermometer, timed temperature measuring. Each change is stored in DeviceConfig and sent.
 */
public class HealthMonitoringActivity extends BaseActivity {
    /**
     * These are the outer limits of the range pickers: the minimum can be picked from 40, and the
     * maximum up to 200.
     */
    private static final int HR_MIN = 40;
    private static final int HR_MAX = 200;
    private DeviceConfig config;
    private HeartRateInterval interval;
    private ItemLableValue ilHeartMax;
    private ItemLableValue ilHeartMin;

    @Override
    protected int getContentView() {
        return R.layout.activity_health_monitoring;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.health_monitoring));
        config = SPHelper.getDeviceConfig(this);
        // A config without an interval gets a fresh one, which is attached to config only on the
        // first sendRange.
        interval = config.interval != null ? config.interval : new HeartRateInterval();
        // Zero is treated as unset. Filling in 160 and 50 lets the rows and pickers start from a
        // valid pair.
        if (interval.maxHr == 0) {
            interval.maxHr = 160;
        }
        if (interval.minHr == 0) {
            interval.minHr = 50;
        }
        ItemToggleLayout itHeartTest = findViewById(R.id.itHeartTest);
        itHeartTest.setOpen(config.isTestTime);
        itHeartTest.setOnToggleListener((view, isSwitchOn) -> {
            config.isTestTime = isSwitchOn;
            SPHelper.saveDeviceConfig(config);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setHeartTest(isSwitchOn));
        });

        ItemToggleLayout itTempTest = findViewById(R.id.itTempTest);
        DeviceModel deviceModel = SPHelper.getDeviceModel();
        // With no stored model, or on a model without a thermometer, the row is hidden but still
        // bound to the stored flag.
        itTempTest.setVisibility(deviceModel != null && deviceModel.isTemperature() ? View.VISIBLE : View.GONE);
        itTempTest.setOpen(config.isTempTest);
        itTempTest.setOnToggleListener((view, isSwitchOn) -> {
            config.isTempTest = isSwitchOn;
            SPHelper.saveDeviceConfig(config);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setTempTest(isSwitchOn));
        });

        ItemToggleLayout itHeartRange = findViewById(R.id.itHeartRange);
        ilHeartMax = findViewById(R.id.ilHeartMax);
        ilHeartMin = findViewById(R.id.ilHeartMin);
        itHeartRange.setOpen(interval.isCustomHr);
        // Runs before the listener is set, so the rows' visibility and values match the stored
        // state from the start.
        showRange();
        itHeartRange.setOnToggleListener((view, isSwitchOn) -> {
            interval.isCustomHr = isSwitchOn;
            showRange();
            // The range is sent in both directions, so switching off also tells the watch that
            // isCustomHr is false.
            sendRange();
        });
        // The maximum can range from minHr + 1 to 200. With a minimum of 50 that is 51..200, so a
        // picked maximum always stays above the minimum.
        ilHeartMax.setOnClickListener(v -> DialogHelperNew.showWheelDialog(this, interval.maxHr, interval.minHr + 1, HR_MAX,
                (value1, value2, value3) -> {
                    interval.maxHr = value1;
                    showRange();
                    sendRange();
                }));
        // The minimum can range from 40 to maxHr - 1. With a maximum of 160 that is 40..159. Only
        // value1 of the callback is used.
        ilHeartMin.setOnClickListener(v -> DialogHelperNew.showWheelDialog(this, interval.minHr, HR_MIN, interval.maxHr - 1,
                (value1, value2, value3) -> {
                    interval.minHr = value1;
                    showRange();
                    sendRange();
                }));
    }

    private void showRange() {
        int visibility = interval.isCustomHr ? View.VISIBLE : View.GONE;
        ilHeartMax.setVisibility(visibility);
        ilHeartMin.setVisibility(visibility);
        String unit = getResources().getString(R.string.unit_bpm);
        ilHeartMax.setValue(interval.maxHr + " " + unit);
        ilHeartMin.setValue(interval.minHr + " " + unit);
    }

    private void sendRange() {
        // The interval is stored apart from the config. config.interval points at the same object,
        // so the next saveDeviceConfig from a toggle carries it as well.
        SPHelper.saveInterval(interval);
        config.interval = interval;
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setHeartRange(interval));
    }
}
