/*
 * Butterknife binding for FragmentFollow. The constructor looks up each bound view by id in
 * source, stores it in the fragment's field, and wires btnScan to toScan and both tvMore3 and
 * tvMore to toShowMore. unbind clears those fields and listeners, and a second call throws.
 */
package com.valvavia.android.ui.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;

public class FragmentFollow_ViewBinding implements Unbinder {
  private FragmentFollow target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View btnScanView;

  private View tvMore3View;

  private View tvMoreView;

  public FragmentFollow_ViewBinding(FragmentFollow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.layoutInvited = Utils.findRequiredViewAsType(source, R.id.layoutInvited, "field 'layoutInvited'", LinearLayout.class);
    target.layoutFamily = Utils.findRequiredViewAsType(source, R.id.layoutFamily, "field 'layoutFamily'", LinearLayout.class);
    target.invitedRecyclerView = Utils.findRequiredViewAsType(source, R.id.invitedRecyclerView, "field 'invitedRecyclerView'", RecyclerView.class);
    target.familyRecyclerView = Utils.findRequiredViewAsType(source, R.id.familyRecyclerView, "field 'familyRecyclerView'", RecyclerView.class);
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layoutData, "field 'layoutData'", BGARefreshLayout.class);
    target.layoutNotData = Utils.findRequiredViewAsType(source, R.id.layoutNotData, "field 'layoutNotData'", RelativeLayout.class);
    target.layoutTips = Utils.findRequiredViewAsType(source, R.id.layoutTips, "field 'layoutTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnScan, "method 'toScan'");
    btnScanView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so one tap opens
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore3, "method 'toShowMore'");
    tvMore3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "method 'toShowMore'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowMore();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentFollow target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutInvited = null;
    target.layoutFamily = null;
    target.invitedRecyclerView = null;
    target.familyRecyclerView = null;
    target.layoutData = null;
    target.layoutNotData = null;
    target.layoutTips = null;

    // Removing the listeners drops the anonymous classes that still refer to the fragment.
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    tvMore3View.setOnClickListener(null);
    tvMore3View = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
