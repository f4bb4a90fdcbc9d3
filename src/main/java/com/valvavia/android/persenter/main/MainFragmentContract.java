/*
 * Declares the calls between the main fragment's view and its presenter. The view receives the
 * current heart-rate and temperature readings, sport data, progress, user info, and request and
 * save outcomes. The presenter starts and stops a timer, syncs, uploads each kind of health data,
 * and updates or fetches the user.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.model.bean.UserBean;

public interface MainFragmentContract {

     interface View extends IBaseView {

        /**
         * Both readings arrive together in one call, as a HealthHeartRate and a TempInfo.
         */
        void updateCurrentData( HealthHeartRate currentHeart, TempInfo currentTemp);
        void requestSuccess();
        void requestFaild();
        void updateProgress(int progress);
        void updateSportVaule(HealthSport sport);
        void setUserInfo(UserInfoBean userInfoBean);
         void refTimeOut();
         void saveUserBean(int code);
         void saveFaild();
         void updateSportData(HealthActivity healthActivity);

    }

    interface Presenter {
         void startTime();
        void synchDate();
        void stopTime();
        /**
         * There is one upload method per data kind: heart, sleep, step, temp, sport, blood and
         * ECG, each taking no arguments.
         */
        void uploadDataHeart();
        void uploadDataSleep();
        void uploadDataStep();
        void uploadDataTemp();
        void uploadDataSport();
        void uploadDatatBlood();
        void uploadDatatEcg();
        void updateUser(UserBean userBean);
         void getUserInfo();
         void stopWeather();
    }
}
