package com.valvavia.android.ui.device.activity;

import android.content.Intent;
import android.provider.Settings;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

/**
 * Audio Bluetooth of the watch (calls through the watch): the watch's audio part pairs with the
 * phone in the system's Bluetooth settings, which the button opens.
 */
public class AudioBluetoothActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_audio_bluetooth;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.audio_bluetooth));
        findViewById(R.id.btnBluetoothSet).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
    }
}
