package com.valvavia.android.util.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvavia.android.util.ble.DeviceCallbackWrapper;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The link to the watch on Android's Bluetooth LE API. Writes go out one at a time; a write with a
 * listener waits for the watch's reply notification and hands it to the listener. Every
 * notification also goes to the listeners set with setOnWriteCharacteristicListener.
 */
public class BluetoothLe {
    private static final BluetoothLe instance = new BluetoothLe();
    private static final long REPLY_TIMEOUT = 5000;

    /** 0 while the phone relays calls to the watch. */
    public int telephony = 0;

    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean connected;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DeviceCallbackWrapper> deviceCallbacks = new ArrayList<>();
    private final Map<String, OnLeWriteCharacteristicListener> notifyListeners = new LinkedHashMap<>();
    private final LinkedList<Write> writes = new LinkedList<>();
    private Write current;

    private static class Write {
        final String tag;
        final byte[] data;
        final UUID service;
        final UUID characteristic;
        final OnLeWriteCharacteristicListener listener;

        Write(String tag, byte[] data, UUID service, UUID characteristic, OnLeWriteCharacteristicListener listener) {
            this.tag = tag;
            this.data = data;
            this.service = service;
            this.characteristic = characteristic;
            this.listener = listener;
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

    public boolean getConnected() {
        return connected;
    }

    public void addDeviceCallback(DeviceCallbackWrapper callback) {
        deviceCallbacks.add(callback);
    }

    /** A listener that gets every notification of the watch until destroy(tag). */
    public void setOnWriteCharacteristicListener(String tag, OnLeWriteCharacteristicListener listener) {
        notifyListeners.put(tag, listener);
    }

    public void destroy(String tag) {
        notifyListeners.remove(tag);
    }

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
        handler.post(() -> {
            writes.add(new Write(tag, data, service, characteristic, listener));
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
        characteristic.setValue(current.data);
        if (!gatt.writeCharacteristic(characteristic)) {
            fail("write refused");
            return;
        }
        handler.postDelayed(timeout, REPLY_TIMEOUT);
    }

    private final Runnable timeout = () -> fail("no reply");

    private void fail(String reason) {
        handler.removeCallbacks(timeout);
        Write write = current;
        current = null;
        if (write != null && write.listener != null) {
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

    /** A notification of the watch: the reply to the write that waits for one, and news for every listener. */
    void onNotified(BluetoothGattCharacteristic characteristic) {
        if (current != null && current.listener != null) {
            handler.removeCallbacks(timeout);
            Write write = current;
            current = null;
            write.listener.onSuccess(characteristic);
            nextWrite();
        }
        for (OnLeWriteCharacteristicListener listener : new ArrayList<>(notifyListeners.values())) {
            listener.onSuccess(characteristic);
        }
    }
}
