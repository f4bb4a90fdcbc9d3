package com.valvavia.android.util.ble.bluetooth;

import java.util.UUID;

/**
 * The watch's GATT service: the app writes commands to WRITE and the watch answers on READ. A watch
 * advertises SERVICE, or SERVICE_PAIR while it waits to be paired.
 */
public class BluetoothUUID {
    public static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_PAIR = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    public static final UUID READ = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
}
