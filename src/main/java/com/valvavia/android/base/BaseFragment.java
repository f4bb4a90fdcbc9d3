/*
 * The view lifecycle drives setup: onAttach keeps the host context, onCreateView inflates and
 * binds, onViewCreated registers for events and calls initView, and onDestroyView unregisters and
 * unbinds, so events arrive only while the view exists. Visibility comes from two sources, the
 * resume state and the hidden flag. Each visibility callback fires only when the other source
 * allows the fragment to be seen.
 */
package com.valvavia.android.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments: inflates the layout, binds its views, receives app events, tells the
 * fragment when it becomes visible or invisible (resume/pause while shown, show/hide while
 * resumed) and passes permission results on.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    /** The host activity. */
    protected Context mContext;
    private Unbinder unbinder;

    /**
     * Inflated in onCreateView without attaching to the container; the fragment manager adds it.
     */
    protected abstract int getLayoutId();

    /**
     * Called from onViewCreated after the views are bound and events registered.
     */
    protected void initView() {
    }

    /** The fragment has come into sight. */
    protected void onVisiable() {
    }

    /** The fragment has gone out of sight. */
    protected void oninVisiable() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A view recreated when the fragment returns from the back stack gets a fresh binding
        // here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment resumes with its host but stays off screen, so onVisiable is skipped.
        if (!isHidden()) {
            onVisiable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment is not in sight, so pausing it reports nothing.
        if (!isHidden()) {
            oninVisiable();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While paused the fragment is out of sight already; onResume reports it when it returns.
        if (!isResumed()) {
            return;
        }
        // Example: while resumed, hide() calls oninVisiable and a later show() calls onVisiable.
        if (hidden) {
            oninVisiable();
        } else {
            onVisiable();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so handleMessage may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessage message) {
        handleMessage(message);
    }

    protected void handleMessage(BaseMessage message) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result calls requestPermissionsFail; all granted, or an empty array, calls
        // requestPermissionsSuccess.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissionsFail(requestCode);
                return;
            }
        }
        requestPermissionsSuccess(requestCode);
    }

    public void requestPermissionsSuccess(int requestCode) {
    }

    public void requestPermissionsFail(int requestCode) {
    }

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }
}
