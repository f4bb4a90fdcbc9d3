/*
 * Shows the step, distance and calorie goals from the saved device config and lets each one be
 * changed through a wheel dialog, sending the change through the presenter. Each pick stores the
 * old value in a his* field, applies the new value to the config and the view, and calls saveGoal
 * with a type code. saveSuccess persists the config, and saveFaild puts back the old value of that
 * type. The step goal is also persisted and copied to AppApplication.steps before the send.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.persenter.device.GoalSetContract;
import com.valvavia.android.persenter.device.GoalSetPersenter;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.views.ItemLableValue;

public class GoalSetActivity extends BaseMvpActivity<GoalSetPersenter> implements Constants, GoalSetContract.View {
    @BindView(R.id.ilStep)
    ItemLableValue ilStep;
    @BindView(R.id.ilDistance)
    ItemLableValue ilDistance;
    @BindView(R.id.ilCal)
    ItemLableValue ilCal;

    private DeviceConfig config;
    /**
     * Hold each goal from before its latest pick, for saveFaild to restore. A new pick overwrites
     * them, so only the latest change of each type can be rolled back.
     */
    private int hisValueStep;
    private int hisValueDistace;
    private int hisValueCal;

    /**
     * Type codes sent with saveGoal and returned in saveSuccess and saveFaild to pick which goal
     * to restore.
     */
    private final int GOAL_DISTANCE = 0, GOAL_CAL = 1, GOAL_STEP = 2;

    @Override
    public void initView() {
        titleName.setText(getResources().getString(R.string.mine_target_set));
        config = SPHelper.getDeviceConfig(this);
        // While AppApplication.isRefresh is set, the step value comes from AppApplication.steps
        // rather than the saved config.
        if (AppApplication.isRefresh) {
            ilStep.setValue(AppApplication.steps + " " + getResources().getString(R.string.unit_step));
        } else {
            ilStep.setValue(config.goal.goalStep + " " + getResources().getString(R.string.unit_step));
        }
        ilDistance.setValue(config.goal.goalDistanceKm + " " + getResources().getString(R.string.unit_kilometer));
        ilCal.setValue(config.goal.goalCal + " " + getResources().getString(R.string.unit_calorie));
    }

    @OnClick({R.id.ilStep, R.id.ilDistance, R.id.ilCal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ilDistance:
                DialogHelperNew.showWheelDialog(this, config.goal.goalDistanceKm, 2, 20, (value1, value2, value3) -> {
                    hisValueDistace = config.goal.goalDistanceKm;
                    // A pick equal to the current goal returns before any flag, view or save
                    // changes.
                    if (hisValueDistace == value1) return;
                    config.goal.distancestate = 1;
                    config.goal.goalDistanceKm = value1;
                    ilDistance.setValue(value1 + " " + UnitUtil.getUnitStr());
                    mPresenter.saveGoal(GOAL_DISTANCE, config.goal);
                });
                break;
            case R.id.ilCal:
                // The dialog gets goalCal / 10 as its starting argument, for example 300 for a
                // goal of 3000. value1 is compared with and stored as goalCal itself.
                DialogHelperNew.showWheelDialog(this, config.goal.goalCal / 10, 10, 1000, 10, (value1, value2, value3) -> {
                    hisValueCal = config.goal.goalCal;
                    if (hisValueCal == value1) return;
                    config.goal.calstate = 1;
                    config.goal.goalCal = value1;
                    ilCal.setValue(config.goal.goalCal + " " + getResources().getString(R.string.unit_calorie));
                    mPresenter.saveGoal(GOAL_CAL, config.goal);
                });
                break;
            case R.id.ilStep:
                // The step dialog gets goalStep / 1000 as its start, for example 8 for 8000.
                // value1 is stored as the full goal.
                DialogHelperNew.showWheelDialog(this, config.goal.goalStep / 1000, 1, 20000, 1000, (value1, value2, value3) -> {
                    hisValueStep = config.goal.goalStep;
                    if (hisValueStep == value1) return;
                    config.goal.goalStep = value1;
                    config.goal.stepstate = 1;
                    ilStep.setValue(config.goal.goalStep + " " + getResources().getString(R.string.unit_step));
                    // Unlike the other two goals, the step goal is saved locally before the
                    // presenter answers.
                    SPHelper.saveDeviceConfig(config);
                    mPresenter.saveGoal(GOAL_STEP, config.goal);
                    AppApplication.steps = value1;
                });
                break;
        }
    }

    @Override
    public void saveSuccess(int type) {
        // Saves the whole config, with all current goals, whatever type succeeded.
        SPHelper.saveDeviceConfig(config);
    }

    @Override
    public void saveFaild(int type) {
        switch (type) {
            case GOAL_CAL:
                config.goal.goalCal = hisValueCal;
                ilCal.setValue(hisValueCal + " " + getResources().getString(R.string.unit_calorie));
                break;
            case GOAL_DISTANCE:
                config.goal.goalDistanceKm = hisValueDistace;
                ilDistance.setValue(hisValueDistace + " " + UnitUtil.getUnitStr());
                break;
            case GOAL_STEP:
                config.goal.goalStep = hisValueStep;
                ilStep.setValue(hisValueStep + " " + getResources().getString(R.string.unit_step));
                // The step goal was stored and shared before the send: both go back too.
                SPHelper.saveDeviceConfig(config);
                AppApplication.steps = hisValueStep;
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_goal_set;
    }
}
