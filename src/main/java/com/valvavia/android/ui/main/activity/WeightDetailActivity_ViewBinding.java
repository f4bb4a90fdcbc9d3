/*
 * Looks up the weight detail screen's chart, text views, layouts and image in the given root view
 * and stores each in a field of the activity. It also hooks two clickable views to the activity:
 * btnRecord calls addWeightRecord and tvSetWeightTarget calls setWeightTarger. Both clicked views
 * are kept here so unbind can clear their listeners. The lookups throw if a view is absent, so the
 * binding has to be built once the layout is in place. unbind nulls every field and may run just
 * once.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valvavia.android.R;

public class WeightDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and it doubles as the already-unbound flag.
     */
    private WeightDetailActivity target;
    private View btnRecordView;
    /**
     * tvSetWeightTarget has no field in the activity, so this reference is the only way unbind can
     * reach it to clear its listener.
     */
    private View tvSetWeightTargetView;

    /**
     * Delegates with the decor view, the root that holds the activity's whole content.
     */
    public WeightDetailActivity_ViewBinding(WeightDetailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public WeightDetailActivity_ViewBinding(WeightDetailActivity target, View source) {
        this.target = target;

        target.weightChart = Utils.findRequiredViewAsType(source, R.id.weightChart, "field 'weightChart'", LineChart.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
        target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tvBmi, "field 'tvBmi'", TextView.class);
        // One lookup serves both the field and the click handler. castView then checks that the
        // view is a Button.
        View view = Utils.findRequiredView(source, R.id.btnRecord, "field 'btnRecord' and method 'addWeightRecord'");
        target.btnRecord = Utils.castView(view, R.id.btnRecord, "field 'btnRecord'", Button.class);
        btnRecordView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not call addWeightRecord twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addWeightRecord();
            }
        });
        // barLine is bound as a plain View, so no type check is made for it.
        target.barLine = Utils.findRequiredView(source, R.id.barLine, "field 'barLine'");
        target.tvWeightTarget = Utils.findRequiredViewAsType(source, R.id.tvWeightTarget, "field 'tvWeightTarget'", TextView.class);
        target.tvNeed = Utils.findRequiredViewAsType(source, R.id.tvNeed, "field 'tvNeed'", TextView.class);
        target.tvWeightNeed = Utils.findRequiredViewAsType(source, R.id.tvWeightNeed, "field 'tvWeightNeed'", TextView.class);
        target.tvTragetComplete = Utils.findRequiredViewAsType(source, R.id.tvTragetComplete, "field 'tvTragetComplete'", TextView.class);
        target.rlTarget = Utils.findRequiredViewAsType(source, R.id.rlTarget, "field 'rlTarget'", RelativeLayout.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
        target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tvDate1, "field 'tvDate1'", TextView.class);
        target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvDate2'", TextView.class);
        target.img_index_dian = Utils.findRequiredViewAsType(source, R.id.img_index_dian, "field 'img_index_dian'", ImageView.class);
        // Reuses the local view variable. This view is bound only for its click, not to any field
        // of the activity.
        view = Utils.findRequiredView(source, R.id.tvSetWeightTarget, "method 'setWeightTarger'");
        tvSetWeightTargetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.setWeightTarger();
            }
        });
    }

    public void unbind() {
        WeightDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call hit the exception above.
            this.target = null;
            target.weightChart = null;
            target.tvWeight = null;
            target.tvBmi = null;
            target.btnRecord = null;
            target.barLine = null;
            target.tvWeightTarget = null;
            target.tvNeed = null;
            target.tvWeightNeed = null;
            target.tvTragetComplete = null;
            target.rlTarget = null;
            target.rlLayout = null;
            target.tvDate1 = null;
            target.tvDate2 = null;
            target.img_index_dian = null;
            // Detaching both listeners releases the activity that the anonymous listeners reach
            // through the captured target.
            this.btnRecordView.setOnClickListener(null);
            this.btnRecordView = null;
            this.tvSetWeightTargetView.setOnClickListener(null);
            this.tvSetWeightTargetView = null;
        }
    }
}
