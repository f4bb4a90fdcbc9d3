/*
 * Wires the verification-email screen's views to the activity's fields and sends clicks on the
 * next button to the activity's btnNext method. unbind reverses that wiring and may run only once.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvavia.android.R;

public class VerificationEmailActivity_ViewBinding implements Unbinder {
    private VerificationEmailActivity target;
    private View btnNextView;

    /**
     * Uses the window's decor view as the root, so both lookups search the whole activity layout.
     */
    public VerificationEmailActivity_ViewBinding(VerificationEmailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public VerificationEmailActivity_ViewBinding(VerificationEmailActivity target, View source) {
        this.target = target;

        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        // One lookup serves both the field and the click handler. The view is kept in btnNextView
        // so unbind can detach its listener. A missing view or a view of the wrong type makes the
        // lookup throw.
        View view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'btnNext'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener drops a click that comes right after another, so a quick double
        // tap does not run btnNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.btnNext();
            }
        });
    }

    public void unbind() {
        VerificationEmailActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of quietly doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.et_username = null;
            target.btnNext = null;
            // Removing the listener drops the anonymous class's reference to the activity, which
            // it holds through the captured target.
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
        }
    }
}
