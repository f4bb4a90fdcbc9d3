/*
 * Wires MedalActivity's seven view fields to views found under a root view, and clears them again.
 * The one-argument constructor uses the activity window's decor view as that root, and the
 * two-argument constructor accepts any root. Every lookup is required, so a missing id or a view
 * of another class stops the binding with an exception. unbind may run only once: it drops the
 * target first, so a second call throws, and then it nulls each field.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class MedalActivity_ViewBinding implements Unbinder {
  private com.valvavia.android.ui.mine.activity.MedalActivity target;

  public MedalActivity_ViewBinding(com.valvavia.android.ui.mine.activity.MedalActivity target) {
    // The decor view only contains these ids once the activity's content view is set, so binding
    // earlier makes the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MedalActivity_ViewBinding(com.valvavia.android.ui.mine.activity.MedalActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the class given.
    // The quoted field text is used only in that error message.
    target.layoutAchieve = Utils.findRequiredViewAsType(source, R.id.layoutAchieve, "field 'layoutAchieve'", LinearLayout.class);
    target.layoutUnachieve = Utils.findRequiredViewAsType(source, R.id.layoutUnachieve, "field 'layoutUnachieve'", LinearLayout.class);
    target.imgMedal = Utils.findRequiredViewAsType(source, R.id.imgMedal, "field 'imgMedal'", ImageView.class);
    target.txtMedalName = Utils.findRequiredViewAsType(source, R.id.txtMedalName, "field 'txtMedalName'", TextView.class);
    target.txtMedalAchieveTime = Utils.findRequiredViewAsType(source, R.id.txtMedalAchieveTime, "field 'txtMedalAchieveTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    com.valvavia.android.ui.mine.activity.MedalActivity target = this.target;
    // The target is cleared before any field, so a repeated unbind fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAchieve = null;
    target.layoutUnachieve = null;
    target.imgMedal = null;
    target.txtMedalName = null;
    target.txtMedalAchieveTime = null;
    target.mRecyclerView = null;
    target.mNestedScrollView = null;
  }
}
