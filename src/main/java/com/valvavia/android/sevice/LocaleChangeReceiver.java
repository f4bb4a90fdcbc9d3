package com.valvavia.android.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceState;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.AppUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.log.LogUtil;

/**
 * Follows a change of the phone's language: the watch's language is set to the new one (the
 * stored device state keeps it, and the connected watch is sent the whole device state, as the
 * notice screen sends it, with the phone's language and clock format).
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int language = AppUtil.getLanguageCode(context);
        LogUtil.d("locale changed, watch language " + language);
        DeviceConfig config = SPHelper.getDeviceConfig(context);
        if (config == null || config.deviceState == null) {
            return;
        }
        DeviceState state = config.deviceState;
        state.language = language;
        state.timeFormat = DateFormat.is24HourFormat(context) ? 0 : 1;
        SPHelper.saveDeviceConfig(config);
        if (!BluetoothLe.getDefault().getConnected()) {
            return;
        }
        UserBean user = AppApplication.getInstance().getUserBean();
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setDeviceState(
                state.screenLight,
                state.screenTime,
                state.theme,
                state.language,
                state.unit,
                state.timeFormat,
                state.upHander,
                config.isMusic ? 1 : 0,
                config.isDisturbMode ? 1 : 0,
                state.handHabits,
                user == null ? 0 : user.getTemperatureUnit()));
    }
}
