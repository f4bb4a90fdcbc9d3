/*
 * Decodes a goal packet into step, distance and calorie targets and saves them in the stored
 * device config.
 */
package com.valvavia.android.util.ble;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.Goal;
import com.valvavia.android.util.SPHelper;

public class TargeDataHandler {
    public void handlerTargeData(byte[] value) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        Goal goal = new Goal();
        // Each goal is three bytes passed to BinToInt in reverse order: steps from bytes 6..8,
        // calories from 10..12 and distance from 14..16, with the highest-index byte first.
        goal.goalStep = ByteDataConvertUtil.BinToInt(new byte[]{value[8], value[7], value[6]}, 0, 3);
        goal.goalDistanceKm = ByteDataConvertUtil.BinToInt(new byte[]{value[16], value[15], value[14]}, 0, 3);
        goal.goalCal = ByteDataConvertUtil.BinToInt(new byte[]{value[12], value[11], value[10]}, 0, 3);
        deviceConfig.goal = goal;
        // 保存设备状态信息
        SPHelper.saveDeviceConfig(deviceConfig);
    }
}
