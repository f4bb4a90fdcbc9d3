/*
 * Reads the temperature history for one chosen day and for date ranges that end on that day.
 * getHistoryData stores the day in year, month and day before it queries. getMonthData,
 * getSixMonthData and getOneYearData read those fields through getRangeData, so a range follows
 * the last day shown, or today if no day has been asked for yet. Both queries fold their rows into
 * a maximum, minimum and average the same way, then pass the list and the figures to the view if
 * one is attached.
 */
package com.valvavia.android.persenter.main;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.gen.TempDayInfoDao;
import com.valvavia.android.greendao.gen.TempInfoDao;
import com.valvavia.android.util.NumUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Temperature history from greenDAO: the samples of one day (TempInfo with a reading above 0) and
 * the day averages (TempDayInfo above 0) of the month, six months or year up to that day, each
 * with its maximum, minimum and average.
 */
public class TempHistoryPresenter extends BasePersenter<TempHistoryContract.View> implements TempHistoryContract.Presenter {
    /**
     * The day the ranges end on; month is 1-12, not Calendar's 0-based month.
     */
    private int year;
    private int month;
    private int day;

    public TempHistoryPresenter() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Samples of the day (month 1-12); the ranges below end on this day. */
    @Override
    public void getHistoryData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        List<TempInfo> list = AppApplication.getInstance().getDaoSession().getTempInfoDao().queryBuilder()
                .where(TempInfoDao.Properties.Year.eq(year), TempInfoDao.Properties.Month.eq(month),
                        TempInfoDao.Properties.Day.eq(day), TempInfoDao.Properties.TmpHandler.gt(0))
                .orderAsc(TempInfoDao.Properties.Date).build().list();
        double max = 0, min = 0, sum = 0;
        for (int i = 0; i < list.size(); i++) {
            double t = list.get(i).getTmpHandler();
            // The first row sets both max and min, so readings are never compared against the 0
            // start values; an empty list leaves max, min and average at 0.
            if (i == 0 || t > max) {
                max = t;
            }
            if (i == 0 || t < min) {
                min = t;
            }
            sum += t;
        }
        // Checking for an empty list first avoids 0.0 / 0, which would give NaN.
        double avg = list.isEmpty() ? 0 : NumUtil.formatPoint(sum / list.size(), 1);
        if (mView != null) {
            mView.reBackDayData(list, max, min, avg);
        }
    }

    @Override
    public void getMonthData() {
        getRangeData(Calendar.MONTH, 1);
    }

    @Override
    public void getOneYearData() {
        getRangeData(Calendar.YEAR, 1);
    }

    @Override
    public void getSixMonthData() {
        getRangeData(Calendar.MONTH, 6);
    }

    /** Day averages from the day after (shown day minus amount of field) to the shown day. */
    private void getRangeData(int field, int amount) {
        Calendar end = Calendar.getInstance();
        // clear drops the time of day, so end is the midnight that starts the shown day; month - 1
        // turns the 1-12 month back into Calendar's 0-based month.
        end.clear();
        end.set(year, month - 1, day);
        Calendar start = (Calendar) end.clone();
        // For day 15 and one month, start goes back to the 15th of the month before and then
        // forward to the 16th. If that month has no such day, add clamps to its last day.
        // Meanwhile end moves to the next midnight less 1 ms, 23:59:59.999 on the 15th. The
        // millisecond is taken off because between includes both of its ends.
        start.add(field, -amount);
        start.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        List<TempDayInfo> list = AppApplication.getInstance().getDaoSession().getTempDayInfoDao().queryBuilder()
                .where(TempDayInfoDao.Properties.Date.between(start.getTimeInMillis(), end.getTimeInMillis()),
                        TempDayInfoDao.Properties.AvgTemp.gt(0))
                .orderAsc(TempDayInfoDao.Properties.Date).build().list();
        double max = 0, min = 0, sum = 0;
        for (int i = 0; i < list.size(); i++) {
            double t = list.get(i).getAvgTemp();
            if (i == 0 || t > max) {
                max = t;
            }
            if (i == 0 || t < min) {
                min = t;
            }
            sum += t;
        }
        double avg = list.isEmpty() ? 0 : NumUtil.formatPoint(sum / list.size(), 1);
        if (mView != null) {
            mView.reBackMonthData(list, new Date(start.getTimeInMillis()), new Date(end.getTimeInMillis()), max, min, avg);
        }
    }
}
