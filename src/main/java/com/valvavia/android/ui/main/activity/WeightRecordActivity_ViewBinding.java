/*
 * Binds the record list's expandable list view and its no-data layout to the activity's fields,
 * and unbind nulls them again. There are no click handlers, so unbind only clears fields, and it
 * throws if run twice.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class WeightRecordActivity_ViewBinding implements Unbinder {
    private WeightRecordActivity target;

    public WeightRecordActivity_ViewBinding(WeightRecordActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Both lookups throw if the layout lacks the view or the view has another type, so this must
     * run after the content view is set.
     */
    public WeightRecordActivity_ViewBinding(WeightRecordActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", ExpandableListView.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", LinearLayout.class);
    }

    public void unbind() {
        WeightRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
            target.layoutNoData = null;
        }
    }
}
