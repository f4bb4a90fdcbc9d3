package com.valvavia.android.persenter.sport;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.DetailTimeType;
import com.valvavia.android.model.bean.SleepDetailVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the detail presenters: keeps the shown date and the span around it. startDate is the
 * end (latest moment) of the span and endDate its beginning (earliest moment): one day for DAY,
 * the month, six months or year up to and including the shown date for the other types.
 * Previous and next move the shown date by one span.
 */
public class BaseTimePresenter extends BasePersenter<IBaseView> {
    protected List<String> dates = new ArrayList<>();
    protected Date startDate;
    protected Date endDate;
    protected DetailTimeType timeType = DetailTimeType.DAY;
    /** Spans moved from the date the screen was opened on: 0 there, -1 one span before. */
    protected int index;
    protected Date currentDate = new Date();
    protected int year;
    protected int month;
    protected int day;
    protected Calendar calendar = Calendar.getInstance();
    protected SleepDetailVO.MainVO mainVO = new SleepDetailVO.MainVO();
    protected SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
    protected SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy/MM", Locale.ENGLISH);

    public BaseTimePresenter() {
        applyType(timeType);
    }

    /** Shows the span of the type around the given date. */
    public void currentDate(DetailTimeType timeType, Date date) {
        currentDate = date;
        index = 0;
        applyType(timeType);
    }

    /** Shows the span of the type around the date shown now. */
    public void currentDate(DetailTimeType timeType) {
        applyType(timeType);
    }

    public void nextDate(DetailTimeType timeType) {
        moveDate(timeType, 1);
        index++;
        applyType(timeType);
    }

    public void preDate(DetailTimeType timeType) {
        moveDate(timeType, -1);
        index--;
        applyType(timeType);
    }

    /** The date shown now. */
    public Date getCurrentDate() {
        return currentDate;
    }

    /** Latest moment of the shown span. */
    public Date getStartDate() {
        return startDate;
    }

    /** Earliest moment of the shown span. */
    public Date getEndDate() {
        return endDate;
    }

    public DetailTimeType getTimeType() {
        return timeType;
    }

    private void moveDate(DetailTimeType timeType, int step) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        switch (timeType) {
            case ONE_MONTH:
                c.add(Calendar.MONTH, step);
                break;
            case SIX_MONTH:
                c.add(Calendar.MONTH, 6 * step);
                break;
            case YEAR:
                c.add(Calendar.YEAR, step);
                break;
            default:
                c.add(Calendar.DAY_OF_MONTH, step);
                break;
        }
        currentDate = c.getTime();
    }

    private void applyType(DetailTimeType timeType) {
        switch (timeType) {
            case ONE_MONTH:
                setOneMonth();
                break;
            case SIX_MONTH:
                setSixMonth();
                break;
            case YEAR:
                setYear();
                break;
            default:
                setSpan(DetailTimeType.DAY, 0, 0);
                break;
        }
    }

    public void setOneMonth() {
        setSpan(DetailTimeType.ONE_MONTH, Calendar.MONTH, 1);
    }

    public void setSixMonth() {
        setSpan(DetailTimeType.SIX_MONTH, Calendar.MONTH, 6);
    }

    public void setYear() {
        setSpan(DetailTimeType.YEAR, Calendar.YEAR, 1);
    }

    /**
     * Sets the type, the day fields and the span: from the day after (shown date minus amount of
     * field) at 00:00 to the shown date at 23:59:59.999. An amount of 0 gives the shown day.
     */
    private void setSpan(DetailTimeType type, int field, int amount) {
        timeType = type;
        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar end = (Calendar) calendar.clone();
        setCalendarZero(end);
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        startDate = end.getTime();

        Calendar begin = (Calendar) calendar.clone();
        setCalendarZero(begin);
        if (amount > 0) {
            begin.add(field, -amount);
            begin.add(Calendar.DAY_OF_MONTH, 1);
        }
        endDate = begin.getTime();
        mainVO = getByDate();
    }

    public void setCalendarZero(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Label of the week that ends on the given day, e.g. "03/02-03/08". */
    public String getWeekLabel(Calendar calendar) {
        Calendar first = (Calendar) calendar.clone();
        first.add(Calendar.DAY_OF_MONTH, -6);
        return monthDayFormat.format(first.getTime()) + "-" + monthDayFormat.format(calendar.getTime());
    }

    /**
     * Adds the axis label of the entry at index: the month number for a month bucket (month
     * above 0), otherwise the day "MM/dd" every 7th day of a month span and every 30th day of a
     * six-month span.
     */
    public void setDateLabel(int index, Calendar calendar, int month) {
        if (month > 0) {
            dates.add(String.valueOf(month));
        } else if (timeType == DetailTimeType.SIX_MONTH) {
            if (index % 30 == 0) {
                dates.add(monthDayFormat.format(calendar.getTime()));
            }
        } else if (index % 7 == 0) {
            dates.add(monthDayFormat.format(calendar.getTime()));
        }
    }

    /** True on the last day of a 7-day bucket counted from the start of the span, and on its last day. */
    public boolean isWeek(int index, Calendar calendar) {
        return (index + 1) % 7 == 0 || isDateEquals(calendar.getTime(), startDate);
    }

    /** True when the day (month 0-based) is the last day of its month. */
    public boolean isEndMonth(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return day == c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** True when both dates fall on the same day. */
    public boolean isDateEquals(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** A fresh summary for the shown day. */
    public SleepDetailVO.MainVO getByDate() {
        SleepDetailVO.MainVO vo = new SleepDetailVO.MainVO();
        Calendar c = (Calendar) calendar.clone();
        setCalendarZero(c);
        vo.healthSleep.setDate(c.getTimeInMillis());
        vo.healthSleep.setYear(year);
        vo.healthSleep.setMonth(month);
        vo.healthSleep.setDay(day);
        return vo;
    }
}
