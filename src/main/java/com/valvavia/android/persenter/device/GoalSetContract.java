package com.valvavia.android.persenter.device;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.Goal;

/**
 * Contract of the goal screen: a changed goal goes to the watch; the view hears which one was
 * taken or refused.
 */
public interface GoalSetContract {
    interface View extends IBaseView {
        void saveSuccess(int type);

        void saveFaild(int type);
    }

    interface Presenter {
        /** type: 0 distance, 1 calories, 2 steps. */
        void saveGoal(int type, Goal goal);
    }
}
