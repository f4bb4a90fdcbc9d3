/*
 * Writes the whole goal to the watch and reports the outcome back with the type the caller passed.
 */
package com.valvavia.android.persenter.device;

import android.bluetooth.BluetoothGattCharacteristic;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.bean.Goal;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

/**
 * Sends the goals to the watch; its reply means saved, no reply or a failed write means refused.
 */
public class GoalSetPersenter extends BasePersenter<GoalSetContract.View> implements GoalSetContract.Presenter {

    @Override
    public void saveGoal(int type, Goal goal) {
        // The type is not part of the command; it is only echoed to the view so it knows which
        // goal the answer belongs to.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setGoal(goal), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                // Any reply counts as saved; its content is not read.
                if (mView != null) {
                    mView.saveSuccess(type);
                }
            }

            @Override
            public void onFailed(WriteBleException exception) {
                if (mView != null) {
                    mView.saveFaild(type);
                }
            }
        });
    }
}
