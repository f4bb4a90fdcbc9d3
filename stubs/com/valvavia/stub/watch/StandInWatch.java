package com.valvavia.stub.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the watch (a device, which cannot be had here), played on Robolectric's Bluetooth
 * shadows. It advertises under its product name with the app's SERVICE UUID (BluetoothUUID), takes
 * a GATT connection while in range, offers SERVICE with WRITE (write) and READ (notify, with its
 * 0x2902 descriptor), and answers the app's commands (util/ble/CmdHelper: [code, len lo, len hi,
 * op, data...], frames of at most 20 bytes) on READ with code | 0x80, from its own state. It keeps
 * what it was told and can send the watch events [0x7E, 0, 0, event] (see BluetoothLe).
 * <p>
 * Use, on the main thread of a Robolectric test (the phone's Bluetooth must be on, see
 * PhoneBluetooth):
 * <pre>
 * StandInWatch watch = new StandInWatch("S5 Watch", "11:22:33:44:55:66").inRange();
 * // ... the app scans, finds it, connects; the watch answers ...
 * watch.sendEvent(1);      // the watch asks to find the phone
 * watch.dropLink();        // the link is lost
 * watch.outOfRange();      // no longer advertised or connectable
 * </pre>
 * Commands are answered one method per command code (see onCommand): another area adds a case
 * and a method for its code, answering with reply(...) or notifyApp(...) and keeping what it was
 * told in fields of its own. Every whole command received is also kept (commands(), told(code)).
 * <p>
 * A firmware update (0x0B) goes over OTA packets for "T" products; for the others the watch
 * restarts as its DFU bootloader, which does not speak Nordic's DFU GATT protocol but plays the
 * target through DfuBaseService's progress broadcasts, because that service cannot run under
 * Robolectric (see the firmware block).
 */
public class StandInWatch {
    /** Command codes, as the watch knows them (the app's CmdHelper uses the same). */
    public static final int CMD_USER_INFO = 0x03;
    public static final int CMD_MESSAGE = 0x0A;
    public static final int CMD_PAIRING_CODE = 0x0C;
    public static final int CMD_CALL_STATE = 0x0D;
    public static final int CMD_PAIRING_INFO = 0x43;

    /** Byte 0 of a watch event: [0x7E, 0, 0, event]. */
    public static final int WATCH_EVENT = 0x7E;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** An attempt to connect while the watch is out of reach fails after this long, as on a phone. */
    private static final long CONNECT_TIMEOUT = 30000;
    private static final int GATT_ERROR = 133;

    /** The stand-in watches in range, for PhoneBluetooth to drop their links. */
    static final List<StandInWatch> IN_RANGE = new ArrayList<>();

    private final String name;
    private final String address;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int rssi = -60;
    private boolean inRange;
    private ScanResult advertisement;

    /** The app's connection: its gatt, and the callback the app gave it. */
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /** A connection asked for while out of reach, waiting for the watch or its timeout. */
    private BluetoothGatt pending;
    private boolean linked;
    private boolean notifying;
    private BluetoothGattCharacteristic readCharacteristic;

    /** The command being put together from its frames. */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int incomingLength;
    private final List<byte[]> commands = new ArrayList<>();
    private final Map<Integer, byte[]> told = new HashMap<>();

    // ---- the watch's own state

    /** [3] of the pairing-info reply: 0 no code needed, 1 or 2 the watch asks for a code. */
    public int pairingInfo;
    /** What the user does with the pairing code on the watch: 1 confirms it, 2 or 3 refuses it. */
    public int pairingAnswer = 1;
    /** The code last sent, and whether the watch is paired (confirmed). */
    public int[] pairingCode;
    public boolean paired;
    /** The user data the app sent with CMD_USER_INFO (payload after the op byte). */
    public byte[] user;
    /** The last call state the phone told: 1 answered, 2 ended or rejected, 0 none yet. */
    public int callState;
    /** The messages pushed to the watch, in order. */
    public final List<Message> messages = new ArrayList<>();
    private Message message;

    /** A message shown on the watch: its type (BleContant.MSG_TYPE_*), title and body. */
    public static class Message {
        public int type;
        public String title = "";
        public String body = "";

        @Override
        public String toString() {
            return "Message{type=" + type + ", title=" + title + ", body=" + body + "}";
        }
    }

    public StandInWatch(String name, String address) {
        this.name = name;
        this.address = address;
        BluetoothDevice device = adapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::connectionAsked);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** The signal strength the next advertisements carry. */
    public StandInWatch setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    // ---- range and link

    /**
     * Brings the watch in range: it advertises (to scans started from now on, and to those
     * running, where their filters match) and takes connections, including one already asked for.
     */
    public StandInWatch inRange() {
        if (inRange) {
            return this;
        }
        inRange = true;
        IN_RANGE.add(this);
        advertisement = new ScanResult(adapter().getRemoteDevice(address), ScanRecord.parseFromBytes(advertisingData()),
                rssi, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.addScanResult(advertisement);
            for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
                ScanCallback callback = scan.scanCallback();
                if (callback != null && matches(scan.scanFilters(), advertisement)) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
                }
            }
        }
        if (pending != null) {
            BluetoothGatt g = pending;
            pending = null;
            accept(g);
        }
        return this;
    }

    /** Takes the watch out of range: no more advertisements, and the link, if up, is lost. */
    public void outOfRange() {
        if (!inRange) {
            return;
        }
        inRange = false;
        IN_RANGE.remove(this);
        ShadowBluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
            results.remove(advertisement);
        }
        dropLink();
    }

    public boolean isInRange() {
        return inRange;
    }

    /** True while the app's link to the watch is up. */
    public boolean isLinked() {
        return linked && gatt != null && !((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed();
    }

    /** True while the app has notifications on READ switched on. */
    public boolean isNotifying() {
        return isLinked() && notifying;
    }

    /** The link is lost (the watch went away or dropped it): the app hears it disconnected. */
    public void dropLink() {
        if (gatt == null) {
            return;
        }
        BluetoothGatt g = gatt;
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        linkDown();
        shadow.notifyDisconnection(address);
    }

    private void linkDown() {
        linked = false;
        notifying = false;
        gatt = null;
        incoming.reset();
    }

    /** The app called connectGatt on this watch's device. */
    private void connectionAsked(BluetoothGatt g) {
        if (inRange && adapter().isEnabled()) {
            accept(g);
            return;
        }
        pending = g;
        handler.postDelayed(() -> {
            if (pending == g) {
                pending = null;
                ShadowBluetoothGatt shadow = Shadow.extract(g);
                if (!shadow.isClosed() && shadow.getGattCallback() != null) {
                    shadow.getGattCallback().onConnectionStateChange(g, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        }, CONNECT_TIMEOUT);
    }

    /** Takes the connection: offers the service, then reports the link up (posted, as a phone does). */
    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        BluetoothGattService service = new BluetoothGattService(BluetoothUUID.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothUUID.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        readCharacteristic = new BluetoothGattCharacteristic(BluetoothUUID.READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        readCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(readCharacteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(readCharacteristic);
        handler.post(() -> {
            if (shadow.isClosed() || !inRange) {
                return;
            }
            gatt = g;
            app = shadow.getGattCallback();
            shadow.setGattCallback(new Wire());
            linked = true;
            notifying = false;
            incoming.reset();
            shadow.notifyConnection(address);
        });
    }

    /**
     * Stands between the gatt and the app's callback: passes everything on, and hears what the app
     * writes (a write is passed on first, then answered) and when the link goes down.
     */
    private class Wire extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                linkDown();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if (g == gatt && BluetoothUUID.WRITE.equals(characteristic.getUuid())) {
                received(value);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g == gatt && CLIENT_CONFIG.equals(descriptor.getUuid())
                    && BluetoothUUID.READ.equals(descriptor.getCharacteristic().getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(g, characteristic, value);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }
    }

    // ---- the protocol

    /** A frame the app wrote: puts the command together and answers it once it is whole. */
    private void received(byte[] frame) {
        if (incoming.size() == 0) {
            if (frame.length < 4) {
                return;
            }
            incomingLength = 4 + ((frame[1] & 0xFF) | (frame[2] & 0xFF) << 8);
        }
        incoming.write(frame, 0, frame.length);
        if (incoming.size() < incomingLength) {
            return;
        }
        byte[] command = Arrays.copyOf(incoming.toByteArray(), incomingLength);
        incoming.reset();
        commands.add(command);
        int code = command[0] & 0xFF;
        told.put(code, command);
        onCommand(code, command[3] & 0xFF, Arrays.copyOfRange(command, 4, command.length));
    }

    /**
     * Answers one whole command: one method per command code. Another area adds its case here and
     * its method below. A code the watch does not know gets no answer.
     */
    protected void onCommand(int code, int op, byte[] data) {
        switch (code) {
            case CMD_USER_INFO:
                userInfo(op, data);
                break;
            case CMD_MESSAGE:
                message(op, data);
                break;
            case CMD_PAIRING_CODE:
                pairingCode(op, data);
                break;
            case CMD_CALL_STATE:
                callState(op, data);
                break;
            case CMD_PAIRING_INFO:
                pairingInfo(op, data);
                break;
            case CMD_DEVICE_STATE: case CMD_NOTICE: case CMD_GOAL: case CMD_POWER: case CMD_FIND: case CMD_RESET:
            case CMD_ALARM: case CMD_HEART_TEST: case CMD_HEART_RANGE: case CMD_TEMP_TEST: case CMD_DIAL_INFO: case CMD_DIAL_BIN:
                device(code, op, data);
                break;
            case CMD_HISTORY_SPORT:
            case CMD_HISTORY_HEART:
            case CMD_HISTORY_TEMP:
                history(code, op, data);
                break;
            case CMD_CURRENT_SPORT:
            case CMD_CURRENT_HEART:
            case CMD_CURRENT_TEMP:
                current(code);
                break;
            case CMD_HISTORY_ACTIVITY:
                workout(data);
                break;
            case CMD_WEATHER:
            case CMD_WEATHER_DAYS:
                weather(code, data);
                break;
            case CMD_ENTER_UPDATE:
                enterUpdate();
                break;
            case CMD_DEVICE_INFO:
                deviceInfo();
                break;
            default:
                break;
        }
    }

    /** 0x43: does the watch want a pairing code? Reply 0xC3, [3] = pairingInfo (0 once paired). */
    protected void pairingInfo(int op, byte[] data) {
        reply(CMD_PAIRING_INFO, paired ? 0 : pairingInfo);
    }

    /** 0x0C: the pairing code, shown for the user to confirm. Reply 0x8C 02 00, [3] = pairingAnswer. */
    protected void pairingCode(int op, byte[] data) {
        pairingCode = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            pairingCode[i] = data[i] & 0xFF;
        }
        paired = pairingAnswer == 1;
        reply(CMD_PAIRING_CODE, pairingAnswer, 0, 0);
    }

    /** 0x03: the user's body data; kept. Reply 0x83. */
    protected void userInfo(int op, byte[] data) {
        user = data;
        reply(CMD_USER_INFO, 0);
    }

    /**
     * 0x0A: a message push in stages. op 0 starts one of type data[0], 1 is its title, 2 its body,
     * 3 ends it and shows it (kept in messages). Reply 0x8A, [3] = the stage.
     */
    protected void message(int op, byte[] data) {
        switch (op) {
            case 0:
                message = new Message();
                message.type = data.length > 0 ? data[0] & 0xFF : 0;
                break;
            case 1:
                if (message != null) {
                    message.title = new String(data, StandardCharsets.UTF_8);
                }
                break;
            case 2:
                if (message != null) {
                    message.body = new String(data, StandardCharsets.UTF_8);
                }
                break;
            case 3:
                if (message != null) {
                    messages.add(message);
                    message = null;
                }
                break;
            default:
                return;
        }
        reply(CMD_MESSAGE, op);
    }

    /** 0x0D: the phone's call state, 1 answered, 2 ended; kept, no answer. */
    protected void callState(int op, byte[] data) {
        callState = op;
    }

    // ---- device area (0x50-0x5B): settings, battery, find, reset, dials. Each command is kept in
    // the watch's state and answered code | 0x80 with the same payload (what the watch now holds);
    // the battery with [3] percent, [4] 1 while charging; a dial packet with its index.

    public static final int CMD_DEVICE_STATE = 0x50, CMD_NOTICE = 0x51, CMD_GOAL = 0x52, CMD_POWER = 0x53,
            CMD_FIND = 0x54, CMD_RESET = 0x55, CMD_ALARM = 0x56, CMD_HEART_TEST = 0x57, CMD_HEART_RANGE = 0x58,
            CMD_TEMP_TEST = 0x59, CMD_DIAL_INFO = 0x5A, CMD_DIAL_BIN = 0x5B;
    /** The notice switches by bit, bytes 3-6 from the highest bit (the layout NoticeDataHandler reads). */
    private static final String[] NOTICE_BITS = {"twitter", "facebook", "email", "sms", "call", "whatsApp", "line",
            "skype", "qq", "wechat", "instagram", "linked", "messenger", "vk", "viber", "dingtalk", "telegram", "sina",
            "kakao", "", "", "", "", "", "", "", "", "", "", "", "", "other"};

    /** The battery level the watch reports, and whether it is charging. */
    public int battery = 80;
    public boolean charging;
    /** The device state told: screen light, screen time, theme, language, unit, 12-hour, raise to wake, music, do not disturb, hand, temperature unit. */
    public int[] deviceState;
    /** The notices switched on, by the names of NOTICE_BITS. */
    public final Set<String> notices = new TreeSet<>();
    /** The goals: steps, kcal, km. */
    public int goalStep, goalCal, goalDistance;
    /** The alarms, each {on, type, hour, minute}. */
    public final List<int[]> alarms = new ArrayList<>();
    /** Timed heart-rate and temperature measuring; the heart-rate range {custom, max, min}. */
    public boolean heartTest, tempTest;
    public int[] heartRange;
    /** How often the watch was made to ring, and reset to its factory settings. */
    public int found, resets;
    /** The custom dial announced (id, size), the bytes received for it and the packet indices in order. */
    public int dialId, dialSize;
    public final ByteArrayOutputStream dial = new ByteArrayOutputStream();
    public final List<Integer> dialPackets = new ArrayList<>();

    protected void device(int code, int op, byte[] data) {
        if (data.length == 0 && SETTINGS.contains(code)) {
            setting(code);
            return;
        }
        int[] reply = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            reply[i] = data[i] & 0xFF;
        }
        switch (code) {
            case CMD_DEVICE_STATE:
                deviceState = new int[data.length + 1];
                deviceState[0] = op;
                System.arraycopy(reply, 0, deviceState, 1, data.length);
                break;
            case CMD_NOTICE:
                notices.clear();
                for (int i = 0; i < NOTICE_BITS.length; i++) {
                    int b = i < 8 ? op : reply[i / 8 - 1];
                    if ((b & 0x80 >> i % 8) != 0) {
                        notices.add(NOTICE_BITS[i]);
                    }
                }
                break;
            case CMD_GOAL:
                goalStep = le(reply, 2, 3);
                goalCal = le(reply, 6, 3);
                goalDistance = le(reply, 10, 3);
                break;
            case CMD_POWER:
                reply = new int[]{charging ? 1 : 0};
                op = battery;
                break;
            case CMD_FIND:
                found++;
                break;
            case CMD_RESET:
                resets++;
                break;
            case CMD_ALARM:
                alarms.clear();
                for (int i = 0; i + 3 < reply.length; i += 4) {
                    alarms.add(Arrays.copyOfRange(reply, i, i + 4));
                }
                break;
            case CMD_HEART_TEST:
                heartTest = reply[0] == 1;
                break;
            case CMD_HEART_RANGE:
                heartRange = reply;
                break;
            case CMD_TEMP_TEST:
                tempTest = reply[0] == 1;
                break;
            case CMD_DIAL_INFO:
                dialId = le(reply, 0, 2);
                dialSize = le(reply, 2, 4);
                dial.reset();
                dialPackets.clear();
                break;
            default:
                dialPackets.add(le(reply, 0, 2));
                dial.write(data, 2, data.length - 2);
                reply = Arrays.copyOf(reply, 2);
                break;
        }
        reply(code, op, reply);
    }

    /** The settings the app reads back after a bind: their set command with no data. */
    private static final List<Integer> SETTINGS = Arrays.asList(CMD_NOTICE, CMD_GOAL, CMD_HEART_TEST, CMD_HEART_RANGE, CMD_TEMP_TEST);

    /** A setting read back: answered in the layout of its set command, from what the watch holds. */
    protected void setting(int code) {
        if (code == CMD_GOAL) {
            reply(code, 1, 0, 0, goalStep, goalStep >> 8, goalStep >> 16, 0, goalCal, goalCal >> 8, goalCal >> 16, 0,
                    goalDistance, goalDistance >> 8, goalDistance >> 16, 0);
        } else if (code == CMD_NOTICE) {
            int[] bytes = new int[4];
            for (int i = 0; i < NOTICE_BITS.length; i++) {
                bytes[i / 8] |= notices.contains(NOTICE_BITS[i]) ? 0x80 >> i % 8 : 0;
            }
            reply(code, bytes[0], bytes[1], bytes[2], bytes[3]);
        } else if (code == CMD_HEART_RANGE) {
            reply(code, 1, heartRange == null ? new int[3] : heartRange);
        } else {
            reply(code, 1, (code == CMD_HEART_TEST ? heartTest : tempTest) ? 1 : 0);
        }
    }

    private static int le(int[] bytes, int from, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value |= bytes[from + i] << (8 * i);
        }
        return value;
    }

    // ---- home: the activity the watch records, day by day, and the history and current-value
    // replies built from it (CmdHelper's home block)

    public static final int CMD_HISTORY_SPORT = 0x10;
    public static final int CMD_HISTORY_HEART = 0x11;
    public static final int CMD_HISTORY_TEMP = 0x12;
    public static final int CMD_CURRENT_SPORT = 0x14;
    public static final int CMD_CURRENT_HEART = 0x15;
    public static final int CMD_CURRENT_TEMP = 0x16;

    /** A hung watch: the link stays up but nothing is sent (no reply, no event). */
    public boolean silent;
    /** The recorded days by yyyymmdd. */
    private final Map<Integer, Day> days = new HashMap<>();

    /**
     * One day of recordings, slots from 00:00: steps and sleep per period minutes, heart records
     * {hr, diastolic, systolic, SpO2} per heartInterval, temperatures (hundredths of a degree)
     * per tempInterval; 0 is nothing recorded.
     */
    public static class Day {
        public final int period;
        public final int heartInterval;
        public final int tempInterval;
        public final int[] steps;
        /** 1 nap, 2 light, 3 deep, 4 awake, 5 eye movement. */
        public final int[] sleep;
        public final int[][] heart;
        public final int[] temps;

        public Day(int period, int heartInterval, int tempInterval) {
            this.period = period;
            this.heartInterval = heartInterval;
            this.tempInterval = tempInterval;
            steps = new int[1440 / period];
            sleep = new int[1440 / period];
            heart = new int[1440 / heartInterval][4];
            temps = new int[1440 / tempInterval];
        }
    }

    /** The record of the day daysAgo before today, made (hourly slots) if there is none. */
    public Day day(int daysAgo) {
        return days.computeIfAbsent(dayKey(calendar(daysAgo)), k -> new Day(60, 60, 60));
    }

    private static Calendar calendar(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return calendar;
    }

    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 0x10-0x12 [flag, daysAgo]: the day's message [code|0x80, len, flag, year (LE), month,
     * day, slot minutes, slots...] (steps: 2 bytes LE, sleep 0xF0|type in the high byte; heart:
     * 4 bytes; temperature: 2 bytes LE), in frames; the bare header when that day holds nothing.
     */
    protected void history(int code, int flag, byte[] data) {
        Calendar c = calendar(data.length > 0 ? data[0] & 0xFF : 0);
        Day day = days.get(dayKey(c));
        ByteArrayOutputStream slots = new ByteArrayOutputStream();
        int minutes = 0;
        boolean any = false;
        if (day != null && code == CMD_HISTORY_SPORT) {
            minutes = day.period;
            for (int i = 0; i < day.steps.length; i++) {
                int v = day.sleep[i] != 0 ? 0xF000 | day.sleep[i] << 8 : day.steps[i] & 0x0FFF;
                any |= v != 0;
                slots.write(v);
                slots.write(v >> 8);
            }
        } else if (day != null && code == CMD_HISTORY_HEART) {
            minutes = day.heartInterval;
            for (int[] record : day.heart) {
                for (int v : record) {
                    any |= v != 0;
                    slots.write(v);
                }
            }
        } else if (day != null) {
            minutes = day.tempInterval;
            for (int v : day.temps) {
                any |= v != 0;
                slots.write(v);
                slots.write(v >> 8);
            }
        }
        if (!any) {
            reply(code, 0);
            return;
        }
        int year = c.get(Calendar.YEAR);
        int[] message = new int[5 + slots.size()];
        int[] head = {year, year >> 8, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), minutes};
        System.arraycopy(head, 0, message, 0, 5);
        byte[] body = slots.toByteArray();
        for (int i = 0; i < body.length; i++) {
            message[5 + i] = body[i];
        }
        reply(code, flag, message);
    }

    /**
     * 0x14 today's steps, kcal and distance (m), 4 bytes LE each, from the recorded steps and the
     * body data told (step length cm, weight); 0x15 the newest heart record; 0x16 the newest
     * temperature, as forehead and hand (2 bytes LE each).
     */
    protected void current(int code) {
        Day today = days.get(dayKey(calendar(0)));
        if (code == CMD_CURRENT_SPORT) {
            int steps = 0;
            for (int i = 0; today != null && i < today.steps.length; i++) {
                steps += today.sleep[i] == 0 ? today.steps[i] : 0;
            }
            int stepLength = user == null ? 0 : user[5] & 0xFF;
            float weight = user == null ? 0 : ((user[3] & 0xFF) | (user[4] & 0xFF) << 8) / 10f;
            int kcal = (int) (stepLength * weight * steps * 0.78 / 100000);
            int metres = stepLength * steps / 100;
            reply(code, 0, steps, steps >> 8, steps >> 16, steps >> 24, kcal, kcal >> 8, kcal >> 16, kcal >> 24,
                    metres, metres >> 8, metres >> 16, metres >> 24);
        } else if (code == CMD_CURRENT_HEART) {
            int[] newest = new int[4];
            for (int i = 0; today != null && i < today.heart.length; i++) {
                if (today.heart[i][0] != 0 || today.heart[i][2] != 0 || today.heart[i][3] != 0) {
                    newest = today.heart[i];
                }
            }
            reply(code, 0, newest);
        } else {
            int newest = 0;
            for (int i = 0; today != null && i < today.temps.length; i++) {
                newest = today.temps[i] != 0 ? today.temps[i] : newest;
            }
            reply(code, 0, newest, newest >> 8, newest, newest >> 8);
        }
    }

    // ---- workouts the watch recorded, asked one by one by the sync

    public static final int CMD_HISTORY_ACTIVITY = 0x13;
    /** The workouts recorded, oldest first: {type (CacheHelper's sport types), start in seconds since 1970, metres}. */
    public final List<long[]> workouts = new ArrayList<>();

    /** The watch records a workout of a type, started at a time (ms), over a distance (m). */
    public void workout(int type, long start, int metres) {
        workouts.add(new long[]{type, start / 1000, metres});
    }

    /** 0x13 [index]: that workout as [1, type, start (4 bytes LE), metres (4 bytes LE)], or [0] past the last. */
    protected void workout(byte[] data) {
        int index = data.length > 0 ? data[0] & 0xFF : 0;
        if (index >= workouts.size()) {
            reply(CMD_HISTORY_ACTIVITY, 0);
            return;
        }
        long[] w = workouts.get(index);
        reply(CMD_HISTORY_ACTIVITY, 1, (int) w[0], (int) w[1], (int) (w[1] >> 8), (int) (w[1] >> 16), (int) (w[1] >> 24),
                (int) w[2], (int) (w[2] >> 8), (int) (w[2] >> 16), (int) (w[2] >> 24));
    }

    // ---- services: the weather the phone sends

    public static final int CMD_WEATHER = 0x25;
    public static final int CMD_WEATHER_DAYS = 0x45;
    /**
     * The weather shown: 0x25 [state, temperature unit, weather type, temperature x10 (LE)], or
     * 0x45 [unit, temperature, then type, highest, lowest for three days]; null until told.
     */
    public byte[] weather;

    /** 0x25 or 0x45: the weather; kept. Reply 0xA5 or 0xC5. */
    protected void weather(int code, byte[] data) {
        weather = data;
        reply(code, 0);
    }

    // ---- firmware: what the watch runs, the update command, the DFU bootloader, OTA.
    // The DFU bootloader does not speak Nordic's DFU GATT protocol: DfuBaseService is an
    // IntentService that runs the transfer on its own thread with blocking waits on real GATT
    // callbacks, and under Robolectric startService only records the intent. So once the app has
    // started its DfuService at the bootloader's address, the bootloader takes the package that
    // intent names and sends, as the service would, DfuBaseService's progress broadcasts (local
    // broadcasts that DfuServiceListenerHelper hands to the app's listener) page by page, then
    // runs the image, or an error broadcast when the watch goes out of range on the way.

    public static final int CMD_ENTER_UPDATE = 0x0B;
    public static final int CMD_DEVICE_INFO = 0x0E;
    /** The OTA service and characteristic (util/ota/Device). */
    private static final UUID OTA_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /** The watch writes what it receives to flash in pages of PAGE bytes, each taking PAGE_TIME. */
    public static final int PAGE = 512;
    public static final long PAGE_TIME = 100;

    /** The product and the firmware version ("major.minor.patch") the watch runs. */
    public String product = "S5";
    public String version = "1.0.0";
    /** While a DFU runs: the bootloader the watch restarted as ("DfuTarg", next address). */
    public StandInWatch bootloader;
    /** The OTA image as received so far, or null. */
    public ByteArrayOutputStream otaImage;
    private int dfuStartsSeen;

    /** 0x0E: the firmware. Reply 0x8E: major, minor, patch, then the product name. */
    protected void deviceInfo() {
        String[] v = version.split("\\.");
        byte[] name = product.getBytes(StandardCharsets.US_ASCII);
        int[] data = new int[3 + name.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = i < 3 ? Integer.parseInt(v[i]) : name[i - 3];
        }
        reply(CMD_DEVICE_INFO, 0, data);
    }

    /**
     * 0x0B: reply 0x8B, then the update: a "T" product takes the image over its OTA service at
     * its own address (util/ota/Device's packets), the others restart into their DFU bootloader.
     */
    protected void enterUpdate() {
        reply(CMD_ENTER_UPDATE, 0);
        if (product.startsWith("T")) {
            otaImage = new ByteArrayOutputStream();
            ShadowBluetoothDevice device = Shadow.extract(adapter().getRemoteDevice(address));
            // The next connection is the OTA client's: it gets the OTA service and its own wire.
            device.setGattConnectionInterceptor(g -> {
                device.setGattConnectionInterceptor(this::connectionAsked);
                ShadowBluetoothGatt shadow = Shadow.extract(g);
                BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                ota.addCharacteristic(new BluetoothGattCharacteristic(OTA_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE));
                shadow.addDiscoverableService(ota);
                connectionAsked(g);
                handler.post(() -> shadow.setGattCallback(new OtaWire(app)));
            });
            return;
        }
        handler.postDelayed(() -> {
            outOfRange();
            String[] octets = address.split(":");
            octets[5] = String.format("%02X", (Integer.parseInt(octets[5], 16) + 1) & 0xFF);
            bootloader = new StandInWatch("DfuTarg", String.join(":", octets)).inRange();
            dfuStartsSeen = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size();
            awaitDfu();
        }, 500);
    }

    /** Waits for the app to start its DfuService at the bootloader, then takes the package. */
    private void awaitDfu() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (int i = dfuStartsSeen; i < started.size(); i++) {
            if (bootloader.address.equals(started.get(i).getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))) {
                try (ZipFile zip = new ZipFile(started.get(i).getStringExtra(DfuBaseService.EXTRA_FILE_PATH))) {
                    ZipEntry bin = zip.stream().filter(e -> e.getName().endsWith(".bin")).findFirst().get();
                    dfuPage(zip.getInputStream(bin).readAllBytes(), 0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        handler.postDelayed(this::awaitDfu, 100);
    }

    /** Takes the image page by page, reporting each as progress; runs it once whole. */
    private void dfuPage(byte[] image, int written) {
        if (!bootloader.isInRange()) {
            dfuBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                    .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE));
            return;
        }
        dfuBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, written * 100 / image.length)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1));
        if (written < image.length) {
            handler.postDelayed(() -> dfuPage(image, Math.min(image.length, written + PAGE)), PAGE_TIME);
            return;
        }
        install(image);
        dfuBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_DISCONNECTING));
        bootloader.outOfRange();
        inRange();
        dfuBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        bootloader = null;
    }

    private void dfuBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, bootloader.address));
    }

    /** Runs the image: its first line is "product version". */
    private void install(byte[] image) {
        String head = new String(image, 0, Math.min(image.length, 64), StandardCharsets.US_ASCII).split("\n")[0];
        version = head.substring(head.indexOf(' ') + 1);
    }

    /**
     * The OTA client's link, apart from the app's (which may come up beside it): packets to
     * OTA_WRITE are taken, the one that fills a page acknowledged PAGE_TIME later; out of range,
     * the watch drops the link instead.
     */
    private class OtaWire extends BluetoothGattCallback {
        private final BluetoothGattCallback client;

        OtaWire(BluetoothGattCallback client) {
            this.client = client;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                linkDown();
            }
            client.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            client.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            ShadowBluetoothGatt shadow = Shadow.extract(g);
            if (!inRange) {
                shadow.notifyDisconnection(address);
                return;
            }
            int pages = otaImage.size() / PAGE;
            int result = otaPacket(characteristic.getValue()) ? status : GATT_ERROR;
            handler.postDelayed(() -> {
                if (!shadow.isClosed()) {
                    client.onCharacteristicWrite(g, characteristic, result);
                }
            }, otaImage.size() / PAGE > pages ? PAGE_TIME : 0);
        }
    }

    /** A data packet is appended; the end packet [FF FF, size LE] installs the image if it is whole. */
    private boolean otaPacket(byte[] packet) {
        if ((packet[0] & 0xFF) != 0xFF || (packet[1] & 0xFF) != 0xFF) {
            otaImage.write(packet, 2, packet.length - 2);
            return true;
        }
        int size = (packet[2] & 0xFF) | (packet[3] & 0xFF) << 8 | (packet[4] & 0xFF) << 16 | (packet[5] & 0xFF) << 24;
        if (size != otaImage.size()) {
            return false;
        }
        install(otaImage.toByteArray());
        return true;
    }

    // ---- what the watch sends

    /** Answers a command: [code | 0x80, length of data (LE), op, data...]. */
    protected void reply(int code, int op, int... data) {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) (code | 0x80);
        frame[1] = (byte) data.length;
        frame[2] = (byte) (data.length >> 8);
        frame[3] = (byte) op;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
        }
        notifyApp(frame);
    }

    /** The watch asks something of the phone: [0x7E, 0, 0, event] (see BluetoothLe's table). */
    public void sendEvent(int event) {
        notifyApp(new byte[]{(byte) WATCH_EVENT, 0, 0, (byte) event});
    }

    /**
     * Sends bytes as notifications on READ, in frames of at most 20 bytes; nothing goes out
     * unless the link is up and the app switched notifications on.
     */
    public void notifyApp(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += 20) {
            if (!isNotifying() || silent) {
                return;
            }
            byte[] frame = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20));
            readCharacteristic.setValue(frame);
            app.onCharacteristicChanged(gatt, readCharacteristic, frame);
        }
    }

    // ---- what the watch was told

    /** Every whole command the app sent, in order. */
    public List<byte[]> commands() {
        return commands;
    }

    /** The last whole command with this code, or null. */
    public byte[] told(int code) {
        return told.get(code);
    }

    // ---- the phone's Bluetooth as the shadows have it

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private static ShadowBluetoothLeScanner scanner() {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        return scanner == null ? null : Shadow.extract(scanner);
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Flags, the SERVICE UUID (16-bit where it is one of the base UUIDs) and the complete name. */
    private byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        UUID service = BluetoothUUID.SERVICE;
        if ((service.getMostSignificantBits() & 0xFFFF0000FFFFFFFFL) == 0x1000L
                && service.getLeastSignificantBits() == 0x800000805F9B34FBL) {
            int uuid16 = (int) (service.getMostSignificantBits() >>> 32);
            out.write(new byte[]{3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)}, 0, 4);
        } else {
            byte[] uuid128 = new byte[18];
            uuid128[0] = 17;
            uuid128[1] = 0x07;
            for (int i = 0; i < 8; i++) {
                uuid128[2 + i] = (byte) (service.getLeastSignificantBits() >>> (8 * i));
                uuid128[10 + i] = (byte) (service.getMostSignificantBits() >>> (8 * i));
            }
            out.write(uuid128, 0, uuid128.length);
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }
}
