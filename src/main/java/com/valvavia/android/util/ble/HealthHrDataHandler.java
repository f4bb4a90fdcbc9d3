/*
 * Reassembles a multi-packet heart-rate, blood-pressure and oxygen history from a BLE device and
 * stores one day of readings through greenDAO. It also decodes single-packet messages for the
 * current reading, the heart-rate range and the test switch. The caller passes the header packet
 * to init, which resets the buffer and works out how many packets to expect. Each later packet
 * goes to receiverHistory, which parses the whole buffer once that count is reached. Because the
 * buffer and count are instance fields, one handler follows one transfer at a time, and parsing
 * replaces rows already stored for the same year, month and day.
 */
package com.valvavia.android.util.ble;

import android.util.Log;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.greendao.bean.HealthBlood;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.gen.HealthBloodDao;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;
import com.valvavia.android.greendao.gen.HealthHeartRateDao;
import com.valvavia.android.greendao.gen.HealthHeartRateItemDao;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.HeartRateInterval;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.ProDbUtils;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class HealthHrDataHandler {
    /**
     * Packets of the current transfer in arrival order; element 0 is the header packet given to
     * init.
     */
    List<byte[]> datas = new ArrayList<>();
    /**
     * Number of 20-byte packets the transfer spans, including the header; it stays zero until init
     * runs.
     */
    int dataIndex = 0;

    public void init(byte[] value) {
        datas.clear();
        // Bytes 1..2 of the header hold the payload length. Adding four and rounding up to whole
        // 20-byte packets gives the count: length 96 gives size 100 and 5 packets, while length 97
        // gives 101 and 6.
        int dataSize = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 1, 3));
        int size = dataSize + 4;
        if (size % 20 == 0) {
            dataIndex = size / 20;
        } else {
            dataIndex = size / 20 + 1;
        }
        datas.add(value);
        LogUtil.d("数据长度:" + size + ",dataIndex:" + dataIndex);
    }

    public HandlerBleDataResult receiverHistory(byte[] value) {
        datas.add(value);
        LogUtil.d("receiverHistory:" + datas.size());
        // Parsing fires only when the size equals dataIndex exactly, so packets beyond that count
        // neither parse again nor report completion until init resets the buffer.
        if (datas.size() == dataIndex) {
            handler(datas);
        }
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        handlerBleDataResult.isComplete = datas.size() == dataIndex;
        // hasNext is true on every result, complete or not.
        handlerBleDataResult.hasNext = true;
        return handlerBleDataResult;
    }

    /**
     * Returns the parsed per-slot heart-rate items; receiverHistory ignores this value.
     */
    public Object handler(List<byte[]> values) {
        return handlerHistory(values);
    }

    /**
     * 获取当前心率数据
     *
     * @param value
     */
    public HealthHeartRate handlerCurrent(byte[] value) {
        // Reads bytes 4..7 as unsigned values: heart rate, then fz, sh and xy, which are stored as
        // fz, ss and oxygen. The target row is today's stored summary with the latest date if one
        // exists, or else a new row stamped with today and the current user. The row is returned
        // but not saved here.
        LogUtil.d("获取当前心率数据");
        // Masking with 0xff turns the signed byte into 0..255, so byte -56 reads as 200.
        int heartValue = value[4] & 0xff;
        int fz = value[5] & 0xff;
        int sh = value[6] & 0xff;
        int xy = value[7] & 0xff;
        LogUtil.d("heartValue:" + heartValue + ",fz:" + fz + ",sh:" + sh + ",xy:" + xy);
        int[] curDate = DateUtil.todayYearMonthDay();
        List<HealthHeartRate> healthHeartRates = AppApplication.getInstance().getDaoSession().getHealthHeartRateDao()
                .queryBuilder().where(HealthHeartRateDao.Properties.Year.eq(curDate[0])
                                , HealthHeartRateDao.Properties.Month.eq(curDate[1])
                                , HealthHeartRateDao.Properties.Day.eq(curDate[2]))
                .orderDesc(HealthHeartRateDao.Properties.Date).build().list();
        HealthHeartRate healthHeartRate = null;
        if (healthHeartRates == null || healthHeartRates.isEmpty()) {
            healthHeartRate = new HealthHeartRate();
            healthHeartRate.setDate(ProDbUtils.getDate(curDate[0], curDate[1], curDate[2]).getTime());
            healthHeartRate.setYear(curDate[0]);
            healthHeartRate.setMonth(curDate[1]);
            healthHeartRate.setDay(curDate[2]);
            healthHeartRate.setUserId(AppApplication.getInstance().getUserBean().getUserId());
        } else {
            healthHeartRate = healthHeartRates.get(0);
        }
        healthHeartRate.setSilentHeart(heartValue);
        healthHeartRate.setFz(fz);
        healthHeartRate.setSs(sh);
        healthHeartRate.setOxygen(xy);
        return healthHeartRate;
    }

    /**
     * 获取历史心率
     *
     * @param values
     */
    private List<HealthHeartRateItem> handlerHistory(List<byte[]> values) {
        // Flattens the packets, reads the header, then decodes four-byte slots from offset 9, each
        // tied to a time of day by its position. It builds per-slot heart-rate and blood items
        // plus one summary row for each. It returns the heart-rate items, or an empty list with
        // nothing written when the header is short or the period is rejected.
        List<HealthHeartRateItem> heartRateItems = new ArrayList<>();
        byte[] first = values.get(0);
        // The extremes start at zero, and the comparisons below also treat zero as not yet set, so
        // a day with no nonzero readings keeps every extreme at zero.
        int maxBloodFz = 0;
        int maxBloodSs = 0;
        int minBloodFz = 0;
        int minBloodSs = 0;
        int maxOxygen = 0;
        int minOxygen = 0;
        int totalBloodFz = 0;
        int totalBloodSs = 0;
        int bloodSize = 0;
        int totalOxygen = 0;
        int oxygenSize = 0;


        if (first == null || first.length < 9) {
            return heartRateItems;
        }
        // 将 valueLists 转换为一个新的 byte[] 数组
        byte[] allBytes = new byte[20 * values.size()];
        for (int i = 0; i < values.size(); i++) {
            byte[] valueList = values.get(i);
            int len = Math.min(valueList.length, 20);
            for (int j = 0; j < len; j++) {
                allBytes[i * 20 + j] = valueList[j];
            }
        }
        int dataSize = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(first, 1, 3));
        byte operateType = first[3];
        // The year is two bytes at 4..5; month, day and period are single signed bytes.
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(first, 4, 6));
        byte month = first[6];
        byte day = first[7];
        byte period = first[8];
        // The period is the slot length in minutes. Values outside 1..60 are rejected here, before
        // 1440 / period and 60 / period could divide by zero.
        if (period <= 0 || period > 60) {
            return heartRateItems;
        }

        LogUtil.d("***************心率血压解析数据 length:" + dataSize + ",总条数:" + (dataSize / 20) + ",操作类型:" + operateType + ",年:" + year + ",月:" + month + ",日:" + day + ",周期:" + period + "********", Constants.SYCN_PATH);

        HealthHeartRateDao heartRateDao = AppApplication.getInstance().getDaoSession().getHealthHeartRateDao();
        HealthHeartRate curHeart = new HealthHeartRate();
        HealthBlood curBlood = new HealthBlood();

        curHeart.setDate(ProDbUtils.getDate(year, month, day).getTime());
        curHeart.setYear(year);
        curHeart.setMonth(month);
        curHeart.setDay(day);
        // Both summary rows are stamped with the start of the reported day from
        // ProDbUtils.getDate; the blood row takes it through setData.
        curBlood.setData(ProDbUtils.getDate(year, month, day).getTime());
        curBlood.setYear(year);
        curBlood.setMonth(month);
        curBlood.setDay(day);

        List<HealthHeartRateItem> parsedItems = new ArrayList<>();
        List<HealthBloodItem> bloodItems = new ArrayList<>();

        // Slots per day, so period 5 gives 288. The loop stops after that many slots, or when
        // index k+4 would pass the end of the flattened bytes.
        int count = 1440 / period;
        int position = 1;
        int heartRangeSet = 0;
        int hearSize = 0;

        int heartTotal = 0;
        // Only year, month, day, hour and minute are set, so the seconds and milliseconds in each
        // item's timestamp come from the moment of parsing.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so the device month is shifted down by one.
        instance.set(Calendar.MONTH, month - 1);
        instance.set(Calendar.DAY_OF_MONTH, day);

        Log.d("FF3232", "data_size:" + allBytes.length);
        for (int k = 9; k + 4 < allBytes.length && position <= count; ) {
            // Each slot is four bytes: heart rate at k, two pressure bytes at k+1 and k+2, and
            // oxygen at k+3. k advances by four per slot.
            int heartRate = allBytes[k] & 0xff;
            int bh1 = allBytes[k + 1] & 0xff;
            int bh2 = allBytes[k + 2] & 0xff;
            k = k + 3;
            int oxygen = allBytes[k] & 0xff;
            k++;

            HealthHeartRateItem heartRateItem = new HealthHeartRateItem();
            HealthBloodItem healthBloodItem = new HealthBloodItem();

            heartRateItem.setOffsetMinute(period);
            heartRateItem.setHeartRaveValue(heartRate);

            // position is 1-based. With period 15 there are 4 slots per hour, so position 6 gives
            // h = 5 / 4 = 1 and m = (5 % 4) * 15 = 15, which is 01:15.
            int h = (position - 1) / (60 / period);
            //当前为第几个小时
            instance.set(Calendar.HOUR_OF_DAY, h);

            int m = ((position - 1) % (60 / period)) * period;
            instance.set(Calendar.MINUTE, m);

            heartRateItem.setDate(instance.getTime().getTime());
            // The heart-rate item stores the larger pressure byte as ss and the smaller as fz,
            // whatever their order in the packet.
            if (bh1 > bh2) {
                heartRateItem.setSs(bh1);
                heartRateItem.setFz(bh2);
            } else {
                heartRateItem.setSs(bh2);
                heartRateItem.setFz(bh1);
            }
            heartRateItem.setOxygen(oxygen);

            heartRateItem.setYear(year);
            heartRateItem.setMonth(month);
            heartRateItem.setHour(h);
            heartRateItem.setMinuter(m);
            heartRateItem.setDay(day);

            // Zero heart rates are left out of min, max and average. heartRangeSet makes the first
            // nonzero value seed both extremes.
            if (heartRate > 0) {
                hearSize++;
                heartTotal += heartRate;
                if (heartRangeSet == 0) {
                    curHeart.setMaxHr(heartRate);
                    curHeart.setMinHr(heartRate);
                    heartRangeSet = 1;
                } else {
                    curHeart.setMaxHr(Math.max(heartRate, curHeart.getMaxHr()));
                    curHeart.setMinHr(Math.min(heartRate, curHeart.getMinHr()));

                }
            }
            healthBloodItem.setDate(instance.getTime().getTime());
            // The blood item keeps the bytes in packet order, with bh1 as fz and bh2 as ss.
            healthBloodItem.setFzValue(bh1);
            healthBloodItem.setSsValue(bh2);
            healthBloodItem.setOxygenValue(oxygen);
            healthBloodItem.setYear(year);
            healthBloodItem.setMonth(month);
            healthBloodItem.setHour(h);
            healthBloodItem.setMinute(m);
            healthBloodItem.setDay(day);
            bloodItems.add(healthBloodItem);

            // A slot counts toward blood statistics only when both bytes are nonzero. The maxBlood
            // text comes from the slot with the highest bh2 and minBlood from the slot with the
            // lowest bh1, both written as "bh2/bh1". On ties the earlier slot is kept.
            if (bh1 != 0 && bh2 != 0) {
                bloodSize++;
                totalBloodFz += bh1;
                totalBloodSs += bh2;
                if (maxBloodSs == 0 || maxBloodSs < bh2) {
                    curBlood.setMaxBlood(bh2 + "/" + bh1);
                    maxBloodSs = bh2;
                }
                if (minBloodSs == 0 || minBloodSs > bh2) {
                    minBloodSs = bh2;
                }
                if (minBloodFz == 0 || minBloodFz > bh1) {
                    curBlood.setMinBlood(bh2 + "/" + bh1);
                    minBloodFz = bh1;
                }
                if (maxBloodFz == 0 || maxBloodFz < bh1) {
                    maxBloodFz = bh1;
                }
            }
            if (oxygen != 0) {
                oxygenSize++;
                totalOxygen += oxygen;
                if (maxOxygen == 0 || maxOxygen < oxygen) {
                    maxOxygen = oxygen;
                }
                if (minOxygen == 0 || minOxygen > oxygen) {
                    minOxygen = oxygen;
                }
            }

            position++;
            // This is set on every slot, zeros included, so it ends as the last decoded slot's
            // heart rate.
            curHeart.setSilentHeart(heartRate);
            parsedItems.add(heartRateItem);
        }

        if (hearSize > 0) {
            // The float mean is rounded, so readings 70 and 71 average 70.5 and store 71.
            curHeart.setAvgHr(Math.round((heartTotal / 1f / hearSize)));
        }

        curBlood.setMaxBloodFz(maxBloodFz);
        curBlood.setMinBloodFz(minBloodFz);
        curBlood.setMaxBloodSs(maxBloodSs);
        curBlood.setMinBloodSs(minBloodSs);
        curBlood.setMaxOxygen(maxOxygen);
        curBlood.setMinOxygen(minOxygen);

        Log.d("FFSD232", "bloodFzSize:" + bloodSize);
        if (bloodSize > 0) {
            int avgBlood_ss = Math.round((totalBloodSs / 1f / bloodSize));
            int avgBlood_fz = Math.round((totalBloodFz / 1f / bloodSize));
            curBlood.setAvgBlood(avgBlood_ss + "/" + avgBlood_fz);
            curBlood.setAvgBloodSs(Math.round((totalBloodSs / 1f / bloodSize)));
            curBlood.setAvgBloodFz(Math.round((totalBloodFz / 1f / bloodSize)));
            Log.d("FFSD232", "avgBlood:" + avgBlood_ss + "/" + avgBlood_fz);
        }
        if (oxygenSize > 0) {
            curBlood.setAvgOxygen(Math.round(totalOxygen / 1f / oxygenSize));
        }
        HealthHeartRateItemDao itemDao = AppApplication.getInstance().getDaoSession().getHealthHeartRateItemDao();

        // Each table is cleared for the day before insert, so syncing the same day again replaces
        // its rows instead of duplicating them. The deletes leave cached entities attached to the
        // session.
        heartRateDao.queryBuilder().where(HealthHeartRateDao.Properties.Year.eq(year)
                , HealthHeartRateDao.Properties.Month.eq((int) month)
                , HealthHeartRateDao.Properties.Day.eq((int) day)).buildDelete().executeDeleteWithoutDetachingEntities();
        heartRateDao.insert(curHeart);
        itemDao.queryBuilder().where(HealthHeartRateItemDao.Properties.Year.eq(year)
                , HealthHeartRateItemDao.Properties.Month.eq((int) month)
                , HealthHeartRateItemDao.Properties.Day.eq((int) day)).buildDelete().executeDeleteWithoutDetachingEntities();
        itemDao.insertInTx(parsedItems);
        HealthBloodDao healthBloodDao = AppApplication.getInstance().getDaoSession().getHealthBloodDao();
        healthBloodDao.queryBuilder().where(HealthBloodDao.Properties.Year.eq(year)
                , HealthBloodDao.Properties.Month.eq((int) month)
                , HealthBloodDao.Properties.Day.eq((int) day)).buildDelete().executeDeleteWithoutDetachingEntities();
        healthBloodDao.insert(curBlood);
        HealthBloodItemDao healthBloodItemDao = AppApplication.getInstance().getDaoSession().getHealthBloodItemDao();
        healthBloodItemDao.queryBuilder().where(HealthBloodItemDao.Properties.Year.eq(year)
                , HealthBloodItemDao.Properties.Month.eq((int) month)
                , HealthBloodItemDao.Properties.Day.eq((int) day)).buildDelete().executeDeleteWithoutDetachingEntities();
        Log.d("FF3232", "插入1：" + bloodItems.size());
        healthBloodItemDao.insertInTx(bloodItems);
        return parsedItems;
    }

    /**
     * Byte 4 equal to 1 marks a custom range, and bytes 5 and 6 become max and min. A new interval
     * object replaces the stored one before the config is saved back.
     */
    public void setHeartRange(byte[] value) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        HeartRateInterval heartRateInterval = new HeartRateInterval();
        heartRateInterval.isCustomHr = value[4] == 1;
        heartRateInterval.maxHr = ByteDataConvertUtil.Byte2Int(value[5]);
        heartRateInterval.minHr = ByteDataConvertUtil.Byte2Int(value[6]);
        deviceConfig.interval = heartRateInterval;
        SPHelper.saveDeviceConfig(deviceConfig);
    }

    /**
     * 打开关闭心率测试
     * @param value
     */
    public void handlerHartOpen(byte[] value) {
        // Byte 4 equal to 1 turns isTestTime on; any other value turns it off, and the config is
        // saved back.
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.isTestTime = value[4] == 1;
        SPHelper.saveDeviceConfig(deviceConfig);
    }
}
