/*
 * Decodes temperature messages from a BLE device: a single current reading, a multi-packet day
 * history that is reassembled and stored through greenDAO, and the temperature-test switch. init
 * and receiverHistory share the packet buffer and expected count. init resets the buffer with the
 * header packet, and the history is parsed once the buffer holds exactly the computed number of
 * packets. Parsing writes one day summary and one row per slot, replacing rows already stored for
 * that date.
 */
package com.valvavia.android.util.ble;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.gen.TempDayInfoDao;
import com.valvavia.android.greendao.gen.TempInfoDao;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TempDataHandler {
    List<byte[]> datas = new ArrayList<>();
    int dataIndex = 0;

    public TempDataHandler() {
    }

    public TempInfo getCurrentTemp(byte[] value) {
        // Two 2-byte values at 4..5 and 6..7 are hundredths of a degree; 3654 becomes 36.54, which
        // is formatted to one decimal. The returned info carries no date or time fields.
        int forehead = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 4, 6));
        int handler = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 6, 8));
        TempInfo info = new TempInfo();
        info.setTmpForehead(NumUtil.formatPoint(forehead / 100d, 1));
        info.setTmpHandler(NumUtil.formatPoint(handler / 100d, 1));
        return info;
    }

    public void init(byte[] value) {
        datas.clear();
        // Same packet-count rule as in the heart-rate handler: payload length plus four, rounded
        // up to whole 20-byte packets.
        int dataSize = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 1, 3));
        int size = dataSize + 4;
        if (size % 20 == 0) {
            this.dataIndex = size / 20;
        } else {
            this.dataIndex = size / 20 + 1;
        }
        datas.add(value);
        LogUtil.d("数据长度:" + size + ",dataIndex:" + dataIndex);
    }

    public HandlerBleDataResult receiverHistory(byte[] value) {
        datas.add(value);
        LogUtil.d("receiverHistory:" + datas.size());
        // Parsing fires only when the size matches dataIndex exactly; hasNext is true on every
        // result.
        if (datas.size() == dataIndex) {
            handler(datas);
        }
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        handlerBleDataResult.isComplete = datas.size() == dataIndex;
        handlerBleDataResult.hasNext = true;
        return handlerBleDataResult;
    }

    /**
     *
     * @param values temp history data
     */
    private void handler(List<byte[]> values) {
        // Returns without writing anything when the header is shorter than 9 bytes or the period
        // is outside 1..60.
        List<TempInfo> temps = new ArrayList<>();
        byte[] first = values.get(0);
        if (first == null || first.length < 9) {
            return;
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
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(first, 4, 6));
        byte month = first[6];
        byte day = first[7];
        byte period = first[8];
        if (period <= 0 || period > 60) {
            return;
        }
        LogUtil.d("***************温度解析数据 length:"+dataSize+",总条数:"+(dataSize/20)+",操作类型:"+operateType+",年:"+year+",月:"+month+",日:"+day+",周期:"+period+"********",Constants.SYCN_PATH);

        // Slots per day, so period 10 gives 144.
        int size = 1440 / period;
        Calendar instance = Calendar.getInstance();
        // Milliseconds here and seconds in the loop are zeroed, so every slot timestamp falls
        // exactly on its minute.
        instance.set(Calendar.MILLISECOND, 0);
        TempDayInfo tempDayInfo = new TempDayInfo();
        //达标的个数
        int inRangeCount = 0;
        double inRangeSum = 0;
        // Two-byte readings start at offset 9 and k steps by two. If only one byte remains,
        // copyOfRange pads the second with zero.
        for (int k = 0; k + 9 < allBytes.length && temps.size() < size; k+=2) {
            int handlerTemp = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(allBytes, k+9, k + 11));
            TempInfo info = new TempInfo();
            info.setTmpHandler(NumUtil.formatPoint(handlerTemp / 100d, 1));
            info.setYear(year);
            info.setMonth(month);
            info.setDay(day);
            info.setOffTime(period);
            //当前为第几个小时
            int h = temps.size() / (60 / period);
            info.setHour(h);
            int m = (temps.size() % (60 / period)) * period;
            info.setMinute(m);

            instance.set(Calendar.YEAR,year);
            instance.set(Calendar.MONTH,month-1);
            instance.set(Calendar.DAY_OF_MONTH,day);
            instance.set(Calendar.HOUR_OF_DAY,h);
            instance.set(Calendar.MINUTE,m);
            instance.set(Calendar.SECOND,0);
            info.setDate(instance.getTimeInMillis());
            temps.add(info);
            tempDayInfo.setYear(year);
            tempDayInfo.setMonth(month);
            tempDayInfo.setDay(day);

            // The calendar is reset to midnight of the reported day for the summary date, and the
            // next pass sets hour and minute again for its slot.
            instance.set(Calendar.YEAR,year);
            instance.set(Calendar.MONTH,month-1);
            instance.set(Calendar.DAY_OF_MONTH,day);
            instance.set(Calendar.HOUR_OF_DAY,0);
            instance.set(Calendar.MINUTE,0);
            instance.set(Calendar.SECOND,0);
            tempDayInfo.setDate(instance.getTimeInMillis());
            // Only readings from 32 to 42 inclusive count toward the average. Others, such as 0.0
            // from zero padding, are still stored as rows.
            if (info.getTmpHandler() >= 32f && info.getTmpHandler() <= 42f) {
                inRangeCount++;
                inRangeSum += info.getTmpHandler();
            }
        }
        if (inRangeCount != 0) {
            tempDayInfo.setAvgTemp(NumUtil.formatPoint((inRangeSum / inRangeCount), 1));
        } else {
            tempDayInfo.setAvgTemp(0.0);
        }
        // 保存一天的体温情况
        TempDayInfoDao tempDayInfoDao = AppApplication.getInstance()
                .getDaoSession().getTempDayInfoDao();
        tempDayInfoDao.queryBuilder().where(TempDayInfoDao.Properties.Year.eq(year),
                TempDayInfoDao.Properties.Month.eq((int) month),
                TempDayInfoDao.Properties.Day.eq((int) day)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Delete-then-insert makes a repeated sync of the same day replace its summary and slot
        // rows instead of duplicating them.
        tempDayInfoDao.insertInTx(tempDayInfo);
        TempInfoDao tempInfoDao = AppApplication.getInstance()
                .getDaoSession().getTempInfoDao();
        tempInfoDao.queryBuilder().where(TempInfoDao.Properties.Year.eq(year),
                TempInfoDao.Properties.Month.eq((int) month),
                TempInfoDao.Properties.Day.eq((int) day)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        tempInfoDao.insertInTx(temps);
        LogUtil.d("***************温度解析数据完毕*********************", Constants.SYCN_PATH);
    }

    public void handTempTest(byte[] value) {
        // Byte 4 equal to 1 enables isTempTest; any other value disables it.
        byte status = value[4];
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        deviceConfig.isTempTest = status==1;
        SPHelper.saveDeviceConfig(deviceConfig);
    }
}
