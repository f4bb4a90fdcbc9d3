/*
 * Connects MainFragmentNew's layout to its fields and click methods. The constructor looks up each
 * view in the given root and stores it in the fragment. For each clickable view it also keeps its
 * own reference, so that unbind can detach the listener later. The fragment calls unbind once,
 * when its views go away; this clears every field the constructor filled and every listener it
 * set, and a second call throws. Views that only need a click handler (tvClose, img_close2,
 * tvGoset, tv_go_yanz) are never stored in the fragment.
 */
package com.valvavia.android.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;

/**
 * Binds MainFragmentNew's views and click handlers (written by hand as ButterKnife would generate
 * it). Every lookup is required, so a layout missing any of these ids fails at bind time. Clicks go
 * through DebouncingOnClickListener, which drops a click that follows another too quickly.
 */
public class MainFragmentNew_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value afterwards marks the binding as spent.
   */
  private MainFragmentNew target;

  /**
   * These view references exist only so unbind can remove the listener set on each view, since
   * some clickable views have no field in the fragment.
   */
  private View btnEditView;

  private View lin_add_deviceView;

  private View tvCloseView;

  private View img_close2View;

  private View tvGosetView;

  private View tv_go_yanzView;

  /**
   * Runs on the main thread after the layout is inflated. The description string passed to each
   * lookup appears only in the exception thrown when an id is absent or the view has the wrong
   * type.
   */
  @UiThread
  public MainFragmentNew_ViewBinding(final MainFragmentNew target, View source) {
    this.target = target;

    View view;
    // btnEdit is both a field and a click target, so it is looked up once as a plain View, then
    // cast for the field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'editMainMenu'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMainMenu();
      }
    });
    // Views that are only fields are found and cast in one step and have no listener to remove
    // later.
    target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewShow, "field 'mRecyclerViewShow'", RecyclerView.class);
    target.mRecyclerViewHide = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewHide, "field 'mRecyclerViewHide'", RecyclerView.class);
    target.hideLayout = Utils.findRequiredViewAsType(source, R.id.hideLayout, "field 'hideLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.barBgTitle = Utils.findRequiredViewAsType(source, R.id.bar_bg_title, "field 'barBgTitle'", RelativeLayout.class);
    target.rela_go_verify2 = Utils.findRequiredViewAsType(source, R.id.rela_go_verify2, "field 'rela_go_verify2'", RelativeLayout.class);
    target.tv_go_yanz2 = Utils.findRequiredViewAsType(source, R.id.tv_go_yanz2, "field 'tv_go_yanz2'", TextView.class);
    target.lin_all_main = Utils.findRequiredViewAsType(source, R.id.lin_all_main, "field 'lin_all_main'", LinearLayout.class);
    target.img_add_device = Utils.findRequiredViewAsType(source, R.id.img_add_device, "field 'img_add_device'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_add_device, "field 'lin_add_device' and method 'linAddDevice'");
    target.lin_add_device = Utils.castView(view, R.id.lin_add_device, "field 'lin_add_device'", LinearLayout.class);
    lin_add_deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linAddDevice();
      }
    });
    target.tv_deviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tv_deviceName'", TextView.class);
    target.viewFliper = Utils.findRequiredViewAsType(source, R.id.viewFliper, "field 'viewFliper'", ViewFlipper.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.lin_keep_health1 = Utils.findRequiredViewAsType(source, R.id.lin_keep_health1, "field 'lin_keep_health1'", RelativeLayout.class);
    // A view that is only a click target gets no fragment field, just the listener and the
    // reference held here.
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'tvClose'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close2, "method 'img_close2'");
    img_close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_close2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoset, "method 'tvGoset'");
    tvGosetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvGoset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_yanz, "method 'tv_go_yanz'");
    tv_go_yanzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tv_go_yanz view forwards to goVerify, not to a method of its own name.
        target.goVerify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentNew target = this.target;
    // Copying target to a local and clearing the field before any other work makes a repeated
    // unbind fail fast here, instead of nulling fields of an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;
    target.mRecyclerViewShow = null;
    target.mRecyclerViewHide = null;
    target.hideLayout = null;
    target.mRefreshLayout = null;
    target.barBgTitle = null;
    target.rela_go_verify2 = null;
    target.tv_go_yanz2 = null;
    target.lin_all_main = null;
    target.img_add_device = null;
    target.lin_add_device = null;
    target.tv_deviceName = null;
    target.viewFliper = null;
    target.nestedScrollView = null;
    target.lin_keep_health1 = null;

    // Removing the listeners matters as well as dropping the references, since each anonymous
    // listener captures the fragment and would keep it reachable from the view.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    lin_add_deviceView.setOnClickListener(null);
    lin_add_deviceView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    img_close2View.setOnClickListener(null);
    img_close2View = null;
    tvGosetView.setOnClickListener(null);
    tvGosetView = null;
    tv_go_yanzView.setOnClickListener(null);
    tv_go_yanzView = null;
  }
}
