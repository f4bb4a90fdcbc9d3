package com.valvavia.android.util.ble;

import android.content.Context;

import com.valvavia.android.model.bean.Alarm;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.Goal;
import com.valvavia.android.model.bean.HeartRateInterval;
import com.valvavia.android.model.bean.WeatherBean;
import com.valvavia.android.model.bean.WeatherNext;
import com.valvavia.android.util.SPHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the watch's commands. A command is [code, length low, length high, operation, data...],
 * the length counting the data after the operation byte, sent in frames of at most 20 bytes; the
 * watch answers with code | 0x80.
 */
public class CmdHelper {
    public static final int FRAME = 20;

    static final byte CMD_MESSAGE = 0x0A;
    static final byte CMD_ENTER_UPDATE = 0x0B;
    static final byte CMD_CALL_STATE = 0x0D;

    /** Ends a message push: the watch shows what it was sent. */
    public static final byte[] END_MESSAGE = command(CMD_MESSAGE, 3);

    static byte[] command(byte code, int operation, int... data) {
        byte[] bytes = new byte[4 + data.length];
        bytes[0] = code;
        bytes[1] = (byte) data.length;
        bytes[2] = (byte) (data.length >> 8);
        bytes[3] = (byte) operation;
        for (int i = 0; i < data.length; i++) {
            bytes[4 + i] = (byte) data[i];
        }
        return bytes;
    }

    /** The command split into frames: the first holds the header, the others carry on the data. */
    static List<byte[]> frames(byte[] command) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < command.length; i += FRAME) {
            list.add(Arrays.copyOfRange(command, i, Math.min(command.length, i + FRAME)));
        }
        return list;
    }

    /** Puts the watch into its firmware update mode; it answers 0x8B before it restarts for the update. */
    public static byte[] enterUpdate() {
        return command(CMD_ENTER_UPDATE, 0);
    }

    static final byte CMD_DEVICE_INFO = 0x0E;

    /**
     * Asks the watch for its firmware: the reply 0x8E holds the version in bytes 4-6 (major, minor,
     * patch) and the product name, ASCII, from byte 7.
     */
    public static byte[] getDeviceInfo() {
        return command(CMD_DEVICE_INFO, 0);
    }

    /** Tells the watch that the ringing call was answered on the phone. */
    public static byte[] answerRingingCallToDevice() {
        return command(CMD_CALL_STATE, 1);
    }

    /** Tells the watch that the call was ended or rejected on the phone. */
    public static byte[] endRingingCallToDevice() {
        return command(CMD_CALL_STATE, 2);
    }

    /** Starts a message push of a BleContant.MSG_TYPE_*. */
    public static byte[] setMessageType(int msgType) {
        return command(CMD_MESSAGE, 0, msgType);
    }

    /** The title (part 1) or the body (part 2) of a message, UTF-8, in frames. */
    public static List<byte[]> setMessageText(int part, String text) {
        byte[] utf8 = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = command(CMD_MESSAGE, part, new int[utf8.length]);
        System.arraycopy(utf8, 0, bytes, 4, utf8.length);
        return frames(bytes);
    }

    // ---- scan / bind (ScanDeviceActivity) ----

    static final byte CMD_PAIRING_CODE = 0x0C;
    static final byte CMD_PAIRING_INFO = 0x43;

    /**
     * Asks whether the watch wants a pairing code. Reply 0xC3, [3] = 1 or 2: a code is needed;
     * anything else: no code, the watch is paired.
     */
    public static byte[] getPairingInfo() {
        return command(CMD_PAIRING_INFO, 0);
    }

    /**
     * Sends the pairing code, one digit per argument, for the user to confirm on the watch.
     * Reply 0x8C 02 00, [3] = 1: the code is right; 2 or 3: wrong.
     */
    public static byte[] setPairingcode(int d1, int d2, int d3, int d4) {
        return command(CMD_PAIRING_CODE, 1, d1, d2, d3, d4);
    }

    // services: the weather (the watch answers 0xA5 and 0xC5)
    static final byte CMD_WEATHER = 0x25;
    static final byte CMD_WEATHER_DAYS = 0x45;

    /**
     * Today's weather: [state, temperature unit, weather type, current temperature x10 as a
     * signed little-endian 16-bit value].
     */
    public static byte[] setWeather(WeatherBean weather) {
        return command(CMD_WEATHER, 0, weather.state, weather.tempUnit, weather.weatherType,
                weather.currentTemp & 0xFF, (weather.currentTemp >> 8) & 0xFF);
    }

    /**
     * The weather now and for three days: [temperature unit, current temperature], then for
     * today, tomorrow and the day after [weather type, highest, lowest]; temperatures in whole
     * degrees as signed bytes.
     */
    public static byte[] setWeather(int tempUnit, int temp, WeatherNext today, WeatherNext tomorrow, WeatherNext afterTomorrow) {
        return command(CMD_WEATHER_DAYS, 0, tempUnit, temp,
                today.getIconDay(), today.getTempMax(), today.getTempMin(),
                tomorrow.getIconDay(), tomorrow.getTempMax(), tomorrow.getTempMin(),
                afterTomorrow.getIconDay(), afterTomorrow.getTempMax(), afterTomorrow.getTempMin());
    }

    // ---------------------------------------------------------------- device area (device tab,
    // notices, goals, alarms, health monitoring, dials). Each command is answered with code | 0x80
    // and the same layout where the app reads settings back.

    static final byte CMD_DEVICE_STATE = 0x50;
    static final byte CMD_NOTICE = 0x51;
    static final byte CMD_GOAL = 0x52;
    static final byte CMD_POWER = 0x53;
    static final byte CMD_FIND_DEVICE = 0x54;
    static final byte CMD_RESET = 0x55;
    static final byte CMD_ALARM = 0x56;
    static final byte CMD_HEART_TEST = 0x57;
    static final byte CMD_HEART_RANGE = 0x58;
    static final byte CMD_TEMP_TEST = 0x59;
    static final byte CMD_DIAL_INFO = 0x5A;
    static final byte CMD_DIAL_BIN = 0x5B;
    /** The dial file goes to the watch in packets of this many bytes, one reply per packet. */
    public static final int DIAL_PACKET = 512;

    /** Eight flags as one byte, the first flag in the highest bit (as ByteDataConvertUtil.Int2Bit8 reads it). */
    static int bits(boolean... flags) {
        int value = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                value |= 1 << (7 - i);
            }
        }
        return value;
    }

    /**
     * The whole device state, one byte each from byte 3 on: screen light, screen time, theme,
     * language, unit, 12-hour clock (1) or 24-hour (0), raise to wake, music control, do not
     * disturb, hand habits, temperature unit.
     */
    public static byte[] setDeviceState(int screenLight, int screenTime, int theme, int language, int unit,
                                        int hour, int upHander, int music, int disturb, int handHabits, int tempUnit) {
        return command(CMD_DEVICE_STATE, screenLight, screenTime, theme, language, unit, hour, upHander, music,
                disturb, handHabits, tempUnit);
    }

    /**
     * The notice switches in bytes 3-6, the inverse of NoticeDataHandler: [3] twitter, facebook,
     * email, SMS, call, whatsApp, line, skype; [4] qq, wechat, instagram, linked, messenger, vk,
     * viber, dingtalk; [5] telegram, sina, kakao; [6] other apps in the lowest bit. SMS and call
     * come from the stored DeviceConfig.
     */
    public static byte[] setNotice(AppNotice notice, Context context) {
        DeviceConfig config = SPHelper.getDeviceConfig(context);
        return command(CMD_NOTICE,
                bits(notice.twitter, notice.facebook, notice.email, config.isMessage, config.isCall,
                        notice.whatsApp, notice.line, notice.skype),
                bits(notice.qq, notice.wechat, notice.instagram, notice.linked, notice.messager, notice.vk,
                        notice.viber, notice.dingtalk),
                bits(notice.telegram, notice.sina, notice.kakao),
                bits(false, false, false, false, false, false, false, notice.otherApp));
    }

    /**
     * The goals as TargeDataHandler reads them back: bytes 4-5 zero, then step, calories and
     * distance (km) as 3 little-endian bytes each, each followed by its changed flag: step 6-8 and
     * 9, calories 10-12 and 13, distance 14-16 and 17.
     */
    public static byte[] setGoal(Goal goal) {
        byte[] step = ByteDataConvertUtil.IntToBinReverseArray(goal.goalStep, 3);
        byte[] cal = ByteDataConvertUtil.IntToBinReverseArray(goal.goalCal, 3);
        byte[] distance = ByteDataConvertUtil.IntToBinReverseArray(goal.goalDistanceKm, 3);
        return command(CMD_GOAL, 1, 0, 0,
                step[0], step[1], step[2], goal.stepstate,
                cal[0], cal[1], cal[2], goal.calstate,
                distance[0], distance[1], distance[2], goal.distancestate);
    }

    /**
     * The settings read back after a bind: a set command's code with no data asks what the watch
     * holds, answered in the layout of the set command (TargeDataHandler, NoticeDataHandler,
     * HealthHrDataHandler.setHeartRange and handlerHartOpen, TempDataHandler.handTempTest read them).
     */
    public static byte[] getGoal() {
        return command(CMD_GOAL, 0);
    }

    public static byte[] getNotice() {
        return command(CMD_NOTICE, 0);
    }

    public static byte[] getHeartRange() {
        return command(CMD_HEART_RANGE, 0);
    }

    public static byte[] getHeartTest() {
        return command(CMD_HEART_TEST, 0);
    }

    public static byte[] getTempTest() {
        return command(CMD_TEMP_TEST, 0);
    }

    /** Asks for the battery: the reply holds the percentage in byte 3 and 1 in byte 4 while charging. */
    public static byte[] getPower() {
        return command(CMD_POWER, 0);
    }

    /** Makes the watch ring and vibrate. */
    public static byte[] findDevice() {
        return command(CMD_FIND_DEVICE, 1);
    }

    /** Restores the watch's factory settings. */
    public static byte[] reSetDevice() {
        return command(CMD_RESET, 1);
    }

    /** Every alarm, in frames: byte 3 the count, then 4 bytes per alarm: on (1/0), type, hour, minute. */
    public static List<byte[]> setAlarms(List<Alarm> alarms) {
        int[] data = new int[alarms.size() * 4];
        for (int i = 0; i < alarms.size(); i++) {
            Alarm alarm = alarms.get(i);
            data[i * 4] = alarm.isOpen ? 1 : 0;
            data[i * 4 + 1] = alarm.type;
            data[i * 4 + 2] = alarm.hour;
            data[i * 4 + 3] = alarm.minute;
        }
        return frames(command(CMD_ALARM, alarms.size(), data));
    }

    /** Timed heart-rate measuring on (1) or off (0) in byte 4, as HealthHrDataHandler.handlerHartOpen reads it. */
    public static byte[] setHeartTest(boolean open) {
        return command(CMD_HEART_TEST, 1, open ? 1 : 0);
    }

    /** The heart-rate alarm range as HealthHrDataHandler.setHeartRange reads it: [4] custom (1), [5] max, [6] min. */
    public static byte[] setHeartRange(HeartRateInterval interval) {
        return command(CMD_HEART_RANGE, 1, interval.isCustomHr ? 1 : 0, interval.maxHr, interval.minHr);
    }

    /** Timed temperature measuring on (1) or off (0) in byte 4, as TempDataHandler.handTempTest reads it. */
    public static byte[] setTempTest(boolean open) {
        return command(CMD_TEMP_TEST, 1, open ? 1 : 0);
    }

    /** Announces a custom dial: its id (2 bytes) and the size of what follows (4 bytes), little-endian, from byte 4. */
    public static byte[] setDialInfo(int customId, int totalSize) {
        byte[] id = ByteDataConvertUtil.IntToBinReverseArray(customId, 2);
        byte[] size = ByteDataConvertUtil.IntToBinReverseArray(totalSize, 4);
        return command(CMD_DIAL_INFO, 1, id[0], id[1], size[0], size[1], size[2], size[3]);
    }

    /**
     * Packet index of the dial data (DIAL_PACKET bytes, the last one shorter) in frames: the packet
     * index in bytes 4-5 (little-endian), then the packet's bytes.
     */
    public static List<byte[]> setDialBin(byte[] all, int index) {
        int from = index * DIAL_PACKET;
        int to = Math.min(all.length, from + DIAL_PACKET);
        byte[] bytes = command(CMD_DIAL_BIN, 0, new int[2 + to - from]);
        bytes[4] = (byte) index;
        bytes[5] = (byte) (index >> 8);
        System.arraycopy(all, from, bytes, 6, to - from);
        return frames(bytes);
    }

    // ---- home: the user's body data, the day history and the current values --------------------
    // A history request [code, 01 00, flag, daysAgo] asks for one day (daysAgo 0 is today); flag is
    // BleContant.FLAG_CMD_START for the first day of a sync and FLAG_CMD_CONTIUNE for the others.
    // The watch answers with the day's message (code | 0x80, length, data as util/ble/*DataHandler
    // parse it) in 20-byte frames, or with the bare header [code | 0x80, 00 00, 00] when it holds
    // nothing for that day. A current-value request [code, 00 00, 00] is answered in one frame.

    static final byte CMD_USER_INFO = 0x03;
    /** Steps and sleep of a day, parsed by HealthDataHandler. */
    public static final byte CMD_HISTORY_SPORT = 0x10;
    /** Heart rate, blood pressure and SpO2 of a day, parsed by HealthHrDataHandler. */
    public static final byte CMD_HISTORY_HEART = 0x11;
    /** Temperature of a day, parsed by TempDataHandler. */
    public static final byte CMD_HISTORY_TEMP = 0x12;
    /** Today's steps, kcal and distance, parsed by HealthDataHandler.handlerCurrent. */
    public static final byte CMD_CURRENT_SPORT = 0x14;
    /** The heart rate, blood pressure and SpO2 now, parsed by HealthHrDataHandler.handlerCurrent. */
    public static final byte CMD_CURRENT_HEART = 0x15;
    /** The temperature now, parsed by TempDataHandler.getCurrentTemp. */
    public static final byte CMD_CURRENT_TEMP = 0x16;

    /**
     * The user's body data: [03, 06 00, 00, gender, age, height cm, weight×10 (2 bytes LE),
     * step length cm]; the watch answers 83.
     */
    public static byte[] getUserInfo(int gender, int age, int height, int weight, int stepDistance) {
        return command(CMD_USER_INFO, 0, gender, age, height, weight, weight >> 8, stepDistance);
    }

    public static byte[] getHistorySport(int flag, int daysAgo) {
        return command(CMD_HISTORY_SPORT, flag, daysAgo);
    }

    public static byte[] getHistoryHeart(int flag, int daysAgo) {
        return command(CMD_HISTORY_HEART, flag, daysAgo);
    }

    public static byte[] getHistoryTemp(int flag, int daysAgo) {
        return command(CMD_HISTORY_TEMP, flag, daysAgo);
    }

    /** The workouts the watch recorded, asked one by one from 0 (the oldest), parsed by MainFragmentPresenter. */
    public static final byte CMD_HISTORY_ACTIVITY = 0x13;

    /**
     * Workout index: reply [93, 09 00, 1, type, start time (seconds since 1970, 4 bytes LE),
     * distance in metres (4 bytes LE)], or [93, 00 00, 00] past the last one.
     */
    public static byte[] getHistoryActivity(int index) {
        return command(CMD_HISTORY_ACTIVITY, 0, index);
    }

    public static byte[] getCurrentSport() {
        return command(CMD_CURRENT_SPORT, 0);
    }

    public static byte[] getCurrentHeart() {
        return command(CMD_CURRENT_HEART, 0);
    }

    public static byte[] getCurrentTemp() {
        return command(CMD_CURRENT_TEMP, 0);
    }
}
