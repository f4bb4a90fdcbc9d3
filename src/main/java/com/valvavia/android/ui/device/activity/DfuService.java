package com.valvavia.android.ui.device.activity;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service that flashes the watch in bootloader (DfuTarg) mode; started by
 * FirmwareUpdateActivity through DfuServiceInitiator. Its notification opens that screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FirmwareUpdateActivity.class;
    }
}
