package com.valvavia.android.util.ble;

import com.valvavia.android.model.bean.WeatherBean;
import com.valvavia.android.model.bean.WeatherNext;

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
    public static List<byte[]> setMessage2(int part, String text) {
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
}
