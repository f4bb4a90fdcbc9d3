package com.valvavia.android.util.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.DeviceCallbackWrapper;
import com.valvavia.android.util.ble.bluetooth.exception.ConnBleException;
import com.valvavia.android.util.ble.bluetooth.exception.ScanBleException;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanRecord;
import com.valvavia.android.util.ble.bluetooth.scanner.ScanResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The link to the watch on Android's Bluetooth LE API. Writes go out one at a time; a write with a
 * listener waits for the watch's reply notification and hands it to the listener. Every
 * notification also goes to the listeners set with setOnWriteCharacteristicListener. Scan, connect
 * and write callbacks all arrive on the main thread, posted.
 * <p>
 * The watch asks things of the phone with the notification [0x7E, 0x00, 0x00, event], which goes
 * to every DeviceCallbackWrapper added with addDeviceCallback (and is no reply to a write):
 * <pre>
 * event  method
 *   1    findPhone
 *   2    sos
 *   3    answerRingingCall
 *   4    endRingingCall
 *   5    musicControl (play / pause)
 *   6    exitMusic
 *   7    preMusic
 *   8    nextMusic
 *   9    addVol
 *  10    subVol
 * </pre>
 */
public class BluetoothLe {
    private static final BluetoothLe instance = new BluetoothLe();
    private static final long REPLY_TIMEOUT = 5000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** byte [0] of a watch-initiated event; byte [3] selects the event (see the table above). */
    public static final int WATCH_EVENT = 0x7E;

    /** 0 while the phone relays calls to the watch. */
    public int telephony = 0;

    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean connected;
    private boolean linkUp;
    private boolean disconnecting;
    private boolean reconnect = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DeviceCallbackWrapper> deviceCallbacks = new ArrayList<>();
    private final Map<String, OnLeWriteCharacteristicListener> notifyListeners = new LinkedHashMap<>();
    private final Map<String, OnLeConnectListener> connectListeners = new LinkedHashMap<>();
    private final LinkedList<Write> writes = new LinkedList<>();
    private Write current;

    private int scanPeriod = 10000;
    private int reportDelay;
    private UUID[] scanServices;
    private boolean scanning;
    private BluetoothLeScanner scanner;
    private OnLeScanListener scanListener;

    private static class Write {
        final String tag;
        final byte[] data;
        final UUID service;
        final UUID characteristic;
        final OnLeWriteCharacteristicListener listener;
        /** data goes to the characteristic's notification switch (its client configuration). */
        final boolean notification;
        /** destroy(tag) came while the write was out: its reply is taken but not handed on. */
        boolean cancelled;

        Write(String tag, byte[] data, UUID service, UUID characteristic, OnLeWriteCharacteristicListener listener, boolean notification) {
            this.tag = tag;
            this.data = data;
            this.service = service;
            this.characteristic = characteristic;
            this.listener = listener;
            this.notification = notification;
        }
    }

    public static BluetoothLe getDefault() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpen() {
        return adapter != null && adapter.isEnabled();
    }

    /** True from services discovered until the link is lost, closed or disconnected. */
    public boolean getConnected() {
        return connected;
    }

    public void addDeviceCallback(DeviceCallbackWrapper callback) {
        deviceCallbacks.add(callback);
    }

    public void removeDeviceCallback(DeviceCallbackWrapper callback) {
        deviceCallbacks.remove(callback);
    }

    /** A listener that gets every notification of the watch until destroy(tag). */
    public void setOnWriteCharacteristicListener(String tag, OnLeWriteCharacteristicListener listener) {
        notifyListeners.put(tag, listener);
    }

    /** The untagged connect listener; a later call replaces it. */
    public void setOnConnectListener(OnLeConnectListener listener) {
        connectListeners.put(null, listener);
    }

    /** A connect listener that gets the link's events until destroy(tag). */
    public void setOnConnectListener(String tag, OnLeConnectListener listener) {
        connectListeners.put(tag, listener);
    }

    /** Drops what was registered under tag: its notification and connect listeners and its writes. */
    public void destroy(String tag) {
        notifyListeners.remove(tag);
        connectListeners.remove(tag);
        handler.post(() -> {
            for (Iterator<Write> it = writes.iterator(); it.hasNext(); ) {
                if (tag.equals(it.next().tag)) {
                    it.remove();
                }
            }
            if (current != null && tag.equals(current.tag)) {
                current.cancelled = true;
            }
        });
    }

    /** Drops every listener set with setOnWriteCharacteristicListener. */
    public void destroy() {
        notifyListeners.clear();
    }

    /** Drops every write not yet answered, telling no listener. */
    public void cancelAllTag() {
        handler.post(() -> {
            writes.clear();
            handler.removeCallbacks(timeout);
            current = null;
        });
    }

    /** Auto reconnect to the bound watch when the link is lost unasked (on by default). */
    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    // ------------------------------------------------------------------ scanning

    /** How long the next scan runs before onScanCompleted, in ms. */
    public BluetoothLe setScanPeriod(int scanPeriod) {
        this.scanPeriod = scanPeriod;
        return this;
    }

    /** Batches the next scan's results every reportDelay ms (0: one by one). */
    public BluetoothLe setReportDelay(int reportDelay) {
        this.reportDelay = reportDelay;
        return this;
    }

    /** The next scan reports only devices advertising one of these services. */
    public BluetoothLe setScanWithServiceUUID(UUID[] services) {
        this.scanServices = services;
        return this;
    }

    public boolean getScanning() {
        return scanning;
    }

    /** Scans with the period, report delay and service filter set before; the last two then reset. */
    public void startScan(OnLeScanListener listener) {
        stopScan();
        List<ScanFilter> filters = null;
        if (scanServices != null) {
            filters = new ArrayList<>();
            for (UUID uuid : scanServices) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(reportDelay)
                .build();
        scanServices = null;
        reportDelay = 0;
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            handler.post(() -> listener.onScanFailed(new ScanBleException(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)));
            return;
        }
        scanListener = listener;
        scanning = true;
        handler.postDelayed(scanEnd, scanPeriod);
        scanner.startScan(filters, settings, scanCallback);
    }

    public void stopScan() {
        handler.removeCallbacks(scanEnd);
        if (!scanning) {
            return;
        }
        scanning = false;
        scanListener = null;
        if (scanner != null && isBluetoothOpen()) {
            scanner.stopScan(scanCallback);
        }
    }

    private final Runnable scanEnd = () -> {
        OnLeScanListener listener = scanListener;
        stopScan();
        if (listener != null) {
            listener.onScanCompleted();
        }
    };

    private static ScanResult toResult(android.bluetooth.le.ScanResult result) {
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        ScanRecord scanRecord = record == null ? new ScanRecord(null, null) : new ScanRecord(record.getBytes(), record.getDeviceName());
        return new ScanResult(result.getDevice(), result.getRssi(), scanRecord);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            ScanResult found = toResult(result);
            OnLeScanListener listener = scanListener;
            handler.post(() -> {
                if (scanning && listener == scanListener) {
                    listener.onScanResult(found.getDevice(), found.getRssi(), found.getScanRecord());
                }
            });
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            List<ScanResult> found = new ArrayList<>();
            for (android.bluetooth.le.ScanResult result : results) {
                found.add(toResult(result));
            }
            OnLeScanListener listener = scanListener;
            handler.post(() -> {
                if (scanning && listener == scanListener) {
                    listener.onBatchScanResults(found);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            OnLeScanListener listener = scanListener;
            handler.post(() -> {
                if (scanning && listener == scanListener) {
                    handler.removeCallbacks(scanEnd);
                    scanning = false;
                    scanListener = null;
                    listener.onScanFailed(new ScanBleException(errorCode));
                }
            });
        }
    };

    // ------------------------------------------------------------------ the link

    /** Connects to the device at address, dropping any link there was. */
    public void startConnect(String address) {
        closeGatt();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        handler.post(() -> {
            for (OnLeConnectListener listener : new ArrayList<>(connectListeners.values())) {
                listener.onDeviceConnecting();
            }
        });
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /** Connects to the bound watch unless the link to it is up or on its way; reason is a trace id. */
    public void reconnect(int reason) {
        BLEDevice bound = SPHelper.getBindBLEDevice();
        if (bound == null || bound.mDeviceAddress == null || adapter == null) {
            return;
        }
        if (gatt != null && !disconnecting && bound.mDeviceAddress.equals(gatt.getDevice().getAddress())) {
            return;
        }
        startConnect(bound.mDeviceAddress);
    }

    /** Asks the watch to drop the link; the listeners then hear onDeviceDisconnected. */
    public void disconnect() {
        connected = false;
        if (gatt != null) {
            disconnecting = true;
            gatt.disconnect();
        }
    }

    /** Closes the link at once, with no callback; reason is a trace id. */
    public void close(int reason) {
        closeGatt();
    }

    private void closeGatt() {
        connected = false;
        linkUp = false;
        disconnecting = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        handler.post(this::dropWrites);
    }

    /** The link is gone: no write meant for it can be answered, so each fails now. */
    private void dropWrites() {
        handler.removeCallbacks(timeout);
        List<Write> dropped = new ArrayList<>(writes);
        if (current != null) {
            dropped.add(0, current);
        }
        writes.clear();
        current = null;
        for (Write write : dropped) {
            if (write.listener != null && !write.cancelled) {
                write.listener.onFailed(new WriteBleException("link lost"));
            }
        }
    }

    /** Switches the watch's notifications on the characteristics on or off, in turn with the writes. */
    public void enableNotification(boolean enable, UUID service, UUID[] characteristics) {
        byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        for (UUID characteristic : characteristics) {
            enqueue(new Write(null, value, service, characteristic, null, true));
        }
    }

    private void connectionStateChanged(BluetoothGatt g, int status, int newState) {
        if (g != gatt) {
            return;
        }
        List<OnLeConnectListener> listeners = new ArrayList<>(connectListeners.values());
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            linkUp = true;
            for (OnLeConnectListener listener : listeners) {
                listener.onDeviceConnected();
            }
            g.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            boolean wasUp = linkUp;
            boolean asked = disconnecting;
            closeGatt();
            if (!wasUp) {
                for (OnLeConnectListener listener : listeners) {
                    listener.onDeviceConnectFail(new ConnBleException("connect failed, gatt status " + status));
                }
                return;
            }
            for (OnLeConnectListener listener : listeners) {
                listener.onDeviceDisconnected();
            }
            if (reconnect && !asked) {
                reconnect(0);
            }
        }
    }

    private void servicesDiscovered(BluetoothGatt g, int status) {
        if (g != gatt) {
            return;
        }
        List<OnLeConnectListener> listeners = new ArrayList<>(connectListeners.values());
        if (status != BluetoothGatt.GATT_SUCCESS) {
            closeGatt();
            for (OnLeConnectListener listener : listeners) {
                listener.onDeviceConnectFail(new ConnBleException("service discovery failed, gatt status " + status));
            }
            return;
        }
        connected = true;
        for (OnLeConnectListener listener : listeners) {
            listener.onServicesDiscovered(g);
        }
        nextWrite();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> connectionStateChanged(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> servicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                if (g == gatt) {
                    onWritten(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                if (g == gatt) {
                    onWritten(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(g, characteristic, value);
        }

        /** The value is copied now: the characteristic takes the next notification before the post runs. */
        private void changed(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(characteristic.getUuid(),
                    characteristic.getProperties(), characteristic.getPermissions());
            copy.setValue(value == null ? null : value.clone());
            handler.post(() -> {
                if (g == gatt) {
                    onNotified(copy);
                }
            });
        }
    };

    // ------------------------------------------------------------------ writes

    public void writeDataToCharacteristic(byte[] data) {
        writeDataToCharacteristic(null, data, null);
    }

    public void writeDataToCharacteristic(byte[] data, OnLeWriteCharacteristicListener listener) {
        writeDataToCharacteristic(null, data, listener);
    }

    public void writeDataToCharacteristic(String tag, byte[] data, OnLeWriteCharacteristicListener listener) {
        writeDataToCharacteristic(tag, data, BluetoothUUID.SERVICE, BluetoothUUID.WRITE, listener);
    }

    public void writeDataToCharacteristic(byte[] data, UUID service, UUID characteristic, OnLeWriteCharacteristicListener listener) {
        writeDataToCharacteristic(null, data, service, characteristic, listener);
    }

    private void writeDataToCharacteristic(String tag, byte[] data, UUID service, UUID characteristic, OnLeWriteCharacteristicListener listener) {
        enqueue(new Write(tag, data, service, characteristic, listener, false));
    }

    private void enqueue(Write write) {
        handler.post(() -> {
            writes.add(write);
            nextWrite();
        });
    }

    private void nextWrite() {
        if (current != null || writes.isEmpty()) {
            return;
        }
        current = writes.poll();
        BluetoothGattService service = gatt == null || !connected ? null : gatt.getService(current.service);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(current.characteristic);
        if (characteristic == null) {
            fail("not connected");
            return;
        }
        if (current.notification) {
            gatt.setCharacteristicNotification(characteristic, current.data[0] != 0);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                current = null;
                nextWrite();
                return;
            }
            descriptor.setValue(current.data);
            if (!gatt.writeDescriptor(descriptor)) {
                fail("write refused");
                return;
            }
        } else {
            characteristic.setValue(current.data);
            if (!gatt.writeCharacteristic(characteristic)) {
                fail("write refused");
                return;
            }
        }
        handler.postDelayed(timeout, REPLY_TIMEOUT);
    }

    private final Runnable timeout = () -> fail("no reply");

    private void fail(String reason) {
        handler.removeCallbacks(timeout);
        Write write = current;
        current = null;
        if (write != null && write.listener != null && !write.cancelled) {
            write.listener.onFailed(new WriteBleException(reason));
        }
        nextWrite();
    }

    /** The write went out: one that waits for no reply is done. */
    void onWritten(boolean success) {
        if (current == null) {
            return;
        }
        if (!success) {
            fail("write failed");
        } else if (current.listener == null) {
            handler.removeCallbacks(timeout);
            current = null;
            nextWrite();
        }
    }

    /**
     * A notification of the watch: a watch event for the device callbacks, or else the reply to
     * the write that waits for one; news for every listener either way.
     */
    void onNotified(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 3 && (value[0] & 0xFF) == WATCH_EVENT) {
            onWatchEvent(value[3]);
        } else if (current != null && current.listener != null) {
            handler.removeCallbacks(timeout);
            Write write = current;
            current = null;
            if (!write.cancelled) {
                write.listener.onSuccess(characteristic);
            }
            nextWrite();
        }
        for (OnLeWriteCharacteristicListener listener : new ArrayList<>(notifyListeners.values())) {
            listener.onSuccess(characteristic);
        }
    }

    private void onWatchEvent(int event) {
        for (DeviceCallbackWrapper callback : new ArrayList<>(deviceCallbacks)) {
            switch (event) {
                case 1:
                    callback.findPhone();
                    break;
                case 2:
                    callback.sos();
                    break;
                case 3:
                    callback.answerRingingCall();
                    break;
                case 4:
                    callback.endRingingCall();
                    break;
                case 5:
                    callback.musicControl();
                    break;
                case 6:
                    callback.exitMusic();
                    break;
                case 7:
                    callback.preMusic();
                    break;
                case 8:
                    callback.nextMusic();
                    break;
                case 9:
                    callback.addVol();
                    break;
                case 10:
                    callback.subVol();
                    break;
                default:
                    break;
            }
        }
    }
}
