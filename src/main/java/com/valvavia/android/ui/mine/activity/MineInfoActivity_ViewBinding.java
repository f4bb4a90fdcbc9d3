/*
 * Binds MineInfoActivity's fields to views under a root view and routes eight clickable views to
 * the activity's single onClick. Five views are both fields and click targets. Seven are
 * display-only fields, and three are click targets with no field at all. The binding keeps its own
 * reference to each clicked view so that unbind can detach the listeners after nulling the
 * activity's fields. unbind may run only once, since it clears target before doing anything else.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class MineInfoActivity_ViewBinding implements Unbinder {
  private MineInfoActivity target;

  /**
   * Each of these eight fields keeps a view that has a click listener, so unbind can remove it
   * later. layoutHeardView, userNameView and countryView are the only references kept to those
   * views, because the activity has no field for them.
   */
  private View sexView;

  private View birthDayView;

  private View heightView;

  private View weightView;

  private View headerView;

  private View layoutHeardView;

  private View userNameView;

  private View countryView;

  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    // The decor view is searched, so the activity's layout must be in place, or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped so that the same instance can be cast into the field and also
    // given the listener. The description names both uses for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    sexView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every bound view calls the same
    // target.onClick, which receives the clicked view and has to tell the views apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBirthDay, "field 'rlBirthDay' and method 'onClick'");
    target.rlBirthDay = Utils.castView(view, R.id.rlBirthDay, "field 'rlBirthDay'", RelativeLayout.class);
    birthDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeight, "field 'rlHeight' and method 'onClick'");
    target.rlHeight = Utils.castView(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWeight, "field 'rlWeight' and method 'onClick'");
    target.rlWeight = Utils.castView(view, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views only display values, so they are fetched directly as typed views with no
    // listener and no kept reference.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvUserName2 = Utils.findRequiredViewAsType(source, R.id.tvUserName2, "field 'tvUserName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivHeader, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.imgRightCountry = Utils.findRequiredViewAsType(source, R.id.img_right_country, "field 'imgRightCountry'", ImageView.class);
    // Only a click handler is bound for this id, so the lookup text names the method alone, and
    // the view is held only in layoutHeardView.
    view = Utils.findRequiredView(source, R.id.layoutHeard, "method 'onClick'");
    layoutHeardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserName, "method 'onClick'");
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCountry, "method 'onClick'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MineInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above instead of repeating the cleanup.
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
    target.tvCountry = null;
    target.imgRightCountry = null;

    // The anonymous listeners capture target. Removing them stops these views from calling into
    // the activity, or keeping it reachable, after unbind.
    sexView.setOnClickListener(null);
    sexView = null;
    birthDayView.setOnClickListener(null);
    birthDayView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    layoutHeardView.setOnClickListener(null);
    layoutHeardView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    countryView.setOnClickListener(null);
    countryView = null;
  }
}
