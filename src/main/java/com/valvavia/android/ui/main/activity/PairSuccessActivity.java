package com.valvavia.android.ui.main.activity;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.ui.device.activity.NoticeActivity;
import com.valvavia.android.util.IntentUtil;

/**
 * 配对成功: shown once the bind screen has saved the watch. Next goes on to the notice settings,
 * the next step of binding (NoticeActivity routes on from there by AppApplication.fromActivity).
 */
public class PairSuccessActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_pair_success;
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText(getResources().getString(R.string.pair_success));
        findViewById(R.id.btnNext).setOnClickListener(v -> IntentUtil.goToActivityAndFinish(this, NoticeActivity.class));
    }
}
