package com.valvavia.android.util.ble;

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
