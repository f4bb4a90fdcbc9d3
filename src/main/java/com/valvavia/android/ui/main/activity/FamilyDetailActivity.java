/*
 * Shows one followed user's latest health readings from the server. initView reads the FamilyBean
 * from the intent, fills the title and portrait, finds the five value views, then asks FamilyHttp
 * for that user's health. The success callback hands the data object to showHealth, which parses
 * each section that is present with Gson and writes its value into the matching view. The failure,
 * finish and subscribe callbacks do nothing, so on an error the views keep whatever the layout
 * gave them.
 */
package com.valvavia.android.ui.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.bean.HealthBlood;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FamilyHttp;

import io.reactivex.disposables.Disposable;

/**
 * A followed user's latest health from the server: steps, heart rate, blood pressure, blood
 * oxygen and temperature. The user comes in the extra "family" (FamilyBean).
 */
public class FamilyDetailActivity extends BaseActivity {
    private TextView tvSteps;
    private TextView tvHeart;
    private TextView tvBlood;
    private TextView tvOxygen;
    private TextView tvTemp;

    @Override
    protected int getContentView() {
        return R.layout.activity_family_detail;
    }

    @Override
    protected void initView() {
        // The extra must be present and must be a FamilyBean: family is used right away, so a
        // missing extra fails with a NullPointerException and a wrong type fails with a
        // ClassCastException.
        FamilyBean family = (FamilyBean) getIntent().getSerializableExtra("family");
        titleName.setText(family.getName());
        // The default header image serves both as the placeholder while loading and as the
        // fallback when the load fails.
        getImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(this, (ImageView) findViewById(R.id.ivHeader), family.getHeaderUrl());
        tvSteps = findViewById(R.id.tvSteps);
        tvHeart = findViewById(R.id.tvHeart);
        tvBlood = findViewById(R.id.tvBlood);
        tvOxygen = findViewById(R.id.tvOxygen);
        tvTemp = findViewById(R.id.tvTemp);
        // The request is keyed by the member's mid. The views must be found before this call,
        // because the callback writes into them.
        FamilyHttp.getFamilyHealth(family.getMid(), new ApiCallback<BaseBean<JsonObject>>() {
            @Override
            public void onSuccess(BaseBean<JsonObject> model) {
                // A response whose data is null leaves every view as it was.
                if (model.getData() != null) {
                    showHealth(model.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /** Each value is the newest row of its table; a table with no row leaves "--". */
    private void showHealth(JsonObject data) {
        Gson gson = new Gson();
        // Each section is checked with has() first, so an absent key skips its views instead of
        // handing a missing element to Gson.
        if (data.has("HealthSport")) {
            tvSteps.setText(String.valueOf(gson.fromJson(data.get("HealthSport"), HealthSport.class).getTotalStepCount()));
        }
        if (data.has("HealthHeartRate")) {
            tvHeart.setText(String.valueOf(gson.fromJson(data.get("HealthHeartRate"), HealthHeartRate.class).getAvgHr()));
        }
        if (data.has("HealthBlood")) {
            HealthBlood blood = gson.fromJson(data.get("HealthBlood"), HealthBlood.class);
            // Blood pressure is the two averages joined by a slash, so 120 and 80 give "120/80".
            // Oxygen comes from the same row with a percent sign, so 98 gives "98%".
            tvBlood.setText(blood.getAvgBloodSs() + "/" + blood.getAvgBloodFz());
            tvOxygen.setText(blood.getAvgOxygen() + "%");
        }
        if (data.has("TempInfo")) {
            tvTemp.setText(String.valueOf(gson.fromJson(data.get("TempInfo"), TempInfo.class).getTmpHandler()));
        }
    }
}
