/*
 * Reassembles a multi-packet BLE health history transfer into one day's step and sleep records and
 * stores them through greenDAO. It also maps a single live-totals packet onto today's step
 * summary. init reads the payload length from the first packet and works out how many 20-byte
 * packets the transfer spans. receiverHistory collects each following packet in the shared datas
 * list and, once that count is reached, hands the list to handlerHistory. handlerHistory joins the
 * packets, decodes a header of date and slot length, walks two-byte slots through the day and
 * replaces the stored rows for that date. init must run first for each transfer, since it resets
 * the buffer and the expected count.
 */
package com.valvavia.android.util.ble;

import android.util.Log;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.gen.HealthSleepDao;
import com.valvavia.android.greendao.gen.HealthSleepItemDao;
import com.valvavia.android.greendao.gen.HealthSportDao;
import com.valvavia.android.greendao.gen.HealthSportItemDao;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.ProDbUtils;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.StringUtils;
import com.valvavia.android.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class HealthDataHandler {

    /**
     * Packets of the current transfer in arrival order; element 0 is the header packet from init,
     * which handlerHistory reads the header from.
     */
    List<byte[]> datas = new ArrayList<>();

    /**
     * Packet count the current transfer should reach, set by init and compared against the list
     * size in receiverHistory.
     */
    int dataIndex = 0;

    public void init(byte[] packet){
        datas.clear();
        // Bytes 1 and 2 hold the payload length; the code adds 4 to it before splitting the total
        // into 20-byte packets.
        byte[] length = Arrays.copyOfRange(packet,1,3);
        int  size  = ByteDataConvertUtil.bytesToInt(length);
        size +=4;
        // Ceiling division: a length of 56 gives 60 and exactly 3 packets, while a length of 57
        // gives 61 and 4 packets.
        if (size%20==0) {
            dataIndex = size/20;
         } else {
            dataIndex = size/20+1;
        }
        // The header packet counts toward dataIndex, so a transfer of 3 packets completes after
        // two calls to receiverHistory.
        datas.add(packet);
    }

    public HandlerBleDataResult receiverHistory(byte[] packet){
        datas.add(packet);
        HandlerBleDataResult result = new HandlerBleDataResult();
        // Completion needs exact equality, so packets arriving past the expected count never
        // trigger decoding again until the next init.
        result.isComplete = datas.size() == dataIndex;
        if (result.isComplete) {
            // Decoding and all database writes run within this call on the caller's thread; the
            // returned value is not kept.
            handler(datas);
        }
        // hasNext is true in every case, whether or not the transfer has completed.
        result.hasNext = true;
        return result;
    }

    /**
     * Builds today's step summary from one live packet. The three 4-byte totals at bytes 4-7, 8-11
     * and 12-15 are copied onto today's stored HealthSport, or onto a new one if today has none,
     * along with today's date fields. The entity goes back to the caller; this method does not
     * write it to the database.
     */
    public HealthSport handlerCurrent(byte[] packet){
        //开始读取数据
        byte type =packet[3];
        //查询userBean 信息
        UserBean userBean = AppApplication.getInstance().getUserBean();
        int stepCurrent = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(packet, 4, 8));
        int calroyCurrent = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(packet, 8, 12));
        int distanceCurrent = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(packet, 12, 16));
        int[] todayYearMonthDay = DateUtil.todayYearMonthDay();
        HealthSport healthSport = null;
        // Looks up today's row by year, month and day; unique() expects at most one match.
        healthSport  = AppApplication.getInstance().getDaoSession().getHealthSportDao().queryBuilder()
                .where(HealthSportDao.Properties.Year.eq(todayYearMonthDay[0]),
                        HealthSportDao.Properties.Month.eq(todayYearMonthDay[1]),
                        HealthSportDao.Properties.Day.eq(todayYearMonthDay[2]))
                .orderDesc(HealthSportDao.Properties.Date).build().unique();
        if (healthSport == null) {
            healthSport = new HealthSport();
        }
        healthSport.setTotalCalory(calroyCurrent);
        healthSport.setTotalStepCount(stepCurrent);
        healthSport.setTotalDistance(distanceCurrent);
        healthSport.setDate(ProDbUtils.getDate(todayYearMonthDay[0], todayYearMonthDay[1], todayYearMonthDay[2]).getTime());
        healthSport.setYear(todayYearMonthDay[0]);
        healthSport.setMonth(todayYearMonthDay[1]);
        healthSport.setDay(todayYearMonthDay[2]);
        return healthSport;
    }

    private Object handler(List<byte[]> packet) {
        return handlerHistory(packet);
    }

    /**
     * Any exception inside the try is printed and swallowed, so a bad transfer stops parsing at
     * that point, with any database writes already made kept.
     */
    private List<HealthSportItem> handlerHistory(List<byte[]> packets) {
        List<HealthSportItem> items = new ArrayList<>();
        try{
            byte[] packet = packets.get(0);
            // Each packet is placed at a 20-byte stride, so offsets into allBytes match offsets
            // across the whole transfer; a short last packet leaves zero bytes at the end.
            byte[] allBytes= new byte[packets.size()*20];
            for (int i=0;i<packets.size();i++) {
                byte[] p = packets.get(i);
                for (int j=0;j<p.length;j++) {
                    allBytes[i*20+j] = p[j];
                }
            }
            //---------以下开始解析数据------------
            //读取数据长度
            byte[] length = Arrays.copyOfRange(packet,1,3);
            // totalLength is only logged; the slot loop is bounded by allBytes and by the number
            // of slots in a day.
            int totalLength = ByteDataConvertUtil.bytesToInt(length);
            byte type =packet[3];
            // Header layout: bytes 4-5 hold the year, 6 the month, 7 the day and 8 the minutes per
            // slot.
            byte[] year = Arrays.copyOfRange(packet,4,6);
            int y = ByteDataConvertUtil.bytesToInt(year);
            int m = packet[6];
            int d = packet[7];
            // A zero period, or one above 60, makes 1440/period or 60/period divide by zero, and
            // the catch below then ends the whole parse.
            int period = packet[8];

            int[] todayYearMonthDay = DateUtil.todayYearMonthDay();

            LogUtil.d("length:"+totalLength, Constants.SYCN_PATH);
            LogUtil.d("total:"+totalLength/20, Constants.SYCN_PATH);
            LogUtil.d("****************步数睡眠详情数据,type:"+type+",year:"+y+",month:"+m+",day:"+d+",period:"+period+"*************", Constants.SYCN_PATH);
            // Only year, month and day are set, so the date stored on the day's sleep and sport
            // summaries keeps the current time of day.
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR,y);
            calendar.set(Calendar.MONTH,m-1);
            calendar.set(Calendar.DAY_OF_MONTH,d);

            List<HealthSportItem> sportItems = new ArrayList<>();
            List<HealthSleepItem> sleepItems = new ArrayList<>();

            HealthSleep healthSleep = new HealthSleep();
            healthSleep.setDate(calendar.getTime().getTime());
            healthSleep.setYear(y);
            healthSleep.setMonth(m);
            healthSleep.setDay(d);
            boolean inSleep =false;
            //总步数

            int totalStep = 0;
            int index=0;
            UserBean userBean = AppApplication.getInstance().getUserBean();

            // i advances two bytes per slot from offset 9; the i+11 bound keeps both slot bytes
            // inside allBytes, and index counts the slots taken.
            for(int i=0;i+11<allBytes.length;i+=2){
                // With period 15 a day holds 1440/15 = 96 slots, so at most 96 slots are decoded.
                if(index>=1440/period){break;}   //超出了这天的睡眠，则直接break退出循环
                byte[] stepData = Arrays.copyOfRange(allBytes,9+i,11+i);
                // Slots arrive low byte first; swapping the two bytes before hex parsing gives the
                // 16-bit value, so bytes 0x03, 0xF2 give 0xF203.
                String hex =  ByteDataConvertUtil.bytesToHexString2(new byte[]{stepData[1],stepData[0]});
                int slot = Integer.parseInt(hex,16);

                //高4位为15时为睡眠数据（其后4位为睡眠类型），否则低12位为步数
                String bin = Long.toBinaryString(slot);
                // The binary digits are read as a decimal number and zero-padded to 16 places, so
                // the substrings below line up with bit positions.
                bin = StringUtils.format("%016d", Long.parseLong(bin));
                // Example: 0xF203 pads to 1111001000000011, giving flag 15 and a sleep slot of
                // type 2; 0x0123 gives flag 0 and 291 steps.
                int offsetPeriodFlag = Integer.parseInt(bin.substring(0,4),2);
                int offset = Integer.parseInt(bin.substring(4),2);
                HealthSportItem healthSportItem =new HealthSportItem();
                healthSportItem.setYear(y);
                healthSportItem.setMonth(m);
                healthSportItem.setDay(d);

                Calendar ca = Calendar.getInstance();
                ca.set(Calendar.YEAR, y);
                ca.set(Calendar.MONTH, m - 1);
                ca.set(Calendar.DAY_OF_MONTH, d);
                // Slot index to clock time: with period 15 there are 4 slots per hour, so index 37
                // is hour 9, minute 15.
                ca.set(Calendar.HOUR_OF_DAY, (index / (60 / period)));
                ca.set(Calendar.MINUTE, (index%(60/period))*period);
                ca.set(Calendar.SECOND,0);
                healthSportItem.setHour((index/(60/period)));
                healthSportItem.setMinute(index%(60/period)*period);
                healthSportItem.setDate(ca.getTimeInMillis());

                HealthSleepItem itemSleep = new HealthSleepItem();
                itemSleep.setHour((index/(60/period)));
                itemSleep.setMinuter(index%(60/period)*period);
                itemSleep.setDate(ca.getTime().getTime());
                itemSleep.setYear(y);
                itemSleep.setMonth(m);
                itemSleep.setDay(d);
                itemSleep.setSleeptime("");
                // Every slot yields both a sport item and a sleep item; a sleep slot leaves the
                // sport item's step fields unset and a step slot leaves the sleep status unset.
                if(offsetPeriodFlag == 15){   //睡眠数据
                    int sleepType = Integer.parseInt(bin.substring(4,8),2);
                    //1小睡 2 浅睡 3 深睡 4 清醒 5 眼部活动
                    itemSleep.setSleepStatus(sleepType);
                    itemSleep.setOffsetMinute(period);
                    if (!inSleep) {
                        //开始睡眠的时间
                        int startTime = index*period;
                        // Only the first sleep slot of the day sets the start; index 88 with
                        // period 15 is 1320 minutes, which is 22:00.
                        healthSleep.setSleepstartedTimeH(startTime/60);
                        healthSleep.setSleepstartedTimeM(startTime%60);
                        inSleep = true;
                    }
                    // Each of the five listed types adds one period to its own total and to the
                    // overall total; any other value adds nothing, so a day with only such values
                    // keeps totalSleepMinutes at zero.
                    switch (sleepType){
                        case 1:
                            healthSleep.setSleepMinutes(healthSleep.getSleepMinutes()+period);
                            healthSleep.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes()+period);
                            break;
                        case 2:
                            healthSleep.setLightSleepMinutes(healthSleep.getLightSleepMinutes()+period);
                            healthSleep.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes()+period);
                            break;
                        case 3:
                            healthSleep.setDeepSleepMinutes(healthSleep.getDeepSleepMinutes()+ period);
                            healthSleep.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes() + period);
                            break;
                        case 4:
                            healthSleep.setWakeMunutes(healthSleep.getWakeMunutes() + period);
                            healthSleep.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes() + period);
                            break;
                        case 5:
                            healthSleep.setEyeMinutes(healthSleep.getEyeMinutes() + period);
                            healthSleep.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes() + period);
                            break;
                    }
                }else{ //运动数据
                    // Any flag other than 15 counts as steps taken from the low 12 bits, with the
                    // top 4 bits dropped.
                    totalStep+=offset;
                    // Example: step distance 70, weight 60 and 100 steps give
                    // 70*60*100*0.78/100000 = 3.276.
                    float calory =(float)(userBean.getStepDistance()*userBean.getWeight()*offset*0.78/100000);
                    Log.d("FF43432","cal:"+calory+
                            "  userBean.getStepDistance():"+userBean.getStepDistance()+"  userBean.getWeight():"+userBean.getWeight()+ "  step:"+offset);
                    float distance = userBean.getStepDistance()*offset/100;
                    healthSportItem.setStepCount(offset);
                    healthSportItem.setCalory(calory);
                    healthSportItem.setDistance(distance);
                }
                Log.d("FF4343444","item:"+healthSportItem.getCalory());
                sportItems.add(healthSportItem);
                index++;
                sleepItems.add(itemSleep);
            }
            // Day totals come from the summed steps with the same formulas, not from adding the
            // per-slot float values.
            HealthSport healthSport =new HealthSport();
            healthSport.setDate(calendar.getTime().getTime());
            healthSport.setYear(y);
            healthSport.setMonth(m);
            healthSport.setDay(d);

            float calory =(float)(userBean.getStepDistance()*userBean.getWeight()*totalStep*0.78/100000);
            float distance = userBean.getStepDistance()*totalStep/100;
            healthSport.setTotalCalory(calory);
            healthSport.setTotalDistance(distance);
            healthSport.setTotalStepCount(totalStep);
            HealthSportDao indicatorDao = AppApplication.getInstance().getDaoSession().getHealthSportDao();
            HealthSport indicatorUnique = indicatorDao.queryBuilder().where(HealthSportDao.Properties.Year.eq(y)
                    , HealthSportDao.Properties.Month.eq(m)
                    , HealthSportDao.Properties.Day.eq(d)).unique();
            // The stored day is rewritten only when it is missing or its step total differs; a
            // matching total leaves both the summary and its per-slot items as they are.
            if (indicatorUnique == null || indicatorUnique.getTotalStepCount() != totalStep) {
                // Deleting by date before inserting keeps a single summary row and a single set of
                // slot items per day.
                indicatorDao.queryBuilder()
                        .where(HealthSportDao.Properties.Year.eq(y),HealthSportDao.Properties.Month.eq(m),HealthSportDao.Properties.Day.eq(d))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                indicatorDao.insert(healthSport);
                HealthSportItemDao itemDao = AppApplication.getInstance().getDaoSession().getHealthSportItemDao();
                itemDao.queryBuilder()
                        .where(HealthSportItemDao.Properties.Year.eq(y),HealthSportItemDao.Properties.Month.eq(m),HealthSportItemDao.Properties.Day.eq(d))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                itemDao.insertInTx(sportItems);
            }
            LogUtil.d("****************睡眠数据：" + healthSleep, Constants.SYCN_PATH);
            // Sleep rows are written only if at least one slot carried one of the five listed
            // sleep types.
            if (healthSleep.getTotalSleepMinutes() != 0) {
                HealthSleepDao indicatorSleepDao = AppApplication.getInstance().getDaoSession().getHealthSleepDao();
                indicatorSleepDao.queryBuilder().where(HealthSleepDao.Properties.Year.eq(y), HealthSleepDao.Properties.Month.eq(m), HealthSleepDao.Properties.Day.eq(d)).buildDelete().executeDeleteWithoutDetachingEntities();
                indicatorSleepDao.insert(healthSleep);
                //插入每个时间段的睡眠数据
                long lastSync = (long) SharePreferenceUtils.get(AppApplication.getContext(), "LAST_SYNCH_TIME", 0L);
                Calendar todayStart = Calendar.getInstance();
                todayStart.set(Calendar.HOUR_OF_DAY,0);
                todayStart.set(Calendar.MINUTE,0);
                todayStart.set(Calendar.SECOND,0);
                // Whole days between the start of today and the last sync; a last sync later than
                // that start gives zero or less, which is raised to 1.
                int days = (int) ((todayStart.getTimeInMillis()-lastSync)/(1000*3600*24));
                days = days>0?days:1;
                // Moving back by days lands on the date of the last sync, e.g. a sync three days
                // before today's start gives the date three days back.
                todayStart.add(Calendar.DAY_OF_YEAR,-days);
                HealthSleepItemDao itemSleepDao = AppApplication.getInstance().getDaoSession().getHealthSleepItemDao();
                //如果一次同步没有同步一周的数据，就不能使用删除sleep数据的方案
                if(days==7){
                    itemSleepDao.queryBuilder()
                            .where(HealthSleepItemDao.Properties.Year.eq(y),HealthSleepItemDao.Properties.Month.eq(m),HealthSleepItemDao.Properties.Day.eq(d))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    itemSleepDao.insertOrReplaceInTx(sleepItems);
                }
                else {
                    // Only the day that lies exactly days back from today is merged; Calendar
                    // months count from 0, hence the +1.
                    if (y == todayStart.get(Calendar.YEAR) && m == todayStart.get(Calendar.MONTH) + 1 && d == todayStart.get(Calendar.DAY_OF_MONTH)) {
                        List<HealthSleepItem> list = itemSleepDao.queryBuilder()
                                .where(HealthSleepItemDao.Properties.Year.eq(y), HealthSleepItemDao.Properties.Month.eq(m), HealthSleepItemDao.Properties.Day.eq(d))
                                .orderAsc(HealthSleepItemDao.Properties.Date).build().list();
                        // A day stored whole keeps its stored slots but the last 18, any other day
                        // its parsed ones, so that each slot stands once.
                        if (list != null && list.size() != sleepItems.size()) {
                            list = new ArrayList<>(sleepItems.subList(0, sleepItems.size() - 18));
                        } else if (list != null) {
                            list.subList(list.size() - 18, list.size()).clear();
                        }
                        if (list == null) {
                            itemSleepDao.insertInTx(sleepItems);
                        } else {
                            // Appends the last 18 parsed slots. With fewer than 18 parsed slots
                            // this throws, and the outer catch skips the rest of the sleep save.
                            for (int i = 0; i < 18; i++) {
                                list.add(sleepItems.get(sleepItems.size() + i - 18));
                            }
                            // The day's stored rows are removed so the merged list replaces them
                            // rather than adding to them.
                            itemSleepDao.queryBuilder()
                                    .where(HealthSleepItemDao.Properties.Year.eq(y), HealthSleepItemDao.Properties.Month.eq(m), HealthSleepItemDao.Properties.Day.eq(d))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            itemSleepDao.insertInTx(list);
                            itemSleepDao.insertOrReplaceInTx(list);
                        }
                    } else {
                        // Every other day has its stored sleep slots replaced by the parsed ones.
                        itemSleepDao.queryBuilder()
                                .where(HealthSleepItemDao.Properties.Year.eq(y), HealthSleepItemDao.Properties.Month.eq(m), HealthSleepItemDao.Properties.Day.eq(d))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        itemSleepDao.insertOrReplaceInTx(sleepItems);
                    }
                }
            }
            LogUtil.d("totalStep :" + totalStep, Constants.SYCN_PATH);
            LogUtil.d("****************步数睡眠解析完毕*************", Constants.SYCN_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;

    }
}
