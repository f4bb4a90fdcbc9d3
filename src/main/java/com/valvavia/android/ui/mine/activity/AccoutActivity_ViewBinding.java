/*
 * Connects AccoutActivity to its layout: each annotated field is filled from the view with the
 * same id, and each tappable view gets a debouncing listener that calls the matching activity
 * method. The one-argument constructor binds against the activity's window decor view, the
 * two-argument one against any source view. The six click views are kept in fields so unbind can
 * detach their listeners; unbind also nulls every activity field and may run only once.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvavia.android.R;
import com.valvavia.android.views.ItemLableValue;

public class AccoutActivity_ViewBinding implements Unbinder {
  private AccoutActivity target;

  private View ilResetPwdView;
  private View ilDownloadView;
  private View btnLogOutView;
  private View ilClearDataView;
  private View ilCancelAccountView;
  private View rlEmailView;

  public AccoutActivity_ViewBinding(AccoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing from source, so the layout must hold every id
   * below; the message names the field and method that needed it.
   */
  public AccoutActivity_ViewBinding(final AccoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ilResetPwd, "field 'ilResetPwd' and method 'toRestPassword'");
    target.ilResetPwd = Utils.castView(view, R.id.ilResetPwd, "field 'ilResetPwd'", ItemLableValue.class);
    ilResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRestPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilDownload, "field 'ilDownload' and method 'toDownloadData'");
    target.ilDownload = Utils.castView(view, R.id.ilDownload, "field 'ilDownload'", ItemLableValue.class);
    ilDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDownloadData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogOut, "field 'btnLogOut' and method 'loginClick'");
    target.btnLogOut = Utils.castView(view, R.id.btnLogOut, "field 'btnLogOut'", Button.class);
    btnLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilClearData, "field 'ilClearData' and method 'onClick'");
    target.ilClearData = Utils.castView(view, R.id.ilClearData, "field 'ilClearData'", ItemLableValue.class);
    ilClearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this listener passes the tapped view on, because onClick takes a View and checks
        // its id.
        target.onClick(p0);
      }
    });
    // The divider fields are plain View, so no cast is needed; lineView2 is bound but gets no
    // listener.
    target.lineView1 = Utils.findRequiredView(source, R.id.lineView1, "field 'lineView1'");
    target.lineView2 = Utils.findRequiredView(source, R.id.lineView2, "field 'lineView2'");
    view = Utils.findRequiredView(source, R.id.ilCancelAccount, "field 'ilCancelAccount' and method 'cancelAccout'");
    target.ilCancelAccount = Utils.castView(view, R.id.ilCancelAccount, "field 'ilCancelAccount'", ItemLableValue.class);
    ilCancelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAccout();
      }
    });
    target.lineView3 = Utils.findRequiredView(source, R.id.lineView3, "field 'lineView3'");
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvEmailStatus = Utils.findRequiredViewAsType(source, R.id.tvEmailStatus, "field 'tvEmailStatus'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    // rlEmail gets a listener but no activity field, so only its click method is named and nothing
    // is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.rlEmail, "method 'tvEmailStatus'");
    rlEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvEmailStatus();
      }
    });
  }

  /**
   * A second call throws, since target is already null. Fields are nulled first, then each stored
   * view loses its listener so it no longer holds the activity.
   */
  @Override
  public void unbind() {
    AccoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ilResetPwd = null;
    target.ilDownload = null;
    target.btnLogOut = null;
    target.ilClearData = null;
    target.lineView1 = null;
    target.lineView2 = null;
    target.ilCancelAccount = null;
    target.lineView3 = null;
    target.tvEmail = null;
    target.tvEmailStatus = null;
    target.img_right = null;

    ilResetPwdView.setOnClickListener(null);
    ilResetPwdView = null;
    ilDownloadView.setOnClickListener(null);
    ilDownloadView = null;
    btnLogOutView.setOnClickListener(null);
    btnLogOutView = null;
    ilClearDataView.setOnClickListener(null);
    ilClearDataView = null;
    ilCancelAccountView.setOnClickListener(null);
    ilCancelAccountView = null;
    rlEmailView.setOnClickListener(null);
    rlEmailView = null;
  }
}
