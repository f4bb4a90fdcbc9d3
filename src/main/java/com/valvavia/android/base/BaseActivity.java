/*
 * onCreate runs in a fixed order: register with the application's activity list, set the layout,
 * look up the optional title views, bind ButterKnife fields, register for events, then call
 * initView; onDestroy undoes these steps in roughly reverse order. Permission answers arrive
 * through onRequestPermissionsResult, which reduces all results for a request code to a single
 * success or fail call.
 */
package com.valvavia.android.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.ImageLoader;
import com.valvavia.android.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens: registers the screen with the application, sets the layout, binds its
 * views and the title bar (layout_title, where the layout holds one), receives app events and
 * passes permission results on.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    /**
     * These four stay null when the subclass layout has no view with that id; only titleBack is
     * checked here.
     */
    protected View layoutTitle;
    protected TextView titleName;
    protected ImageView titleBack;
    protected View bgView;
    private Unbinder unbinder;
    private ImageLoader imageLoader;

    /**
     * Layout resource set in onCreate; the title views are looked up inside it.
     */
    protected abstract int getContentView();

    /**
     * Called last in onCreate, once the layout, bound fields and event registration are in place.
     */
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.addActivity(this);
        setContentView(getContentView());
        // Must follow setContentView, otherwise every lookup returns null.
        layoutTitle = findViewById(R.id.layoutTitle);
        titleName = findViewById(R.id.titleName);
        titleBack = findViewById(R.id.titleBack);
        bgView = findViewById(R.id.bgView);
        if (titleBack != null) {
            titleBack.setOnClickListener(v -> finish());
        }
        unbinder = ButterKnife.bind(this);
        EventBusHelper.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches handleMessage once the views are unbound.
        EventBusHelper.unregister(this);
        unbinder.unbind();
        AppApplication.getActivities().remove(this);
        super.onDestroy();
    }

    /**
     * Posted BaseMessage events are delivered on the main thread, so handleMessage may update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessage message) {
        handleMessage(message);
    }

    protected void handleMessage(BaseMessage message) {
    }

    /** True when every permission is granted. */
    public boolean checkSelfPermission(String[] permissions) {
        // An empty array passes the loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer comes to requestPermissionsSuccess or requestPermissionsFail. */
    public void requestPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied result fails the whole request: {GRANTED, DENIED} calls
        // requestPermissionsFail; an empty array calls requestPermissionsSuccess.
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

    public ImageLoader getImageLoader() {
        // Created on first call and reused for the rest of this activity's life.
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }
}
