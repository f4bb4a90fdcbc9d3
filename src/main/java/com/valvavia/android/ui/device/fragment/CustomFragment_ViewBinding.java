/*
 * Finds CustomFragment's recycler, two dial images and send button in the given source view. It
 * routes taps on the send button to sendDialToDevice() and taps on the select-background button to
 * selectBackground(). Both clickable views are also kept here, so unbind() can still remove their
 * listeners after it has nulled the fragment's fields. unbind() can run only once; a second call
 * throws IllegalStateException.
 */
package com.valvavia.android.ui.device.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvavia.android.R;

/**
 * Binds the views and click handlers of CustomFragment (written as ButterKnife would generate it).
 */
public class CustomFragment_ViewBinding implements Unbinder {
  private CustomFragment target;

  private View btnSelectBgView;
  private View btnSendView;

  public CustomFragment_ViewBinding(final CustomFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.dialTheme = Utils.findRequiredViewAsType(source, R.id.dialTheme, "field 'dialTheme'", ImageView.class);
    // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the plain
    // View so it can be stored for unbind(). The description string is used in the error if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendDialToDevice'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final constructor parameter, not this.target, so it
        // would keep calling the fragment after unbind(). This is why unbind() removes it.
        target.sendDialToDevice();
      }
    });
    target.dialBackgroud = Utils.findRequiredViewAsType(source, R.id.dialBackgroud, "field 'dialBackgroud'", ImageView.class);
    // The fragment has no field for btnSelectBg, so this binding's btnSelectBgView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.btnSelectBg, "method 'selectBackground'");
    btnSelectBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBackground();
      }
    });
  }

  @Override
  public void unbind() {
    CustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.dialTheme = null;
    target.btnSend = null;
    target.dialBackgroud = null;

    // This goes through the stored views because the fragment's fields are already null by now,
    // and btnSelectBg never had a field.
    btnSelectBgView.setOnClickListener(null);
    btnSelectBgView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
