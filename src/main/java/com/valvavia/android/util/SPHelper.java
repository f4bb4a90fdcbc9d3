/*
 * Persists app settings in shared preferences, mostly as JSON strings written and parsed through
 * GsonUtil. Most device settings live inside one DeviceConfig object stored under
 * DEVICE_CONFIG_KEY. Each device-setting save method loads that object through getDeviceConfig,
 * replaces one field, and writes the whole object back through saveDeviceConfig, so fields set by
 * other savers are kept. The user profile, bound device model, device update info and water
 * settings each sit under their own key instead. getCurrentUserBean creates and stores a default
 * profile when none is saved.
 */
package com.valvavia.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.Alarm;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DeviceState;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.model.bean.Function;
import com.valvavia.android.model.bean.HeartRateInterval;
import com.valvavia.android.model.bean.SleepTimeBean;
import com.valvavia.android.model.bean.UserBean;

import java.util.List;

public class SPHelper {
    /**
     * Reads the FUNCTION key, which no method here writes. When parsing yields null, a fresh
     * Function is returned instead, so callers never receive null.
     */
    public static Function getFunction() {
        String jsonValue = (String) SharePreferenceUtils.get(AppApplication.getContext(), "FUNCTION", "");
        Function function = GsonUtil.fromJson(jsonValue, Function.class);
        if (function == null) {
            return new Function();
        }
        return function;
    }

    /**
     * Reads through the shared DeviceConfig, so the result reflects whichever full-config write
     * happened last.
     */
    public static DeviceState getDeviceState() {
        DeviceConfig deviceConfig = getDeviceConfig(AppApplication.getContext());
        return deviceConfig.deviceState;
    }

    public static HeartRateInterval getInterval() {
        DeviceConfig deviceConfig = getDeviceConfig(AppApplication.getContext());
        return deviceConfig.interval;
    }

    public static void saveInterval(HeartRateInterval interval) {
        // A null interval is ignored rather than stored, so the previous interval stays in place.
        // saveDeviceState has no such guard and stores whatever it is given.
        if (interval == null) {
            return;
        }
        // Loading the current config first is what keeps the alarms, bound device and other fields
        // intact when only the interval changes.
        DeviceConfig deviceConfig = getDeviceConfig(AppApplication.getContext());
        deviceConfig.interval = interval;

        saveDeviceConfig(deviceConfig);
    }


    public static void saveDeviceState(DeviceState deviceState) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.deviceState = deviceState;
        SPHelper.saveDeviceConfig(deviceConfig);
    }

    public static void saveBLEDevice(BLEDevice bleDevice) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.bleDevice = bleDevice;
        SPHelper.saveDeviceConfig(deviceConfig);
    }

    public static BLEDevice getBindBLEDevice() {
        return getDeviceConfig(AppApplication.getContext()).bleDevice;
    }

    /**
     * Returns null when no device has been bound; otherwise returns the address held on the bound
     * BLEDevice.
     */
    public static String getBindMac() {
        BLEDevice bleDevice = getBindBLEDevice();
        if (bleDevice == null) {
            return null;
        }
        return bleDevice.mDeviceAddress;
    }
    public static void saveMusic(boolean isMusic,String musicPackageName) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.isMusic = isMusic;
        deviceConfig.musicPackageName = musicPackageName;
        SPHelper.saveDeviceConfig(deviceConfig);
    }
    public static void saveAlarms(List<Alarm> alarms) {
        // A null list is ignored and the stored alarms are kept. An empty list is stored and
        // replaces them.
        if (alarms == null) {
            return;
        }

        DeviceConfig deviceConfig = getDeviceConfig(AppApplication.getContext());
        deviceConfig.alarms = alarms;
        saveDeviceConfig(deviceConfig);
    }


    public static List<Alarm> getAlarms() {
        return getDeviceConfig(AppApplication.getContext()).alarms;
    }

    /**
     * The config is read with the caller's context, but saveDeviceConfig always writes with the
     * application context.
     */
    public static void saveAppNotice(AppNotice appNotice, Context context) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(context);
        deviceConfig.notice = appNotice;
        saveDeviceConfig(deviceConfig);
    }

    public static void saveisTestTime(boolean isTestTime) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.isTestTime = isTestTime;
        saveDeviceConfig(deviceConfig);
    }
    public static void saveSleep(SleepTimeBean sleepTimeBean) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.sleepTimeBean= sleepTimeBean;
        saveDeviceConfig(deviceConfig);
    }
    public static void saveisCall(boolean isCall) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.isCall = isCall;
        saveDeviceConfig(deviceConfig);
    }

    /**
     * Shorthand that always passes isOver as true.
     */
    public static void saveDeviceConfig(DeviceConfig deviceConfig) {
        saveDeviceConfig(deviceConfig, true);
    }

    public static void saveDeviceConfig(DeviceConfig deviceConfig, boolean isOver) {
        // Nothing is written when ObjectUtil reports the config as empty, so the previously stored
        // value stays untouched.
        if (ObjectUtil.isCollectionEmpty(deviceConfig)) {
            return;
        }
        // The CacheHelper login check runs only when isOver is true, and its result is not used
        // here.
        if (isOver) {
            CacheHelper.getInstance().isLogin();
        }

        Log.d("gff333", "deviceConfig:" + new Gson().toJson(deviceConfig));

        // Overwrites the whole stored config with no merging at this point, which is why every
        // caller loads the current config before changing one field.
        String jsonValue = GsonUtil.toJson(deviceConfig);
        SharePreferenceUtils.put(AppApplication.getContext(), "DEVICE_CONFIG_KEY", jsonValue);
    }

    /**
     * Returns null only when the stored value itself is null. If GsonUtil yields null for the
     * stored text, an empty DeviceConfig is returned instead.
     */
    public static DeviceConfig getDeviceConfig(Context context){
        String jsonValue = (String) SharePreferenceUtils.get(context, "DEVICE_CONFIG_KEY", "");
        if (jsonValue == null) {
            return null;
        }

        DeviceConfig deviceConfig = GsonUtil.fromJson(jsonValue, DeviceConfig.class);
        if (deviceConfig == null) {
            return new DeviceConfig();
        }
        return deviceConfig;
    }


    /**
     * Builds a placeholder profile and saves it before returning, so later reads find it stored
     * rather than creating it again.
     */
    private static UserBean createDefaultUserBean() {
        UserBean userBean = new UserBean();
        userBean.setUserId("0");
        userBean.setUserName("");
        // Birth year is twenty years before the current year. For example, a current year Y gives
        // year Y-20 and, below, the birthday string "(Y-20)-1-1" with no zero padding.
        userBean.setYear(DateUtil.todayYearMonthDay()[0] - 20);
        userBean.setMonth(1);
        userBean.setDay(1);
        userBean.setBirthday(userBean.getYear() + "-" + userBean.getMonth() + "-" + userBean.getDay());
        userBean.setHeight(170);
        userBean.setHeightLb(68);
        userBean.setWeight(60);
        userBean.setWeightLb(132);
        userBean.setWeightSt(10);
        saveUserBean(userBean);
        return userBean;
    }

    public static void saveUserBean(UserBean userBean) {
        // Null clears the key to an empty string, which makes the next getCurrentUserBean create
        // and store the default profile.
        if (userBean == null) {
            SharePreferenceUtils.put(AppApplication.getContext(), "USER_INFO_KEY", "");
        } else {
            SharePreferenceUtils.put(AppApplication.getContext(), "USER_INFO_KEY", GsonUtil.toJson(userBean));
        }
    }

    public static UserBean getCurrentUserBean() {
        String jsonValue = (String) SharePreferenceUtils.get(AppApplication.getContext(), "USER_INFO_KEY", "");
        // An empty stored value means no profile exists yet, so the default is created and
        // persisted instead of being parsed.
        if (jsonValue != null && !TextUtils.isEmpty(jsonValue)) {
            return GsonUtil.fromJson(jsonValue, UserBean.class);
        }
        return createDefaultUserBean();
    }

    public static void saveDeviceModel(DeviceModel deviceModel) {
        Log.d("FDD3221", "初次_saveDeviceModel:" + new Gson().toJson(deviceModel));
        // Null is stored as an empty string, which getDeviceModel then reads back as null.
        if (deviceModel == null) {
            SharePreferenceUtils.put(AppApplication.getContext(), "BIND_DEVICE_MODEL", "");
        } else {
            SharePreferenceUtils.put(AppApplication.getContext(), "BIND_DEVICE_MODEL", GsonUtil.toJson(deviceModel));
        }
    }

    public static DeviceModel getDeviceModel() {
        String jsonValue = (String) SharePreferenceUtils.get(AppApplication.getContext(), "BIND_DEVICE_MODEL", "");
        if (jsonValue != null && !TextUtils.isEmpty(jsonValue)) {
            return GsonUtil.fromJson(jsonValue, DeviceModel.class);
        }
        return null;
    }

    public static void saveWaterGoal(int goal) {
        SharePreferenceUtils.put(AppApplication.getContext(), "WATER_GOAL", goal);
    }

    public static int getWaterGoal() {
        // Falls back to 1800 when no goal has been saved.
        return SharePreferenceUtils.getInt(AppApplication.getContext(), "WATER_GOAL", 1800);
    }

    public static void saveWaterSwitch(Context context, boolean waterSwitch) {
        SharePreferenceUtils.putBool(context, "WATER_GOAL_SWITCH", waterSwitch);
    }

    public static boolean getWaterSwitch() {
        // Falls back to false when the switch has never been saved.
        return SharePreferenceUtils.getBool(AppApplication.getContext(), "WATER_GOAL_SWITCH", false);
    }

    public static void saveDeviceUpdate(DeviceUpdate deviceUpdate) {
        SharePreferenceUtils.put(AppApplication.getInstance(), "DEVICE_UPDATE_KEY", GsonUtil.toJson(deviceUpdate));
    }

    public static DeviceUpdate getDeviceUpdate() {
        String json = (String) SharePreferenceUtils.get(AppApplication.getInstance(), "DEVICE_UPDATE_KEY", "");
        // Only a null value is treated as missing. The default empty string still goes to
        // GsonUtil, so the result for a never-saved key depends on how GsonUtil parses empty text.
        if (json != null) {
            return GsonUtil.fromJson(json, DeviceUpdate.class);
        }
        return null;
    }
}
