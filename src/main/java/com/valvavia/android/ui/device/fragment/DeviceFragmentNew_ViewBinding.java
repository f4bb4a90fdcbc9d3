/*
 * Binds DeviceFragmentNew's device panel and routes debounced taps on thirteen views to fragment
 * methods. Views that are both a field and a click target are found with findRequiredView and then
 * castView. rlNotice, rlAlarm, rlHealthMonitoring and rlHealthReminder are click targets only and
 * have no field in the fragment. Each click target is also kept in a private field here, so
 * unbind() can remove its listener after the fragment's fields are nulled. unbind() can run only
 * once.
 */
package com.valvavia.android.ui.device.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvavia.android.R;
import com.valvavia.android.views.ItemLableValue;

/**
 * Binds the views and click handlers of DeviceFragmentNew (written as ButterKnife would generate it).
 */
public class DeviceFragmentNew_ViewBinding implements Unbinder {
  private DeviceFragmentNew target;

  /**
   * These fields exist only so unbind() can remove listeners. For the four rl rows that have only
   * a method, they are the only reference to the view.
   */
  private View ilBackPermissionView;
  private View ilAudioBluetoothView;
  private View ilDeviceResetView;
  private View ilDeviceVersionView;
  private View ilFindDeviceView;
  private View ilMoreSetView;
  private View rlNoticeView;
  private View rlAlarmView;
  private View rlHealthMonitoringView;
  private View rlHealthReminderView;
  private View llDialCenterView;
  private View rlUnBindDeviceView;
  private View btnUnbindView;

  public DeviceFragmentNew_ViewBinding(final DeviceFragmentNew target, View source) {
    this.target = target;

    // One variable is reused for every click target. Each value is copied into its matching View
    // field before the next lookup overwrites it.
    View view;
    target.tvDialCenter = Utils.findRequiredViewAsType(source, R.id.tvDialCenter, "field 'tvDialCenter'", TextView.class);
    target.rlBindDevice = Utils.findRequiredViewAsType(source, R.id.rlBindDevice, "field 'rlBindDevice'", RelativeLayout.class);
    // A tap here calls bindDevice(), while btnUnbind further down calls unBindDevice(); the
    // similar names are easy to mix up.
    view = Utils.findRequiredView(source, R.id.rlUnBindDevice, "field 'rlUnBindDevice' and method 'bindDevice'");
    target.rlUnBindDevice = Utils.castView(view, R.id.rlUnBindDevice, "field 'rlUnBindDevice'", RelativeLayout.class);
    rlUnBindDeviceView = view;
    // Like every listener in this constructor, this one captures the final target parameter rather
    // than this.target, so it keeps calling the fragment until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindDevice();
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.tvHealthReminder = Utils.findRequiredViewAsType(source, R.id.tvHealthReminder, "field 'tvHealthReminder'", TextView.class);
    target.tvHealthMonitoring = Utils.findRequiredViewAsType(source, R.id.tvHealthMonitoring, "field 'tvHealthMonitoring'", TextView.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
    // castView throws if the layout puts a view that is not an ItemLableValue under this id.
    view = Utils.findRequiredView(source, R.id.ilAudioBluetooth, "field 'ilAudioBluetooth' and method 'audioBluetooth'");
    target.ilAudioBluetooth = Utils.castView(view, R.id.ilAudioBluetooth, "field 'ilAudioBluetooth'", ItemLableValue.class);
    ilAudioBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioBluetooth();
      }
    });
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tvMac, "field 'tvMac'", TextView.class);
    target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tvConnectStatus, "field 'tvConnectStatus'", TextView.class);
    // Opens more settings through moreSet(); the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.ilMoreSet, "field 'ilMoreSet' and method 'moreSet'");
    target.ilMoreSet = Utils.castView(view, R.id.ilMoreSet, "field 'ilMoreSet'", ItemLableValue.class);
    ilMoreSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSet();
      }
    });
    // The find-device row calls findDevice().
    view = Utils.findRequiredView(source, R.id.ilFindDevice, "field 'ilFindDevice' and method 'findDevice'");
    target.ilFindDevice = Utils.castView(view, R.id.ilFindDevice, "field 'ilFindDevice'", ItemLableValue.class);
    ilFindDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findDevice();
      }
    });
    // The version row's tap goes to updateDevice(), not to a method named after the version.
    view = Utils.findRequiredView(source, R.id.ilDeviceVersion, "field 'ilDeviceVersion' and method 'updateDevice'");
    target.ilDeviceVersion = Utils.castView(view, R.id.ilDeviceVersion, "field 'ilDeviceVersion'", ItemLableValue.class);
    ilDeviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDevice();
      }
    });
    // The reset row calls reSetDevice(), spelled with a capital S.
    view = Utils.findRequiredView(source, R.id.ilDeviceReset, "field 'ilDeviceReset' and method 'reSetDevice'");
    target.ilDeviceReset = Utils.castView(view, R.id.ilDeviceReset, "field 'ilDeviceReset'", ItemLableValue.class);
    ilDeviceResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSetDevice();
      }
    });
    // The background-permission row calls backPermission().
    view = Utils.findRequiredView(source, R.id.ilBackPermission, "field 'ilBackPermission' and method 'backPermission'");
    target.ilBackPermission = Utils.castView(view, R.id.ilBackPermission, "field 'ilBackPermission'", ItemLableValue.class);
    ilBackPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPermission();
      }
    });
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    // btnUnbind is a Button and calls unBindDevice().
    view = Utils.findRequiredView(source, R.id.btnUnbind, "field 'btnUnbind' and method 'unBindDevice'");
    target.btnUnbind = Utils.castView(view, R.id.btnUnbind, "field 'btnUnbind'", Button.class);
    btnUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unBindDevice();
      }
    });
    target.recyclerDialCenter = Utils.findRequiredViewAsType(source, R.id.recyclerDialCenter, "field 'recyclerDialCenter'", RecyclerView.class);
    // The whole dial-center container is clickable and calls dialCenter(); recyclerDialCenter,
    // bound just before it, is only a field.
    view = Utils.findRequiredView(source, R.id.llDialCenter, "field 'llDialCenter' and method 'dialCenter'");
    target.llDialCenter = Utils.castView(view, R.id.llDialCenter, "field 'llDialCenter'", LinearLayout.class);
    llDialCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialCenter();
      }
    });
    target.ivDevice2 = Utils.findRequiredViewAsType(source, R.id.ivDevice2, "field 'ivDevice2'", ImageView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.ivPower, "field 'ivPower'", ImageView.class);
    // The id bar_bg_title is bound to the field barBgTitle.
    target.barBgTitle = Utils.findRequiredViewAsType(source, R.id.bar_bg_title, "field 'barBgTitle'", RelativeLayout.class);
    // Only a method is bound here, so the description string names no field. The view is held only
    // in rlNoticeView.
    view = Utils.findRequiredView(source, R.id.rlNotice, "method 'noticeEdit'");
    rlNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeEdit();
      }
    });
    // Same pattern as rlNotice: the alarm row has no fragment field and calls alarmEdit().
    view = Utils.findRequiredView(source, R.id.rlAlarm, "method 'alarmEdit'");
    rlAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarmEdit();
      }
    });
    // The health-monitoring row calls healthMonitoring(); the tvHealthMonitoring text is a
    // separate field.
    view = Utils.findRequiredView(source, R.id.rlHealthMonitoring, "method 'healthMonitoring'");
    rlHealthMonitoringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthMonitoring();
      }
    });
    // The health-reminder row calls healthReminder(); the tvHealthReminder text is a separate
    // field.
    view = Utils.findRequiredView(source, R.id.rlHealthReminder, "method 'healthReminder'");
    rlHealthReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthReminder();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFragmentNew target = this.target;
    // this.target is cleared first, so a second unbind() fails at this check before it touches any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 24 bound fields, so the fragment keeps no references to this view hierarchy after
    // unbinding.
    target.tvDialCenter = null;
    target.rlBindDevice = null;
    target.rlUnBindDevice = null;
    target.tvNotice = null;
    target.tvHealthReminder = null;
    target.tvHealthMonitoring = null;
    target.tvAlarm = null;
    target.ilAudioBluetooth = null;
    target.tvPower = null;
    target.tvDeviceName = null;
    target.tvMac = null;
    target.tvConnectStatus = null;
    target.ilMoreSet = null;
    target.ilFindDevice = null;
    target.ilDeviceVersion = null;
    target.ilDeviceReset = null;
    target.ilBackPermission = null;
    target.ivDevice = null;
    target.btnUnbind = null;
    target.recyclerDialCenter = null;
    target.llDialCenter = null;
    target.ivDevice2 = null;
    target.ivPower = null;
    target.barBgTitle = null;

    // Listeners are removed through the stored views, which are still set here. Removing them
    // stops the captured target from being called after unbinding.
    ilBackPermissionView.setOnClickListener(null);
    ilBackPermissionView = null;
    ilAudioBluetoothView.setOnClickListener(null);
    ilAudioBluetoothView = null;
    ilDeviceResetView.setOnClickListener(null);
    ilDeviceResetView = null;
    ilDeviceVersionView.setOnClickListener(null);
    ilDeviceVersionView = null;
    ilFindDeviceView.setOnClickListener(null);
    ilFindDeviceView = null;
    ilMoreSetView.setOnClickListener(null);
    ilMoreSetView = null;
    rlNoticeView.setOnClickListener(null);
    rlNoticeView = null;
    rlAlarmView.setOnClickListener(null);
    rlAlarmView = null;
    rlHealthMonitoringView.setOnClickListener(null);
    rlHealthMonitoringView = null;
    rlHealthReminderView.setOnClickListener(null);
    rlHealthReminderView = null;
    llDialCenterView.setOnClickListener(null);
    llDialCenterView = null;
    // rlUnBindDevice and btnUnbind are removed last; the order among these pairs does not matter,
    // as each pair only touches its own view.
    rlUnBindDeviceView.setOnClickListener(null);
    rlUnBindDeviceView = null;
    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
