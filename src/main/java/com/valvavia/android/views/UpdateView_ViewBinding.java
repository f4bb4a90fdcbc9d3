/*
 * Sets UpdateView's two annotated fields by looking up required views by id in a source view, and
 * clears them again on unbind.
 */
package com.valvavia.android.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class UpdateView_ViewBinding implements Unbinder {
  private UpdateView target;

  public UpdateView_ViewBinding(UpdateView target) {
    this(target, target);
  }

  public UpdateView_ViewBinding(UpdateView target, View source) {
    this.target = target;

    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'mProgressTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_update_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UpdateView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressTv = null;
    target.mProgressBar = null;
  }
}
