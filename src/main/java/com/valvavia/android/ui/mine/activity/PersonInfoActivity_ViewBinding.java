/*
 * Binds three views of PersonInfoActivity by id into its fields and routes their clicks to
 * selectWeight, toNext and selectHeight; unbind undoes this and may be called only once.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valvavia.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // With only an activity given, the views are searched in its whole window through the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;
        // A missing view, or one of another type, throws, and the quoted text names the field and
        // method in that error.
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight' and method 'selectWeight'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave' and method 'toNext'", Button.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight' and method 'selectHeight'", TextView.class);
        // Debounced listeners are used, so a quick double tap calls the activity's method once.
        target.tvWeight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectWeight();
            }
        });
        target.btnSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNext();
            }
        });
        target.tvHeight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectHeight();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are detached before the fields are nulled, because they are reached through
        // those fields.
        target.tvWeight.setOnClickListener(null);
        target.btnSave.setOnClickListener(null);
        target.tvHeight.setOnClickListener(null);
        target.tvWeight = null;
        target.btnSave = null;
        target.tvHeight = null;
    }
}
