/*
 * Finds the activity's four progress views by id and assigns them to its fields, and clears those
 * fields on unbind. findRequiredViewAsType fails when a view is missing or has another type, so
 * layout ids and field types must match.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class FirmwareUpdateOtaActivity_ViewBinding implements Unbinder {
  private FirmwareUpdateOtaActivity target;

  public FirmwareUpdateOtaActivity_ViewBinding(FirmwareUpdateOtaActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpdateOtaActivity_ViewBinding(FirmwareUpdateOtaActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_update_progress, "field 'mProgressBar'", ProgressBar.class);
    target.progressRate = Utils.findRequiredViewAsType(source, R.id.progressRate, "field 'progressRate'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvTips2 = Utils.findRequiredViewAsType(source, R.id.tvTips2, "field 'tvTips2'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareUpdateOtaActivity target = this.target;
    // Unbind works once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.progressRate = null;
    target.tvTips = null;
    target.tvTips2 = null;
  }
}
