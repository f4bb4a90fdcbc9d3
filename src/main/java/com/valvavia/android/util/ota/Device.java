package com.valvavia.android.util.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

/**
 * OTA client for the watches updated over their own GATT link (FirmwareUpdateOtaActivity): connects
 * to the watch, discovers its services and writes a firmware image to it packet by packet.
 * <p>
 * Protocol: every packet is a write with response to CHARACTERISTIC_UUID_WRITE of SERVICE_UUID, and
 * the next packet goes out only after onCharacteristicWrite has acknowledged the one before.
 * <ul>
 * <li>Data packet i (i = 0 .. n-1, n = image size / 16 rounded up): the packet index as 2 bytes,
 * little endian, then bytes 16*i .. 16*i+15 of the image (the last packet may carry fewer).</li>
 * <li>End packet, after the last data packet: 0xFF 0xFF, then the image size in bytes as 4 bytes,
 * little endian. The watch checks that it got n packets in order holding that many bytes and installs
 * the image.</li>
 * </ul>
 * So an image holds at most 0xFFFF * 16 bytes. The state callback reports OTA_STATE_PROGRESS (2) each
 * time getOtaProgress() (acknowledged data packets * 100 / n) changes, OTA_STATE_SUCCESS (1) when the
 * end packet is acknowledged and OTA_STATE_FAILURE (0) when a write is refused or fails or the link
 * drops during the update. The caller then calls disconnect(); onDisconnected follows once the link
 * is down (also when a connect fails).
 */
public class Device {
    /** The characteristic the image is written to. */
    public static final UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /** The service holding CHARACTERISTIC_UUID_WRITE; the caller sets the one it discovered. */
    public UUID SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");

    private static final int OTA_STATE_FAILURE = 0;
    private static final int OTA_STATE_SUCCESS = 1;
    private static final int OTA_STATE_PROGRESS = 2;
    private static final int PACKET_DATA_SIZE = 16;

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceStateCallback callback;
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private volatile boolean otaRunning;
    private BluetoothGattCharacteristic otaCharacteristic;
    private byte[] firmware;
    private int packetCount;
    private int nextPacket;
    private volatile int otaProgress;

    public Device(BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        this.callback = callback;
    }

    public void connect(Context context) {
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Progress of the running update, 0..100. */
    public int getOtaProgress() {
        return otaProgress;
    }

    /** Writes the image to the watch; the outcome comes to onOtaStateChanged. */
    public void startOta(byte[] firmware) {
        this.firmware = firmware;
        packetCount = (firmware.length + PACKET_DATA_SIZE - 1) / PACKET_DATA_SIZE;
        nextPacket = 0;
        otaProgress = 0;
        otaRunning = true;
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        otaCharacteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID_WRITE);
        if (otaCharacteristic == null) {
            finishOta(OTA_STATE_FAILURE);
            return;
        }
        handler.post(writePacket);
    }

    /** Writes packet nextPacket, or the end packet once every data packet is acknowledged. */
    private final Runnable writePacket = new Runnable() {
        @Override
        public void run() {
            if (!otaRunning || gatt == null) {
                return;
            }
            byte[] packet;
            if (nextPacket < packetCount) {
                int offset = nextPacket * PACKET_DATA_SIZE;
                int length = Math.min(PACKET_DATA_SIZE, firmware.length - offset);
                packet = new byte[2 + length];
                packet[0] = (byte) nextPacket;
                packet[1] = (byte) (nextPacket >> 8);
                System.arraycopy(firmware, offset, packet, 2, length);
            } else {
                packet = new byte[6];
                packet[0] = (byte) 0xFF;
                packet[1] = (byte) 0xFF;
                for (int i = 0; i < 4; i++) {
                    packet[2 + i] = (byte) (firmware.length >> (8 * i));
                }
            }
            otaCharacteristic.setValue(packet);
            otaCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!gatt.writeCharacteristic(otaCharacteristic)) {
                finishOta(OTA_STATE_FAILURE);
            }
        }
    };

    private void finishOta(int state) {
        otaRunning = false;
        if (state == OTA_STATE_SUCCESS) {
            otaProgress = 100;
        }
        if (callback != null) {
            callback.onOtaStateChanged(this, state);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                Device.this.gatt = gatt;
                connected = true;
                if (callback != null) {
                    callback.onConnected(Device.this);
                }
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                gatt.close();
                Device.this.gatt = null;
                if (otaRunning) {
                    finishOta(OTA_STATE_FAILURE);
                }
                if (callback != null) {
                    callback.onDisconnected(Device.this);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            if (callback != null) {
                callback.onServicesDiscovered(Device.this, gatt.getServices());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!otaRunning || !CHARACTERISTIC_UUID_WRITE.equals(characteristic.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishOta(OTA_STATE_FAILURE);
                return;
            }
            if (nextPacket == packetCount) {
                finishOta(OTA_STATE_SUCCESS);
                return;
            }
            nextPacket++;
            int progress = nextPacket * 100 / packetCount;
            if (progress != otaProgress) {
                otaProgress = progress;
                if (callback != null) {
                    callback.onOtaStateChanged(Device.this, OTA_STATE_PROGRESS);
                }
            }
            handler.post(writePacket);
        }
    };

    /** What the device reports; OTA states are 0 failure, 1 complete, 2 progress. */
    public interface DeviceStateCallback {
        void onConnected(Device device);

        void onDisconnected(Device device);

        void onServicesDiscovered(Device device, List<BluetoothGattService> services);

        void onOtaStateChanged(Device device, int status);
    }
}
