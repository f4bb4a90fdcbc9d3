/*
 * Loads the stored alarms and shows them through AlarmListAdapter, with tap, switch, delete and
 * add handlers set in initView. Every path that changes an alarm ends in saveAndSend, which stores
 * the list, refreshes the adapter and writes the list to the watch. Adding or editing takes two
 * steps: the type dialog first, then the time picker.
 */
package com.valvavia.android.ui.device.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.Alarm;
import com.valvavia.android.ui.device.adapter.AlarmListAdapter;
import com.valvavia.android.util.AlarmUtil;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's alarms (DeviceConfig.alarms): add one (type, then time), edit one (tap), switch one
 * on or off, delete one (long press). After each change the list is stored and sent whole to the
 * watch with CmdHelper.setAlarms.
 */
public class AlarmListActivity extends BaseActivity {
    private List<Alarm> alarms;
    private AlarmListAdapter adapter;
    /**
     * Labels from AlarmUtil.getAlarmText; an alarm's type is its index here, as the checked item
     * of the type dialog shows.
     */
    private String[] typeNames;
    /**
     * Kept so that the delete dialog's cancel button can dismiss it.
     */
    private Dialog mDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_alarm_list;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.alarm_set));
        typeNames = AlarmUtil.getAlarmText(this);
        alarms = SPHelper.getAlarms();
        // With nothing stored, the list starts empty, so the first alarm can still be added.
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.alarmRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmListAdapter(this, alarms, typeNames);
        // A tap edits the alarm already in the list (isNew false), so it is changed in place and
        // not added a second time.
        adapter.setOnItemClickListener((view, position) -> editAlarm(alarms.get(position), false));
        adapter.setOnCustomClickListener((view, position) -> {
            // The switch icon flips isOpen at once; any other custom click asks before deleting.
            if (view.getId() == R.id.ivAlarmSwitch) {
                alarms.get(position).isOpen = !alarms.get(position).isOpen;
                saveAndSend();
            } else {
                mDialog = DialogHelperNew.showRemindDialog(this, getResources().getString(R.string.alarm_delete), "",
                        getResources().getString(R.string.dialog_sure), v -> {
                            // Removes by the position captured when the item was clicked.
                            alarms.remove(position);
                            saveAndSend();
                        }, v -> mDialog.dismiss());
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnAddAlarm).setOnClickListener(v -> {
            Alarm alarm = new Alarm();
            // A new alarm starts switched on at hour 8, and it is not in the list until both
            // dialogs are done.
            alarm.hour = 8;
            alarm.isOpen = true;
            editAlarm(alarm, true);
        });
    }

    /** Asks for the type, then the time; a new alarm joins the list once both are chosen. */
    private void editAlarm(Alarm alarm, boolean isNew) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.alarm_type)
                .setSingleChoiceItems(typeNames, isNew ? -1 : alarm.type, (dialog, which) -> {
                    dialog.dismiss();
                    new TimePickerDialog(this, (picker, hour, minute) -> {
                        // The alarm changes only here, once a time is set, so backing out of
                        // either dialog leaves the alarm and the list as they were.
                        alarm.type = which;
                        alarm.hour = hour;
                        alarm.minute = minute;
                        if (isNew) {
                            alarms.add(alarm);
                        }
                        saveAndSend();
                    }, alarm.hour, alarm.minute, DateFormat.is24HourFormat(this)).show();
                })
                .show();
    }

    private void saveAndSend() {
        // Stored first, then redrawn, then sent: the watch gets the whole list as frames, one
        // write per frame, not only the changed alarm.
        SPHelper.saveAlarms(alarms);
        adapter.notifyDataSetChanged();
        for (byte[] frame : CmdHelper.setAlarms(alarms)) {
            BluetoothLe.getDefault().writeDataToCharacteristic(frame);
        }
    }
}
