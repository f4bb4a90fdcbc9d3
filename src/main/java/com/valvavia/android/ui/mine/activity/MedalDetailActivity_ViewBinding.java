/*
 * Binds MedalDetailActivity's four view fields to views under a root view and clears them on
 * unbind. With no root given, the activity window's decor view is searched, so the content view
 * must already be set. Each lookup is required and typed, and unbind nulls the target before the
 * fields, so it works only once.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class MedalDetailActivity_ViewBinding implements Unbinder {
  private com.valvavia.android.ui.mine.activity.MedalDetailActivity target;

  public MedalDetailActivity_ViewBinding(com.valvavia.android.ui.mine.activity.MedalDetailActivity target) {
    // The decor view holds the content view, so the ids below are found only after the layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public MedalDetailActivity_ViewBinding(com.valvavia.android.ui.mine.activity.MedalDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class. The quoted
    // text only labels that error.
    target.txtMedalAchieveTime = Utils.findRequiredViewAsType(source, R.id.txtMedalAchieveTime, "field 'txtMedalAchieveTime'", TextView.class);
    target.imgMedal = Utils.findRequiredViewAsType(source, R.id.imgMedal, "field 'imgMedal'", ImageView.class);
    target.txtMedalTitle = Utils.findRequiredViewAsType(source, R.id.txtMedalTitle, "field 'txtMedalTitle'", TextView.class);
    target.txtMedalTips = Utils.findRequiredViewAsType(source, R.id.txtMedalTips, "field 'txtMedalTips'", TextView.class);
  }

  @Override
  public void unbind() {
    com.valvavia.android.ui.mine.activity.MedalDetailActivity target = this.target;
    // Because target is set to null just after this check, calling unbind a second time ends here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMedalAchieveTime = null;
    target.imgMedal = null;
    target.txtMedalTitle = null;
    target.txtMedalTips = null;
  }
}
