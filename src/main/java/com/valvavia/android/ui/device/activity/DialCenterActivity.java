/*
 * Loads the dials for the bound watch model from the server and shows them in a three-column grid.
 * initView sets up the grid and starts the request. The success callback hands the data to show,
 * which turns each detail into a DeviceDialCenter and installs the adapter with the parsed dial
 * size. With no stored model, or when the request fails, the grid stays empty.
 */
package com.valvavia.android.ui.device.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.DicalDataBean;
import com.valvavia.android.model.bean.DicalDetail;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.DialCenterHttp;
import com.valvavia.android.ui.device.adapter.DeviceDialCenterAdapter;
import com.valvavia.android.ui.device.bean.DeviceDialCenter;
import com.valvavia.android.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The first-kind dial center: every dial of the bound watch model (background and template) in a
 * grid, from the server.
 */
public class DialCenterActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected int getContentView() {
        return R.layout.activity_dial_center;
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.dial_center));
        recyclerView = findViewById(R.id.dialRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DeviceModel deviceModel = SPHelper.getDeviceModel();
        // With no stored model, no request is made and the grid never gets an adapter.
        if (deviceModel == null) {
            return;
        }
        DialCenterHttp.getDialCenter(deviceModel.getModel(), new ApiCallback<BaseBean<DicalDataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BaseBean<DicalDataBean> bean) {
                // Runs when the response arrives, which can be after the user has left the screen;
                // show checks for that.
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

    private void show(DicalDataBean data) {
        // The activity may already be finishing when the answer comes. A null data object or a
        // null detail list also leaves the grid without an adapter.
        if (isFinishing() || data == null || data.getDetails() == null) {
            return;
        }
        List<DeviceDialCenter> dials = new ArrayList<>();
        for (DicalDetail detail : data.getDetails()) {
            DeviceDialCenter dial = new DeviceDialCenter();
            // The detail's imageUrl becomes the item background and its templateUrl the item
            // image.
            dial.setBackgroundUrl(detail.getImageUrl());
            dial.setImageUrl(detail.getTemplateUrl());
            dials.add(dial);
        }
        // The size is expected as width*height. The regex "\\*" escapes the metacharacter, so
        // "240*280" splits into "240" and "280", and the adapter receives 240 and 280.
        String[] size = data.getDialSizeString().split("\\*");
        recyclerView.setAdapter(new DeviceDialCenterAdapter(this, dials, Integer.parseInt(size[0]), Integer.parseInt(size[1])));
    }
}
