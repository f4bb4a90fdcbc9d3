/*
 * Binds FragmentFamily's layout views into its fields and routes clicks on the add-member,
 * invite-guardian and more views to the matching fragment methods through debouncing listeners.
 * The constructor does every lookup, and unbind undoes them once; a second call throws.
 */
package com.valvavia.android.ui.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;

public class FragmentFamily_ViewBinding implements Unbinder {
  private FragmentFamily target;

  /**
   * The clicked views are kept so that unbind can detach their listeners. tvMore has no fragment
   * field, only this reference.
   */
  private View btnAddMemberView;

  private View btnInviteGuardianView;

  private View tvMoreView;

  @UiThread
  public FragmentFamily_ViewBinding(final FragmentFamily target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or has the wrong type, so
    // every one of these views must exist.
    target.layoutInvitation = Utils.findRequiredViewAsType(source, R.id.layoutInvitation, "field 'layoutInvitation'", LinearLayout.class);
    target.recyclerViewInvitation = Utils.findRequiredViewAsType(source, R.id.recyclerViewInvitation, "field 'recyclerViewInvitation'", RecyclerView.class);
    target.layoutGuardian = Utils.findRequiredViewAsType(source, R.id.layoutGuardian, "field 'layoutGuardian'", LinearLayout.class);
    target.recyclerViewGuardian = Utils.findRequiredViewAsType(source, R.id.recyclerViewGuardian, "field 'recyclerViewGuardian'", RecyclerView.class);
    target.layoutMember = Utils.findRequiredViewAsType(source, R.id.layoutMember, "field 'layoutMember'", LinearLayout.class);
    target.recyclerViewMember = Utils.findRequiredViewAsType(source, R.id.recyclerViewMember, "field 'recyclerViewMember'", RecyclerView.class);
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layoutData, "field 'layoutData'", BGARefreshLayout.class);
    // The same view is stored in the fragment field and also used as the click target for
    // addMember.
    view = Utils.findRequiredView(source, R.id.btnAddMember, "field 'btnAddMember' and method 'addMember'");
    target.btnAddMember = Utils.castView(view, R.id.btnAddMember, "field 'btnAddMember'", Button.class);
    btnAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInviteGuardian, "field 'btnInviteGuardian' and method 'inviteGuardian'");
    target.btnInviteGuardian = Utils.castView(view, R.id.btnInviteGuardian, "field 'btnInviteGuardian'", Button.class);
    btnInviteGuardianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteGuardian();
      }
    });
    // tvMore is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.tvMore, "method 'toShowMore'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFamily target = this.target;
    // A null target means the binding has already been released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutInvitation = null;
    target.recyclerViewInvitation = null;
    target.layoutGuardian = null;
    target.recyclerViewGuardian = null;
    target.layoutMember = null;
    target.recyclerViewMember = null;
    target.layoutData = null;
    target.btnAddMember = null;
    target.btnInviteGuardian = null;

    // Listeners are removed so these views no longer point at the fragment after release.
    btnAddMemberView.setOnClickListener(null);
    btnAddMemberView = null;
    btnInviteGuardianView.setOnClickListener(null);
    btnInviteGuardianView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
