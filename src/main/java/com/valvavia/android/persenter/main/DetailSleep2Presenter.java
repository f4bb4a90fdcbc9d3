/*
 * Builds the sleep detail views from the greenDAO HealthSleep and HealthSleepItem tables and
 * returns them as SleepDetailVO objects. Each public entry point first moves the date window kept
 * in BaseTimePresenter (current, next, previous, one month, six months or a year), most then
 * rebuild the weekly history in weekSleeps, and then a view is built. getDetail serves the day
 * view by joining the previous evening's sleep items with the chosen morning's and summing minutes
 * per sleep status. The month, six-month and year views go through get, which walks the window one
 * day at a time and emits one entry per day, week or month. Every result carries the same
 * weekSleeps list, so it shows whatever the last getWeekSleep run built.
 */
package com.valvavia.android.persenter.main;

import android.text.TextUtils;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.gen.HealthSleepDao;
import com.valvavia.android.greendao.gen.HealthSleepItemDao;
import com.valvavia.android.model.bean.DetailTimeType;
import com.valvavia.android.model.bean.SleepDetailVO;
import com.valvavia.android.model.bean.SleepDetailVO.DaySleep;
import com.valvavia.android.model.bean.SleepDetailVO.WeekSleep;
import com.valvavia.android.persenter.sport.BaseTimePresenter;
import com.valvavia.android.util.CommonUtil;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.ProDbUtils;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailSleep2Presenter extends BaseTimePresenter {
   /**
    * Weekly history rebuilt by getWeekSleep, newest week first. The same list object is handed to
    * every returned SleepDetailVO, so a later rebuild clears and refills the list that earlier
    * results still hold.
    */
   List<SleepDetailVO.WeekSleep> weekSleeps = new ArrayList();

    /**
     * Used here only to format currentDate in the log line of getDetail.
     */
    SimpleDateFormat dateFormat =new SimpleDateFormat("MM/dd");


    /**
     * The date step must run before getDetail, because getDetail reads the inherited date state
     * (timeType, year, month, day, calendar). getWeekSleep reads none of that state, so its
     * position between the two calls does not change its result.
     */
    public SleepDetailVO getDetailCurrent(DetailTimeType timeType, Date date) {
        currentDate(timeType, date);
        getWeekSleep();
        return getDetail();
    }

    public SleepDetailVO getDetailCurrent(DetailTimeType timeType) {
        currentDate(timeType);
        getWeekSleep();
        return getDetail();
    }

    /**
     * Moves the inherited date state one period forward for the given type, then rebuilds exactly
     * as getDetailCurrent does.
     */
    public SleepDetailVO getDetailNext(DetailTimeType timeType) {
        nextDate(timeType);
        getWeekSleep();
        return getDetail();
    }

    /**
     * Same as getDetailNext, but moves the date state one period back.
     */
    public SleepDetailVO getDetailPre(DetailTimeType timeType) {
        preDate(timeType);
        getWeekSleep();
        return getDetail();
    }


    /**
     * Skips getDetail and calls get directly. The timeType left by setSixMonth selects weekly
     * buckets there.
     */
    public SleepDetailVO getSixMonth() {
        setSixMonth();
        getWeekSleep();
        return get();
    }

    /**
     * Same as getSixMonth, but with the year window, so get emits one bucket per month.
     */
    public SleepDetailVO getYearMonth() {
        setYear();
        getWeekSleep();
        return get();
    }

    /**
     * 获取周数据
     */
    private void getWeekSleep() {
        // Loads every HealthSleep record, newest first, so the last element is the oldest record
        // and bounds how far back the walk goes.
        List<HealthSleep> healthSleepList = AppApplication.getInstance().getDaoSession().getHealthSleepDao().queryBuilder()
                .orderDesc(HealthSleepDao.Properties.Date).build().list();
        // Week start index read from shared preferences (default 0). It is only passed on to
        // ProDbUtils.getWeekEndDate.
        int startIndex = (int) SharePreferenceUtils.get(AppApplication.getContext(), "WEEK_START_DAY_INDEX", 0);

        // The first (current) week is given a zero average before any record is seen. Its avgTime
        // is therefore never empty, and the cleanup at the end never removes it, even with no
        // data.
        WeekSleep curWeekSleep = new WeekSleep();
        curWeekSleep.avgTime = "0"+ AppApplication.getContext().getResources().getString(R.string.unit_hour)+"0"
                + AppApplication.getContext().getResources().getString(R.string.unit_minute);
        // Cleared in place rather than replaced, because earlier SleepDetailVO results share this
        // list object.
        weekSleeps.clear();
        weekSleeps.add(curWeekSleep);

        // With no records, the result is the single zero-average current week.
        if (healthSleepList.isEmpty()) return;
        // The walk starts at the date ProDbUtils returns for offset 0 and startIndex, normalised
        // by setCalendarZero, and moves backwards from there.
        Date weekEnd = ProDbUtils.getWeekEndDate(0, startIndex);
        Calendar start = Calendar.getInstance();
        start.setTime(weekEnd);
       setCalendarZero(start);
        // The oldest record's day at midnight, so the walk takes that day in too.
        HealthSleep oldest = healthSleepList.get(healthSleepList.size() - 1);
        // Built from the year, month and day fields, so the loop bound is that day and ignores the
        // record's time of day.
        Date lastItemDate = ProDbUtils.getDate(oldest.getYear(), oldest.getMonth(), oldest.getDay());

        int total_min=0,total_count =0;

        // Each pass handles one day and then steps back one day. j counts the days walked, so
        // every 7th pass closes the week in progress. The loop ends once the day falls before the
        // oldest record's day.
        for (int j=1;start.getTime().getTime()>=lastItemDate.getTime();j++){
            int size = healthSleepList.size();
            HealthSleep healthSleep = null;
            // Scans every record for the current day. If several records share a day, the last
            // match wins, which is the oldest by Date because the list is sorted newest first.
            for (int i = 0; i < size; i++) {
                int year = start.get(Calendar.YEAR);
                int month = start.get(Calendar.MONTH ) + 1;
                int day = start.get(Calendar.DAY_OF_MONTH);
                HealthSleep item = healthSleepList.get(i);
                //找到当天的睡眠记录
                if (item.getYear() == year && item.getMonth() == month && item.getDay() ==day) {
                    healthSleep = item;
                }
            }

            // A found day is added to the newest week in weekSleeps, and that week's average is
            // recomputed from the running totals.
            if (healthSleep != null){
                DaySleep daySleep= new DaySleep();
                daySleep.day = healthSleep.getDay()+AppApplication.getContext().getResources().getString(R.string.day);
                daySleep.time = formattime(healthSleep);
                daySleep.date = healthSleep.getDate();
                total_min+= healthSleep.getTotalSleepMinutes();
                total_count++;
                WeekSleep  lastWeek = weekSleeps.get(weekSleeps.size()-1);
                lastWeek.daySleeps.add(daySleep);

                // Integer average over the days that have records. For example, 430 and 470
                // minutes give 900/2 = 450, shown as 7 hours 30 minutes.
                int avgTime = total_min/total_count;
                lastWeek.avgTime = avgTime/60 + AppApplication.getContext().getResources().getString(R.string.unit_hour)
                        +avgTime%60+AppApplication.getContext().getResources().getString(R.string.unit_minute);

            }
            // Steps back before the week check, so the label of a new week is taken from the first
            // day that belongs to it.
            start.add(Calendar.DAY_OF_MONTH,-1);




            // After 7 days a new week is opened and the totals are reset. The new week's avgTime
            // is left as the WeekSleep default until one of its days has a record.
            if(j%7==0){
                 curWeekSleep = new WeekSleep();
                 curWeekSleep.label=getWeekLabel(start);
                weekSleeps.add(curWeekSleep);
                total_min=0;
                total_count=0;
            }


        }

        // Iterates from the end so that removing an entry does not skip the next one. In this
        // method avgTime is set only for the first week and for weeks with at least one record, so
        // any other week is dropped if its default avgTime is empty.
        for(int i=weekSleeps.size()-1;i>=0;i--){
            WeekSleep w=weekSleeps.get(i);
            if(TextUtils.isEmpty(w.avgTime)){
                weekSleeps.remove(w);
            }
        }

    }

    /**
     * Splits total minutes into hours and remainder. For example, 455 gives 7 hours 35 minutes,
     * with no zero padding.
     */
    private String formattime(HealthSleep healthSleep) {
        return healthSleep.getTotalSleepMinutes()/60 + AppApplication.getContext().getResources().getString(R.string.unit_hour)
                +healthSleep.getTotalSleepMinutes()%60+AppApplication.getContext().getResources().getString(R.string.unit_minute);

    }


    private SleepDetailVO get() {
        // Empties the inherited dates list before this window's walk repeats the labelling.
        dates.clear();
        // endDate is the earlier bound here, because the walk below runs forward from endDate to
        // startDate.
        List<HealthSleep> healthSleepList = AppApplication.getInstance().getDaoSession().getHealthSleepDao().queryBuilder()
                .where(HealthSleepDao.Properties.Date.between(endDate.getTime(), startDate.getTime()))
                .orderDesc(HealthSleepDao.Properties.Date).build().list();


        Calendar start = Calendar.getInstance();

        // The walk starts late in the day at endDate and steps one day at a time while it is not
        // after startDate.
        start.setTime(endDate);
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 59);
        start.set(Calendar.SECOND, 59);

        List<HealthSleep> sleepInfoList = new ArrayList<>();
        LogUtil.d(timeType);

        HealthSleep totalHealthSleep = new HealthSleep();
        // index is the chart position passed to setDateLabel. size counts the days with sleep in
        // the bucket being built, and is used to average only over those days.
        int index = 0, size = 0;
        while (start.getTime().getTime() <= startDate.getTime()) {
            int year = start.get(Calendar.YEAR);
            int month = start.get(Calendar.MONTH) + 1;
            int day = start.get(Calendar.DAY_OF_MONTH);
            HealthSleep healthSleep = null;
            // For each record on the walk's day, the total is recomputed from raw items instead of
            // using the stored value.
            for (HealthSleep item : healthSleepList) {
                //找到当天的睡眠记录
                if (item.getYear() == year && item.getMonth() == month && item.getDay() ==day)    {
                    // Morning part of the night: items dated on the day itself with hour below 11.
                    HealthSleepItemDao   healthSleepItemDao = AppApplication.getInstance().getDaoSession().getHealthSleepItemDao();
                    List<HealthSleepItem>  healthSleepItemLst = healthSleepItemDao
                            .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(year),
                                    HealthSleepItemDao.Properties.Month.eq(month),
                                    HealthSleepItemDao.Properties.Day.eq(day),HealthSleepItemDao.Properties.Hour.lt(11))
                            .orderDesc(HealthSleepItemDao.Properties.Date).build().list();


                    // Null guard, so the merge below can always call addAll.
                    if (healthSleepItemLst == null)
                        healthSleepItemLst = new ArrayList<>();

                    int before_year,before_month,before_day;
                    // Clone, so stepping back a day does not move the walk's calendar. add(-1)
                    // also rolls the month and year, for example from 1 March back to the last day
                    // of February.
                    Calendar before_date=(Calendar)start.clone();
                    before_date.add(Calendar.DAY_OF_MONTH,-1);
                    before_year = before_date.get(Calendar.YEAR);
                    before_month = before_date.get(Calendar.MONTH) + 1;
                    before_day=before_date.get(Calendar.DAY_OF_MONTH);

                    // Evening part of the night: the previous day's items from hour 21 on.
                    List<HealthSleepItem>  beforeSleepItemLst = healthSleepItemDao
                            .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(before_year),
                                    HealthSleepItemDao.Properties.Month.eq(before_month),
                                    HealthSleepItemDao.Properties.Day.eq(before_day),HealthSleepItemDao.Properties.Hour.ge(21))
                            .orderDesc(HealthSleepItemDao.Properties.Date).build().list();



                    // Previous evening first, then the morning, so the merged list spans the whole
                    // night.
                    List<HealthSleepItem>  healthSleepItemTDLst = new ArrayList<>();
                    healthSleepItemTDLst.addAll(beforeSleepItemLst);
                    healthSleepItemTDLst.addAll(healthSleepItemLst);


                    int total_min=0;


                    // Sums offsetMinute for statuses 1 through 5. Items with any other status add
                    // nothing.
                    for(int k=0;k<healthSleepItemTDLst.size();k++){
                        HealthSleepItem hs = healthSleepItemTDLst.get(k);
                        if((hs.getSleepStatus()== 1 || hs.getSleepStatus()== 3||hs.getSleepStatus()== 2||hs.getSleepStatus()==5||hs.getSleepStatus()==4)){
                            total_min+= hs.getOffsetMinute();
                        }
                    }



                    // A night summing to zero counts as no sleep. Otherwise the loaded record's
                    // total is overwritten on the object, with no update call made here. Its deep,
                    // light and wake fields keep their stored values.
                    if(total_min==0){
                        healthSleep = null;
                    }else{
                        item.setTotalSleepMinutes(total_min);
                        healthSleep = item;
                    }

                }
            }

            // An empty HealthSleep is used so that every day of the window still feeds an entry or
            // a bucket.
            if (healthSleep == null){
                healthSleep = new HealthSleep();
            }

            switch (timeType) {
                // One entry per day, labelled with monthDayFormat. index advances every day.
                case ONE_MONTH:
                    setDateLabel(index, start, 0);

                    healthSleep.setRemark(monthDayFormat.format(start.getTime()));
                    sleepInfoList.add(healthSleep);
                    index++;
                    break;
                case SIX_MONTH:
                    // Only days with a positive total count toward size, so empty days add to the
                    // sums but not to the divisor.
                    if(healthSleep.getTotalSleepMinutes()>0){
                        ++size;
                    }
                    totalHealthSleep.setTotalSleepMinutes(totalHealthSleep.getTotalSleepMinutes() + healthSleep.getTotalSleepMinutes());
                    totalHealthSleep.setDeepSleepMinutes(totalHealthSleep.getDeepSleepMinutes() + healthSleep.getDeepSleepMinutes());
                    totalHealthSleep.setLightSleepMinutes(totalHealthSleep.getLightSleepMinutes() + healthSleep.getLightSleepMinutes());
                    totalHealthSleep.setWakeMunutes(totalHealthSleep.getWakeMunutes() + healthSleep.getWakeMunutes());
                    totalHealthSleep.setSleepstartedTimeM(totalHealthSleep.getSleepstartedTimeM() + healthSleep.getSleepstartedTimeM());
                    totalHealthSleep.setSleepMinutes(totalHealthSleep.getSleepMinutes() + healthSleep.getSleepMinutes());



                    setDateLabel(index, start, 0);
                    // When isWeek closes a week, the week's entry holds each field averaged over
                    // days with sleep. For example, 1350 minutes over 3 sleeping days gives 450.
                    // If size is 0 the entry is left blank and no division happens.
                    if (isWeek(index, start)) {
                        HealthSleep pack = new HealthSleep();
                        if(size!=0){
                            pack.setTotalSleepMinutes(totalHealthSleep.getTotalSleepMinutes()/size);
                            pack.setDeepSleepMinutes(totalHealthSleep.getDeepSleepMinutes()/size);
                            pack.setLightSleepMinutes(totalHealthSleep.getLightSleepMinutes()/size);
                            pack.setSleepstartedTimeM(totalHealthSleep.getSleepstartedTimeM()/size);
                            pack.setWakeMunutes(totalHealthSleep.getWakeMunutes()/size);
                            pack.setSleepMinutes(totalHealthSleep.getSleepMinutes()/size);
                        }
                        pack.setRemark(getWeekLabel(start));
                        sleepInfoList.add(pack);


                        // The accumulators are reset so the next week starts from zero.
                        totalHealthSleep.setTotalSleepMinutes(0);
                        totalHealthSleep.setDeepSleepMinutes(0);
                        totalHealthSleep.setLightSleepMinutes(0);
                        totalHealthSleep.setWakeMunutes(0);
                        totalHealthSleep.setSleepstartedTimeM(0);
                        totalHealthSleep.setSleepMinutes(0);
                        size=0;

                    }
                    // In six-month mode index advances every day, not once per emitted week.
                    ++index;
                    break;
                    case YEAR:

                        if(healthSleep.getTotalSleepMinutes()>0){
                            ++size;
                        }
                        totalHealthSleep.setTotalSleepMinutes(totalHealthSleep.getTotalSleepMinutes() + healthSleep.getTotalSleepMinutes());
                        totalHealthSleep.setDeepSleepMinutes(totalHealthSleep.getDeepSleepMinutes() + healthSleep.getDeepSleepMinutes());
                        totalHealthSleep.setLightSleepMinutes(totalHealthSleep.getLightSleepMinutes() + healthSleep.getLightSleepMinutes());
                        totalHealthSleep.setWakeMunutes(totalHealthSleep.getWakeMunutes() + healthSleep.getWakeMunutes());
                        totalHealthSleep.setSleepstartedTimeM(totalHealthSleep.getSleepstartedTimeM() + healthSleep.getSleepstartedTimeM());
                        totalHealthSleep.setSleepMinutes(totalHealthSleep.getSleepMinutes() + healthSleep.getSleepMinutes());

                        // startDate at midnight, used to detect the window's last day so that a
                        // partial final month is still emitted.
                        Calendar start2 = Calendar.getInstance();
                        start2.setTime(startDate);
                        start2.set(Calendar.HOUR_OF_DAY, 0);
                        start2.set(Calendar.MINUTE, 0);
                        start2.set(Calendar.SECOND, 0);
                        start2.set(Calendar.MILLISECOND, 0);


                        // month-1 turns the 1-based month back into Calendar's 0-based month. A
                        // bucket closes on the last day of a month or on the window's last day.
                        if (isEndMonth(year, month-1, day) || isDateEquals(start.getTime(),start2.getTime())) {
                            LogUtil.d(totalHealthSleep.toString());


                            // setDateLabel is called only when a month closes, so in year mode
                            // index counts months.
                            setDateLabel(index, start, month);
                            HealthSleep pack = new HealthSleep();

                            pack.setRemark(yearMonthFormat.format(start.getTime()));
                            if(size!=0){
                                pack.setTotalSleepMinutes(totalHealthSleep.getTotalSleepMinutes()/size);
                                pack.setDeepSleepMinutes(totalHealthSleep.getDeepSleepMinutes()/size);
                                pack.setLightSleepMinutes(totalHealthSleep.getLightSleepMinutes()/size);
                                pack.setSleepstartedTimeM(totalHealthSleep.getSleepstartedTimeM()/size);
                                pack.setWakeMunutes(totalHealthSleep.getWakeMunutes()/size);
                                pack.setSleepMinutes(totalHealthSleep.getSleepMinutes()/size);
                            }
                            sleepInfoList.add(pack);

                            totalHealthSleep.setTotalSleepMinutes(0);
                            totalHealthSleep.setDeepSleepMinutes(0);
                            totalHealthSleep.setLightSleepMinutes(0);
                            totalHealthSleep.setWakeMunutes(0);
                            totalHealthSleep.setSleepstartedTimeM(0);
                            totalHealthSleep.setSleepMinutes(0);
                            ++index;
                            size=0;

                        }
                        break;
            }
            // Moves the walk forward one day.
            start.add(Calendar.DAY_OF_MONTH, 1);

        }


        int countWithSleep=0;
        LogUtil.d("size:"+sleepInfoList.size());
        LogUtil.d(Arrays.toString(dates.toArray()));
        SleepDetailVO vo = new SleepDetailVO();
        vo.dates = dates;
        // The main summary comes from the inherited getByDate. Its healthSleep is replaced below.
        vo.mainVO = getByDate();

        HealthSleep packHealth = new HealthSleep();

        // Sums all emitted entries and counts those with any sleep.
        for(int i = 0;i<sleepInfoList.size();i++){
            HealthSleep item = sleepInfoList.get(i);
            packHealth.setSleepMinutes(packHealth.getSleepMinutes()+item.getSleepMinutes());
            packHealth.setWakeMunutes(packHealth.getWakeMunutes()+item.getWakeMunutes());
            packHealth.setSleepstartedTimeM(packHealth.getSleepstartedTimeM()+item.getSleepstartedTimeM());
            packHealth.setLightSleepMinutes(packHealth.getLightSleepMinutes()+item.getLightSleepMinutes());
            packHealth.setDeepSleepMinutes(packHealth.getDeepSleepMinutes()+item.getDeepSleepMinutes());
            packHealth.setTotalSleepMinutes(packHealth.getTotalSleepMinutes()+item.getTotalSleepMinutes());
            if(item.getTotalSleepMinutes()>0){
                countWithSleep++;
            }
        }
        vo.sleepList = sleepInfoList;
        // Averages only over entries with sleep. For example, totals of 420, 0 and 480 give 900/2
        // = 450. In the six-month and year modes the entries are already bucket averages, so each
        // week or month weighs the same.
        if(countWithSleep>0){
            packHealth.setSleepMinutes(packHealth.getSleepMinutes()/countWithSleep);
            packHealth.setWakeMunutes(packHealth.getWakeMunutes()/countWithSleep);
            packHealth.setSleepstartedTimeM(packHealth.getSleepstartedTimeM()/countWithSleep);
            packHealth.setLightSleepMinutes(packHealth.getLightSleepMinutes()/countWithSleep);
            packHealth.setDeepSleepMinutes(packHealth.getDeepSleepMinutes()/countWithSleep);
            packHealth.setTotalSleepMinutes(packHealth.getTotalSleepMinutes()/countWithSleep);
        }
        vo.mainVO.healthSleep = packHealth;

        vo.weekSleeps = weekSleeps;

        return vo;
    }

    /**
     * Does not call getWeekSleep, so the returned weekSleeps is whatever the last rebuild left.
     */
    public SleepDetailVO getOneMonth() {
        setOneMonth();
        return get();
    }



    /**
     * Only DAY is computed here. The other period types are delegated to get. For DAY, sleep
     * minutes are split into four buckets: status 1 into sleepstartedTimeM, 3 into deep, 2 into
     * light and 4 into wake.
     */
    public SleepDetailVO getDetail() {

        LogUtil.d("index:" + index + ",date:" + dateFormat.format(currentDate) + "detailTimeType:" + timeType.toString());

        SleepDetailVO vo = new SleepDetailVO();
       List<HealthSleep> healthSleepList = new ArrayList<>();

        HealthSleepItemDao   healthSleepItemDao = AppApplication.getInstance().getDaoSession().getHealthSleepItemDao();

        List<HealthSleepItem> healthSleepItemLst = healthSleepItemDao
                .queryBuilder().orderDesc(HealthSleepItemDao.Properties.Date).build().list();

        // vo.sleepList is this list, so the day's HealthSleep record added near the end shows up
        // in vo.
        vo.sleepList = healthSleepList;
        int total_min=0;
        int sleepstartedTimeM =0;
        int lightSleepM =0;
        int deepSleepM =0;
        int wakeTimeM=0;
        // The multi-period types return get() at once and never reach the mainVO update at the
        // bottom.
        switch (timeType) {
            case ONE_MONTH:
            case SIX_MONTH:
            case YEAR:
                return get();
            case DAY:


                // Morning items of the selected day with hour below 11, oldest first.
                List<HealthSleepItem> morningItems = healthSleepItemDao
                        .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(year),
                                HealthSleepItemDao.Properties.Month.eq(month),
                                HealthSleepItemDao.Properties.Day.eq(day),HealthSleepItemDao.Properties.Hour.lt(11))
                        .orderAsc(HealthSleepItemDao.Properties.Date).build().list();
                // When such morning items exist, the night is taken by hour filters. Otherwise the
                // fixed ten-minute slot layout in the else branch is used.
                if (morningItems != null && morningItems.size() > 0) {
                    int before_year,before_month,before_day;
                    Calendar before_date=(Calendar)calendar.clone();
                    // Sets the clone's day to day-1. With Calendar's default leniency, day 0 rolls
                    // back to the last day of the previous month.
                    before_date.set(Calendar.DAY_OF_MONTH,day-1);
                    before_year = before_date.get(Calendar.YEAR);
                    before_month = before_date.get(Calendar.MONTH) + 1;
                    before_day=before_date.get(Calendar.DAY_OF_MONTH);

                    // The previous evening, hour 21 on, oldest first.
                    List<HealthSleepItem> eveningItems = healthSleepItemDao
                            .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(before_year),
                                    HealthSleepItemDao.Properties.Month.eq(before_month),
                                    HealthSleepItemDao.Properties.Day.eq(before_day),HealthSleepItemDao.Properties.Hour.ge(21))
                            .orderAsc(HealthSleepItemDao.Properties.Date).build().list();


                    // Evening first, then morning, giving chronological order for the chart.
                    List<HealthSleepItem> nightItems = new ArrayList<>();
                    nightItems.addAll(eveningItems);
                    nightItems.addAll(morningItems);





                    HealthSleepItem sleepItem;
                    // Status 5 is not counted here, although get includes it in its totals.
                    for (int i = 0; i < nightItems.size(); i++) {
                        sleepItem = nightItems.get(i);
                        if((sleepItem.getSleepStatus()== 1 || sleepItem.getSleepStatus()== 3
                                || sleepItem.getSleepStatus()== 2|| sleepItem.getSleepStatus()==4)){

                            if(sleepItem.getSleepStatus()== 1){
                                sleepstartedTimeM+= sleepItem.getOffsetMinute();
                            }else if(sleepItem.getSleepStatus()== 3){
                                deepSleepM+= sleepItem.getOffsetMinute();
                            }else if(sleepItem.getSleepStatus()== 2){
                                lightSleepM+= sleepItem.getOffsetMinute();
                            }else if(sleepItem.getSleepStatus()== 4){
                                wakeTimeM+= sleepItem.getOffsetMinute();
                            }

                            // The chart label is the item's own timestamp as HH:mm.
                            Date date = new Date(sleepItem.getDate());

                            SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
                            String time = DateUtil.format(timeFormat, date);

                            // The index is the position in nightItems, including skipped items, so
                            // indexes can have gaps.
                            sleepItem.setIndex(i);
                            sleepItem.setSleeptime(time);
                            vo.sleepItemList.add(sleepItem);

                        }



                    }


                } else {

                    // Fallback: all items of the selected day and of the previous day, oldest
                    // first, with no hour filter.
                    healthSleepItemLst = healthSleepItemDao
                            .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(year),
                                    HealthSleepItemDao.Properties.Month.eq(month),
                                    HealthSleepItemDao.Properties.Day.eq(day)).orderAsc(HealthSleepItemDao.Properties.Date)
                            .build().list();
                    if (healthSleepItemLst != null && healthSleepItemLst.size() > 0) {
                        int year_before,month_before,day_before;
                        Calendar before_date=(Calendar)calendar.clone();
                        before_date.set(Calendar.DAY_OF_MONTH,day-1);
                        year_before = before_date.get(Calendar.YEAR);
                        month_before = before_date.get(Calendar.MONTH) + 1;
                        day_before=before_date.get(Calendar.DAY_OF_MONTH);


                        List<HealthSleepItem> beforehealthSleepItemLst = healthSleepItemDao
                                .queryBuilder().where(HealthSleepItemDao.Properties.Year.eq(year_before),
                                        HealthSleepItemDao.Properties.Month.eq(month_before),
                                        HealthSleepItemDao.Properties.Day.eq(day_before)).orderAsc(HealthSleepItemDao.Properties.Date)
                                .build().list();






                        List<HealthSleepItem> healthSleepItems = new ArrayList<>();

                        total_min=0;


                        // 以10分钟为一格，前18格(21点到24点)取前一天的数据
                        for(int i=0;i<84;i++){
                            // 84 slots of 10 minutes cover 14 hours: 18 slots from 21:00 to 24:00
                            // taken from the previous day, then 66 slots after midnight.
                            HealthSleepItem hs;
                             if(i<18){

                                 // Takes the previous day's last 18 items in order. If that day
                                 // has fewer than 18 items, every evening slot gets an empty item.
                                 if(beforehealthSleepItemLst!=null&&i<beforehealthSleepItemLst.size()){
                                     if(beforehealthSleepItemLst.size()>=18){
                                         hs=beforehealthSleepItemLst.get(beforehealthSleepItemLst.size()-18+i);
                                     }else{
                                         hs=new HealthSleepItem();
                                     }

                                 }else{
                                     hs=new HealthSleepItem();

                                 }


                             }else{
                                 // Slots 18 to 83 take the day's first 66 items by position, not
                                 // by their timestamps.
                                 if(i-18<healthSleepItemLst.size()){
                                     hs=healthSleepItemLst.get(i-18);
                                 }else{
                                     hs=new HealthSleepItem();
                                 }
                             }

                            if((hs.getSleepStatus()== 1 || hs.getSleepStatus()== 3||hs.getSleepStatus()== 2||hs.getSleepStatus()==4)){

                                if(hs.getSleepStatus()== 1){
                                    sleepstartedTimeM+= hs.getOffsetMinute();
                                }else if(hs.getSleepStatus()== 3){
                                    deepSleepM+= hs.getOffsetMinute();
                                }else if(hs.getSleepStatus()== 2){
                                    lightSleepM+= hs.getOffsetMinute();
                                }else if(hs.getSleepStatus()== 4){
                                    wakeTimeM+= hs.getOffsetMinute();
                                }

                                String time;

                                // The label comes from the slot number. i=3 gives 1290 minutes,
                                // "21:30". i=18 gives 1440, "24:0". i=25 gives 70, "1:10". Minutes
                                // are not zero padded before CommonUtil.timeFormatter applies the
                                // 12 or 24 hour setting.
                                if(i<=18){
                                    int min_temp = i*10+21*60;
                                    time = min_temp/60+":"+min_temp%60 ;
                                }else{
                                    int min_temp = (i-18)*10;
                                    time = min_temp/60+":"+min_temp%60 ;

                                }


                                // Here the index is the slot number.
                                hs.setIndex(i);
                                hs.setSleeptime(CommonUtil.timeFormatter(time, CommonUtil.is24Hour(), AppApplication.getContext()));
                                vo.sleepItemList.add(hs);

                            }

                        }




                    }




                }
                // The axis runs from the first to the last charted item's time. With no items,
                // five fixed labels from 21:00 to 11:00 are used.
                if(vo.sleepItemList.size()>0){

                    vo.dates.add(vo.sleepItemList.get(0).getSleeptime());
                    vo.dates.add(vo.sleepItemList.get(vo.sleepItemList.size()-1).getSleeptime());

                }else{
                    vo.dates.add("21:00");
                    vo.dates.add("24:00");
                    vo.dates.add("04:00");
                    vo.dates.add("08:00");
                    vo.dates.add("11:00");
                }


                // The day's total is the sum of the four buckets, wake time included.
                total_min = sleepstartedTimeM+deepSleepM+lightSleepM+0+wakeTimeM;

                // The newest stored HealthSleep record for the day, if any, is put into
                // vo.sleepList.
                List<HealthSleep> healthSleepTemp = AppApplication.getInstance().getDaoSession().getHealthSleepDao()
                        .queryBuilder().where(HealthSleepDao.Properties.Year.eq(year),
                                HealthSleepDao.Properties.Month.eq(month),
                                HealthSleepDao.Properties.Day.eq(day)).orderDesc(HealthSleepDao.Properties.Date).build().list();
                if(healthSleepTemp!=null&& healthSleepTemp.size()>0){
                    healthSleepList.add(healthSleepTemp.get(0));
                }

                break;
        }
        LogUtil.d("size:"+vo.sleepItemList.size());
        LogUtil.d(Arrays.toString(vo.dates.toArray()));


        // The day's bucket totals are written into the inherited mainVO, which is then attached to
        // vo.
        mainVO.healthSleep.setTotalSleepMinutes(total_min);
        mainVO.healthSleep.setSleepstartedTimeM(sleepstartedTimeM);
        mainVO.healthSleep.setDeepSleepMinutes(deepSleepM);
        mainVO.healthSleep.setLightSleepMinutes(lightSleepM);
        mainVO.healthSleep.setSleepstartedTimeM(sleepstartedTimeM);
        mainVO.healthSleep.setWakeMunutes(wakeTimeM);
        vo.mainVO = mainVO;
        // The same shared weekSleeps list object is attached to the day view as well.
        vo.weekSleeps = weekSleeps;
        LogUtil.d(Arrays.toString(vo.weekSleeps.toArray()));

        return vo;
    }


}
