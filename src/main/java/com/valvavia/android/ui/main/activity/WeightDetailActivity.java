/*
 * Loads the weight records through WeightDetailPresenter.getWeightList. returnWeightList keeps
 * them in weightList, plots them and shows the latest weight with its BMI and the first and last
 * record dates, then redraws the target block. Records and the target are held in kilograms.
 * shown() and toKg() convert to and from pounds whenever isKg() is false, and isKg() follows the
 * app's distance unit setting. Adding a record first updates the in-memory and saved profile and
 * sets AppApplication.recordWeight and isWaterBack, then calls addWeight. Returning from
 * WeightRecordActivity with RESULT_OK reloads the list.
 */
package com.valvavia.android.ui.main.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.WeightDetailContract;
import com.valvavia.android.persenter.main.WeightDetailPresenter;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.bean.WeightRecordShowList;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Weight: the latest weight and its BMI, the trend of the records on a line chart, recording a
 * weight, a target weight with what is still to go, and the record list (WeightRecordActivity),
 * after which the screen reloads when records were deleted there. Weights are kept in kilograms
 * and shown in the user's unit.
 */
public class WeightDetailActivity extends BaseMvpActivity<WeightDetailPresenter> implements WeightDetailContract.View {
    /** Preference holding the target weight in kilograms (0 = none). */
    private static final String WEIGHT_TARGET_KEY = "WEIGHT_TARGET";
    /**
     * Request code used to recognise the WeightRecordActivity result in onActivityResult.
     */
    private static final int REQUEST_RECORDS = 1;

    LineChart weightChart;
    TextView tvWeight;
    TextView tvBmi;
    Button btnRecord;
    View barLine;
    TextView tvWeightTarget;
    TextView tvNeed;
    TextView tvWeightNeed;
    TextView tvTragetComplete;
    RelativeLayout rlTarget;
    RelativeLayout rlLayout;
    TextView tvDate1;
    TextView tvDate2;
    ImageView img_index_dian;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Starts empty, so a showTarget before the first load shows only the target. Index 0 is read
     * as the first record and the last index as the latest.
     */
    private List<WeightData> weightList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_weight_detail;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.detail_weight_title);
        weightChart.setNoDataText(getString(R.string.state_no_data));
        findViewById(R.id.tvWeightHistory).setOnClickListener(v ->
                startActivityForResult(new Intent(this, WeightRecordActivity.class), REQUEST_RECORDS));
        mPresenter.getWeightList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, keeps the current data without a reload.
        if (requestCode == REQUEST_RECORDS && resultCode == RESULT_OK) {
            mPresenter.getWeightList();
        }
    }

    /** Asks for a weight in the user's unit and stores it as a record of now. */
    void addWeightRecord() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.detail_record_weight) + " (" + unitText() + ")")
                .setView(input)
                .setNegativeButton(R.string.dialogs_cancel, null)
                .setPositiveButton(R.string.dialogs_ok, (dialog, which) -> {
                    // toKg gives 0 for empty or unparsable text, so that input, like any value of
                    // 0 or below, closes the dialog with nothing stored.
                    float kg = toKg(input.getText().toString());
                    if (kg <= 0) {
                        return;
                    }
                    // The user's weight follows the new record; the home screen then sends the
                    // body data to the watch (isWaterBack).
                    UserBean userBean = AppApplication.getInstance().getUserBean();
                    // Both the kilogram and pound fields are set from the same value, so the
                    // profile stays consistent in either unit.
                    userBean.setWeight(kg);
                    userBean.setWeightLb(UnitUtil.kg2lb(kg));
                    AppApplication.getInstance().setUserBean(userBean);
                    SPHelper.saveUserBean(userBean);
                    AppApplication.recordWeight = kg;
                    AppApplication.isWaterBack = true;
                    mPresenter.addWeight(kg);
                })
                .show();
    }

    /** Asks for the target weight in the user's unit. */
    void setWeightTarger() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.detail_set_target) + " (" + unitText() + ")")
                .setView(input)
                .setNegativeButton(R.string.dialogs_cancel, null)
                .setPositiveButton(R.string.dialogs_ok, (dialog, which) -> {
                    // The target is converted and stored in kilograms whatever unit it was typed
                    // in, so it still matches after the unit setting changes.
                    float kg = toKg(input.getText().toString());
                    if (kg <= 0) {
                        return;
                    }
                    SharePreferenceUtils.put(this, WEIGHT_TARGET_KEY, kg);
                    // Redraws the target block at once against the records already loaded.
                    showTarget();
                })
                .show();
    }

    @Override
    public void returnRecordInfos(List<WeightRecordShowList> showList) {
    }

    @Override
    public void returnWeightList(List<WeightData> list) {
        weightList = list;
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The x value is the record's index, not its date, so points are evenly spaced however
            // far apart the records are.
            entries.add(new Entry(i, shown(list.get(i).getWeight())));
        }
        // Passing null for an empty list lets the chart show the no-data text set in initView.
        weightChart.setData(entries.isEmpty() ? null : new LineData(new LineDataSet(entries, getString(R.string.detail_weight_title))));
        if (list.isEmpty()) {
            tvWeight.setText("--");
            tvBmi.setText("--");
            tvDate1.setText("");
            tvDate2.setText("");
        } else {
            WeightData latest = list.get(list.size() - 1);
            tvWeight.setText(NumUtil.float2String(shown(latest.getWeight()), 1) + " " + unitText());
            int height = AppApplication.getInstance().getUserBean().getHeight();
            // Height is in centimetres, and BMI always uses kilograms. For example, 170 cm gives
            // 1.7 m, and 65 kg / (1.7 × 1.7) ≈ 22.49, shown as "22.5". A height of 0 or less shows
            // "--".
            float meters = height / 100f;
            tvBmi.setText(height > 0 ? NumUtil.float2String(latest.getWeight() / (meters * meters), 1) : "--");
            // Record dates are read as epoch milliseconds.
            tvDate1.setText(dateFormat.format(new Date(list.get(0).getData())));
            tvDate2.setText(dateFormat.format(new Date(latest.getData())));
        }
        showTarget();
    }

    /**
     * The target block: the target, what is left from the latest weight, and the marker on the bar
     * at the share of the way from the first record to the target.
     */
    private void showTarget() {
        // The stored value is read back as a Number, and the default 0f means no target has been
        // set.
        float target = ((Number) SharePreferenceUtils.get(this, WEIGHT_TARGET_KEY, 0f)).floatValue();
        // Two early cases: with no target the block is hidden; with a target but no records it
        // shows the target and "--" for what remains.
        if (target <= 0 || weightList.isEmpty()) {
            rlTarget.setVisibility(target <= 0 ? View.GONE : View.VISIBLE);
            tvWeightTarget.setText(target <= 0 ? "--" : NumUtil.float2String(shown(target), 1) + " " + unitText());
            tvWeightNeed.setText("--");
            tvTragetComplete.setVisibility(View.GONE);
            img_index_dian.setTranslationX(0);
            return;
        }
        rlTarget.setVisibility(View.VISIBLE);
        float first = weightList.get(0).getWeight();
        float latest = weightList.get(weightList.size() - 1).getWeight();
        tvWeightTarget.setText(NumUtil.float2String(shown(target), 1) + " " + unitText());
        // The absolute difference makes the remaining amount positive whether the target is above
        // or below the latest weight.
        float need = Math.abs(latest - target);
        tvWeightNeed.setText(NumUtil.float2String(shown(need), 1) + " " + unitText());
        // The fraction is the share of the first-to-target distance already covered. Example:
        // first 80, latest 74, target 70 gives (80 - 74) / (80 - 70) = 0.6. Moving away from the
        // target goes negative and is clamped to 0. Passing the target goes above 1, is clamped to
        // 1 and counts as reached. A first weight equal to the target skips the division and
        // counts as reached.
        float fraction = first == target ? 1f : (first - latest) / (first - target);
        fraction = Math.max(0f, Math.min(1f, fraction));
        boolean reached = fraction >= 1f;
        tvNeed.setVisibility(reached ? View.GONE : View.VISIBLE);
        tvWeightNeed.setVisibility(reached ? View.GONE : View.VISIBLE);
        tvTragetComplete.setVisibility(reached ? View.VISIBLE : View.GONE);
        // A final copy is needed so the posted lambda can read the clamped value.
        final float share = fraction;
        // Posting waits until the bar has been laid out and has its position and width. The
        // marker's centre is moved to the bar's left edge plus share of its width; for example,
        // left 20, width 200 and share 0.6 put it at 140.
        barLine.post(() -> img_index_dian.setTranslationX(barLine.getLeft() + share * barLine.getWidth()
                - img_index_dian.getLeft() - img_index_dian.getWidth() / 2f));
    }

    private boolean isKg() {
        // Kilograms go with the kilometre distance setting, pounds with the other.
        return AppApplication.getInstance().isDistUnitKm();
    }

    private String unitText() {
        return isKg() ? "KG" : getString(R.string.unit_lbs);
    }

    private float shown(float kg) {
        return isKg() ? kg : UnitUtil.kg2lb(kg);
    }

    private float toKg(String text) {
        float value;
        try {
            value = Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            // Unparsable text maps to 0, which both dialogs treat as no input.
            return 0;
        }
        // A negative number parses and is converted like any other value; the callers reject it.
        return isKg() ? value : UnitUtil.lb2kg(value);
    }
}
