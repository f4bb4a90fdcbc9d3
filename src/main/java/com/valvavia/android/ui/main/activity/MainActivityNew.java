package com.valvavia.android.ui.main.activity;

import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.sevice.RestartConnService;
import com.valvavia.android.ui.device.fragment.DeviceFragmentNew;
import com.valvavia.android.ui.main.fragment.MainFragmentNew;
import com.valvavia.android.ui.mine.fragment.MineFragmentNew;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.util.ble.bluetooth.OnLeConnectListener;
import com.valvavia.android.util.ble.bluetooth.exception.ConnBleException;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

import butterknife.BindView;

/**
 * 主页: the tab host. The bottom tab bar shows the health, device and mine tabs, all three kept
 * alive (shown and hidden). It owns the link to the watch: AppApplication.isConnect, event 303
 * when the link is up and notifications are on, 302 when it is lost, the tabs told of both, and
 * the reconnect watchdog (RestartConnService) bound.
 */
public class MainActivityNew extends BaseActivity {
    @BindView(R.id.mainTabs)
    RadioGroup mainTabs;
    private MainFragmentNew mainFragment;
    private DeviceFragmentNew deviceFragment;
    private MineFragmentNew mineFragment;

    private final OnLeConnectListener connectListener = new OnLeConnectListener() {
        @Override
        public void onDeviceConnecting() {
        }

        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt) {
            // A link to another device than the bound watch (its bootloader during a firmware
            // update) is not the watch's link.
            BLEDevice bound = SPHelper.getBindBLEDevice();
            if (bound != null && !gatt.getDevice().getAddress().equals(bound.mDeviceAddress)) {
                return;
            }
            BluetoothLe.getDefault().enableNotification(true, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
            EventBusHelper.post(303);
        }

        @Override
        public void onDeviceDisconnected() {
            EventBusHelper.post(302);
        }

        @Override
        public void onDeviceConnectFail(ConnBleException exception) {
            EventBusHelper.post(302);
        }
    };

    private final ServiceConnection restartConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((RestartConnService.MyBinder) service).startRestartTask(MainActivityNew.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void initView() {
        mainFragment = new MainFragmentNew();
        deviceFragment = new DeviceFragmentNew();
        mineFragment = new MineFragmentNew();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainContainer, mainFragment)
                .add(R.id.mainContainer, deviceFragment).hide(deviceFragment)
                .add(R.id.mainContainer, mineFragment).hide(mineFragment)
                .commitNow();
        mainTabs.setOnCheckedChangeListener((group, checkedId) -> {
            Fragment shown = checkedId == R.id.rbDevice ? deviceFragment : checkedId == R.id.rbMine ? mineFragment : mainFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .hide(mainFragment).hide(deviceFragment).hide(mineFragment);
            transaction.show(shown).commit();
        });
        findViewById(R.id.rbHome).setOnClickListener(v -> mainFragment.scrollTop());
        BluetoothLe.getDefault().setOnConnectListener(connectListener);
        // The bind screens switch reconnecting off while they pair; the main screen's link comes back when lost.
        BluetoothLe.getDefault().setReconnect(true);
        AppApplication.isConnect = BluetoothLe.getDefault().getConnected();
        if (AppApplication.isConnect) {
            // The link came up before anyone listened (Bluetooth switched on, say): its replies are wanted too.
            BluetoothLe.getDefault().enableNotification(true, BluetoothUUID.SERVICE, new UUID[]{BluetoothUUID.READ});
        }
        bindService(new Intent(this, RestartConnService.class), restartConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        switch (message.getType()) {
            case 303:
                AppApplication.isConnect = true;
                mainFragment.connect();
                deviceFragment.updateConnect();
                break;
            case 302:
                AppApplication.isConnect = false;
                mainFragment.unConnect(302);
                deviceFragment.updateConnect();
                break;
            case 305:
                EventBus.getDefault().removeStickyEvent(message);
                deviceFragment.updateConnect();
                break;
            case 110:
                AppApplication.isConnect = false;
                mainFragment.unConnect(110);
                break;
            case 1007:
                // The account screen cleared or downloaded the records: the tiles read them again.
                mainFragment.cleanHistoryData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A watch bound from the tabs (result 200) goes on to the home tab; a country chosen (203)
        // reaches the home tab, which asked for it, through super.
        if (resultCode == 200) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Called by the home tab after each sync: the host has no ECG entry of its own to show. */
    public void showEcg() {
    }

    @Override
    protected void onDestroy() {
        unbindService(restartConnection);
        super.onDestroy();
    }
}
