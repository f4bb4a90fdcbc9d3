/*
 * Butter Knife's generated binding for MainActivityNew. The constructor looks up the tab bar into
 * mainTabs and throws if it is missing. unbind clears the field and throws if it is called a
 * second time.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valvavia.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivityNew_ViewBinding implements Unbinder {
    private MainActivityNew target;

    @UiThread
    public MainActivityNew_ViewBinding(MainActivityNew target) {
        // This binds against the window's decor view, so the activity's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivityNew_ViewBinding(MainActivityNew target, View source) {
        this.target = target;
        target.mainTabs = Utils.findRequiredViewAsType(source, R.id.mainTabs, "field 'mainTabs'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainTabs = null;
    }
}
