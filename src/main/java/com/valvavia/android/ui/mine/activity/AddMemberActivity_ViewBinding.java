/*
 * Connects AddMemberActivity to its layout: typed fields are filled from views with matching ids,
 * and tappable views get debouncing listeners that call the activity. Seven views, namely the sex,
 * birthday, height, weight, header image, header layout and user-name rows, call the same onClick
 * and pass the tapped view, while btnAddMember calls its own method. The text fields and rlCountry
 * are looked up but get no listener, and layoutHeard and rlUserName get a listener but no field.
 * unbind may run once, nulling all twelve fields and detaching all eight listeners.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  private View rlSexView;
  private View rlBirthDayView;
  private View rlHeightView;
  private View rlWeightView;
  private View ivHeaderView;
  private View btnAddMemberView;
  private View layoutHeardView;
  private View rlUserNameView;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * lookups below throw.
   */
  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order listed; a missing id throws at once, leaving the fields bound so far
   * set and the later ones unset.
   */
  public AddMemberActivity_ViewBinding(final AddMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the one shared onClick receive which view was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBirthDay, "field 'rlBirthDay' and method 'onClick'");
    target.rlBirthDay = Utils.castView(view, R.id.rlBirthDay, "field 'rlBirthDay'", RelativeLayout.class);
    rlBirthDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeight, "field 'rlHeight' and method 'onClick'");
    target.rlHeight = Utils.castView(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    rlHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWeight, "field 'rlWeight' and method 'onClick'");
    target.rlWeight = Utils.castView(view, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display fields are only looked up and cast; findRequiredViewAsType fails if a view is
    // missing or of another type.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvUserName2 = Utils.findRequiredViewAsType(source, R.id.tvUserName2, "field 'tvUserName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivHeader, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field and the method share the name btnAddMember; the listener calls the no-argument
    // method.
    view = Utils.findRequiredView(source, R.id.btnAddMember, "field 'btnAddMember' and method 'btnAddMember'");
    target.btnAddMember = Utils.castView(view, R.id.btnAddMember, "field 'btnAddMember'", Button.class);
    btnAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddMember();
      }
    });
    // rlCountry is bound for display only; taps on it reach no handler set by this class.
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rlCountry, "field 'rlCountry'", RelativeLayout.class);
    // layoutHeard and rlUserName are click-only: no activity field is set, and the view is kept
    // only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.layoutHeard, "method 'onClick'");
    layoutHeardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserName, "method 'onClick'");
    rlUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws on a second call. The activity's fields are cleared before the listeners, and each
   * stored view then drops its listener so it stops referencing the activity.
   */
  @Override
  public void unbind() {
    AddMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSex = null;
    target.rlBirthDay = null;
    target.rlHeight = null;
    target.rlWeight = null;
    target.tvWeight = null;
    target.tvHeight = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.tvUserName2 = null;
    target.ivHeader = null;
    target.btnAddMember = null;
    target.rlCountry = null;

    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlBirthDayView.setOnClickListener(null);
    rlBirthDayView = null;
    rlHeightView.setOnClickListener(null);
    rlHeightView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    btnAddMemberView.setOnClickListener(null);
    btnAddMemberView = null;
    layoutHeardView.setOnClickListener(null);
    layoutHeardView = null;
    rlUserNameView.setOnClickListener(null);
    rlUserNameView = null;
  }
}
