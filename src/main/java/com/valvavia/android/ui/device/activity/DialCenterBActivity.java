/*
 * Fetches the bound model's screen description and stores its size, adapter id and shape in static
 * fields. Only after that does it add CustomFragment to the container, so the fragment is created
 * with the statics already filled. The activity also relays two events to the fragment: a
 * successful crop result goes to savePath and the disconnect message goes to sendFail. Both events
 * are dropped while no fragment exists, which is the case until the server answers.
 */
package com.valvavia.android.ui.device.activity;

import android.content.Intent;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.DialCenterHttp;
import com.valvavia.android.ui.device.fragment.CustomFragment;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.image.ClipImageActivity;

import io.reactivex.disposables.Disposable;

/**
 * The second-kind dial center: reads the bound watch model's screen (adapter id, size, shape) from
 * the server into the statics CustomFragment works with, then hosts CustomFragment. The cropped
 * background (request 1001) goes to CustomFragment.savePath; a lost link (event 302) ends a send.
 */
public class DialCenterBActivity extends BaseActivity {
    private static final int REQUEST_CROP = 1001;
    private static final int EVENT_DISCONNECTED = 302;

    /** The screen adapter whose custom-dial templates are fetched. */
    public static int dialAdapterId;
    /**
     * Width and height parsed from the width*height size string. Both stay 0 until a response has
     * been shown.
     */
    public static int dialWight;
    public static int dialHeight;
    /** The screen shape, "2" round. */
    public static String shape = "";
    public static boolean isDownloading;

    private CustomFragment customFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_dial_center_b;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.dial_center));
        DeviceModel deviceModel = SPHelper.getDeviceModel();
        if (deviceModel == null) {
            // With no stored model there is no request and no fragment, so crop results and
            // disconnect events are ignored.
            return;
        }
        DialCenterHttp.getDialCenterA(deviceModel.getModel(), new ApiCallback<BaseBean<DialCenterB>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseBean<DialCenterB> bean) {
                show(bean.getData());
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void show(DialCenterB dialCenterB) {
        // The callback can arrive after the activity started finishing; adding a fragment then
        // would be pointless.
        if (isFinishing() || dialCenterB == null) {
            return;
        }
        // Uses the same width*height format as the grid dial center: "240*280" gives dialWight 240
        // and dialHeight 280.
        String[] size = dialCenterB.getDialSizeString().split("\\*");
        dialWight = Integer.parseInt(size[0]);
        dialHeight = Integer.parseInt(size[1]);
        dialAdapterId = dialCenterB.getDialAdapterId();
        // A missing shape is stored as "" so readers can compare strings without a null check.
        shape = dialCenterB.getShape() == null ? "" : dialCenterB.getShape();
        customFragment = new CustomFragment();
        // The response is asynchronous and may land after onSaveInstanceState.
        // commitAllowingStateLoss avoids the exception a plain commit would throw then, at the
        // cost of this transaction not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.dialContainer, customFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four conditions must all hold: the crop request code, RESULT_OK, an intent carrying the
        // output path, and an existing fragment to receive it.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null && customFragment != null) {
            customFragment.savePath(data.getStringExtra(ClipImageActivity.EXTRA_OUTPUT_PATH));
        }
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        // Only the disconnect event is acted on; every other message type is ignored here.
        if (message.getType() == EVENT_DISCONNECTED && customFragment != null) {
            customFragment.sendFail();
        }
    }
}
