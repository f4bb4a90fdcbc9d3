/*
 * Wires ScanDeviceActivity's recycler, skip button and refresh layout, and routes a tap on the
 * skip button to the activity's tomain(). The one-argument constructor passes the activity's
 * window decor view to the two-argument one, which looks up each view by id; if an id is missing
 * or has the wrong class, the lookup throws. unbind() can run only once: it clears the target
 * first, so a second call throws IllegalStateException, and then it removes the listener and nulls
 * each bound field.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.views.RecyclerRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScanDeviceActivity_ViewBinding implements Unbinder {
    private ScanDeviceActivity target;

    @UiThread
    public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
        // The decor view only holds these ids once the activity's layout is set, so this
        // constructor must run after that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip' and method 'tomain'", Button.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
        // This is set after all three lookups, so btnSkip is already assigned.
        // DebouncingOnClickListener drops rapid repeat taps, so tomain() is not run twice by a
        // double tap.
        target.btnSkip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tomain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listener is removed first, while btnSkip still points at the button; once the next
        // line runs, the button can no longer be reached from here.
        target.btnSkip.setOnClickListener(null);
        target.mRecyclerView = null;
        target.btnSkip = null;
        target.mRefreshLayout = null;
    }
}
