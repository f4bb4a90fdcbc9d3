/*
 * Connects the fields and click handlers of a MineFragmentNew to the views under the given root.
 * The constructor looks up each required view by id and stores seven of them in the fragment's
 * fields. It wires eight clickable views to fragment methods through debouncing listeners. The
 * clickable views are also kept here, so that unbind can remove every listener and clear the
 * fragment's fields; unbind works once only.
 */
package com.valvavia.android.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvavia.android.R;

/**
 * Binds the views of MineFragmentNew and sends its clickable rows to their methods.
 */
public class MineFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to tell that the bindings were
   * already cleared.
   */
  private MineFragmentNew target;
  /**
   * Each of these holds a clickable view only so unbind can detach its listener; all but
   * tvToLoginView have no matching field on the fragment.
   */
  private View tvToLoginView;
  private View layoutPersonalDataView;
  private View layoutMoreMedalView;
  private View accoutManagerView;
  private View systemSetView;
  private View ilFAQView;
  private View ilFeedBackView;
  private View ilAboutView;

  public MineFragmentNew_ViewBinding(final MineFragmentNew target, View source) {
    this.target = target;

    View view;
    // The lookups throw when the id is missing from source (the typed form also throws on a wrong
    // class), with the quoted description in the message, so a layout lacking any of these views
    // fails here and not later.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    // tvToLogin is both a field and a click target, so it is looked up once untyped and then cast,
    // and the same view gets the listener below.
    view = Utils.findRequiredView(source, R.id.tvToLogin, "field 'tvToLogin' and method 'toLoginActivity'");
    target.tvToLogin = Utils.castView(view, R.id.tvToLogin, "field 'tvToLogin'", TextView.class);
    tvToLoginView = view;
    // ButterKnife's debouncing listener ignores a click that comes before an earlier debounced
    // click's frame has passed, then calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginActivity();
      }
    });
    target.barBgTitle = Utils.findRequiredViewAsType(source, R.id.bar_bg_title, "field 'barBgTitle'", RelativeLayout.class);
    target.medalRecycle = Utils.findRequiredViewAsType(source, R.id.medalRecycle, "field 'medalRecycle'", RecyclerView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.medalUnachieve = Utils.findRequiredViewAsType(source, R.id.medalUnachieve, "field 'medalUnachieve'", LinearLayout.class);
    target.layoutMedal = Utils.findRequiredViewAsType(source, R.id.layoutMedal, "field 'layoutMedal'", RelativeLayout.class);
    // This row and those below are only click targets: the view is kept in this class, not in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.layoutPersonalData, "method 'layoutClick'");
    layoutPersonalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMoreMedal, "method 'toMedal'");
    layoutMoreMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMedal();
      }
    });
    view = Utils.findRequiredView(source, R.id.accoutManager, "method 'accountManager'");
    accoutManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSet, "method 'systemSet'");
    systemSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilFAQ, "method 'toFaq'");
    ilFAQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilFeedBack, "method 'toFeedBack'");
    ilFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilAbout, "method 'aboutUs'");
    ilAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragmentNew target = this.target;
    // A second unbind throws; target is nulled before anything else, so the check fails on every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and any use of them after unbind meets null.
    target.ivHeader = null;
    target.tvToLogin = null;
    target.barBgTitle = null;
    target.medalRecycle = null;
    target.tvUserName = null;
    target.medalUnachieve = null;
    target.layoutMedal = null;

    // Listeners are detached before the references are dropped, so a click on a view that is still
    // attached no longer reaches the fragment.
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
    layoutPersonalDataView.setOnClickListener(null);
    layoutPersonalDataView = null;
    layoutMoreMedalView.setOnClickListener(null);
    layoutMoreMedalView = null;
    accoutManagerView.setOnClickListener(null);
    accoutManagerView = null;
    systemSetView.setOnClickListener(null);
    systemSetView = null;
    ilFAQView.setOnClickListener(null);
    ilFAQView = null;
    ilFeedBackView.setOnClickListener(null);
    ilFeedBackView = null;
    ilAboutView.setOnClickListener(null);
    ilAboutView = null;
  }
}
