/*
 * Looks up the three goal rows by id, stores each in GoalSetActivity's matching field, and routes
 * every click to the activity's single onClick, passing the clicked view. unbind undoes this once:
 * it clears the fields and listeners, and a second call throws.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvavia.android.R;
import com.valvavia.android.views.ItemLableValue;

/**
 * Binds the views and click handlers of GoalSetActivity (written as ButterKnife would generate it).
 */
public class GoalSetActivity_ViewBinding implements Unbinder {
  private GoalSetActivity target;

  private View ilStepView;
  private View ilDistanceView;
  private View ilCalView;

  public GoalSetActivity_ViewBinding(GoalSetActivity target) {
    // The decor view contains the layout only after setContentView, so this constructor must run
    // after that or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public GoalSetActivity_ViewBinding(final GoalSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent. castView does the same for a view that is not an ItemLableValue.
    view = Utils.findRequiredView(source, R.id.ilStep, "field 'ilStep' and method 'onClick'");
    target.ilStep = Utils.castView(view, R.id.ilStep, "field 'ilStep'", ItemLableValue.class);
    // The view is also kept here so unbind can detach its listener after the activity's field has
    // been nulled.
    ilStepView = view;
    // The debouncing listener drops further clicks until the main thread has handled pending work,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilDistance, "field 'ilDistance' and method 'onClick'");
    target.ilDistance = Utils.castView(view, R.id.ilDistance, "field 'ilDistance'", ItemLableValue.class);
    ilDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilCal, "field 'ilCal' and method 'onClick'");
    target.ilCal = Utils.castView(view, R.id.ilCal, "field 'ilCal'", ItemLableValue.class);
    ilCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoalSetActivity target = this.target;
    // A second unbind is reported rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ilStep = null;
    target.ilDistance = null;
    target.ilCal = null;

    // Removing the listener drops the view's reference, through the anonymous class, back to the
    // activity.
    ilStepView.setOnClickListener(null);
    ilStepView = null;
    ilDistanceView.setOnClickListener(null);
    ilDistanceView = null;
    ilCalView.setOnClickListener(null);
    ilCalView = null;
  }
}
