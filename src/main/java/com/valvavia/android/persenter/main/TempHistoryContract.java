/*
 * Declares a temperature-history view that receives readings with their max, min and average, and
 * a presenter that loads them for one day, one month, six months or one year.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;

import java.util.Date;
import java.util.List;

public interface TempHistoryContract {

     interface View extends IBaseView {

        void reBackDayData(List<TempInfo> tempInfoList, double maxTemperature, double minTemperature, double avgTemperature);

        /**
         * Longer ranges return per-day TempDayInfo entries together with the Date bounds of the
         * range.
         */
        void reBackMonthData(List<TempDayInfo> tempInfoList, Date startTime, Date endTime, double maxTemperature, double minTemperature, double avgTemperature);

    }

    interface Presenter {
        /**
         * Only the single-day query takes a date; the range queries take no arguments.
         */
        void getHistoryData(int year, int month, int day);

        void getMonthData();

        void getOneYearData();
        void getSixMonthData();
    }
}
