/*
 * Builds day messages by hand for steps and sleep, for heart rate with blood pressure and oxygen,
 * and for temperature, feeds them through HealthDataHandler, HealthHrDataHandler and
 * TempDataHandler, and checks the rows they write through the app's DaoSession. frames builds one
 * message and cuts it into 20-byte frames. feed passes the first frame to init and the rest to
 * receiverHistory, and asserts that only the last frame reports completion. setUp installs a user
 * on the application before any handler runs.
 */
package com.valvavia.android.home;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthBlood;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.ble.HandlerBleDataResult;
import com.valvavia.android.util.ble.HealthDataHandler;
import com.valvavia.android.util.ble.HealthHrDataHandler;
import com.valvavia.android.util.ble.TempDataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch's day messages (2024-05-10, hourly slots) parsed by the util/ble handlers into rows. */
@RunWith(RobolectricTestRunner.class)
public class HistoryHandlersTest {
    private DaoSession db;

    @Before
    public void setUp() {
        UserBean user = new UserBean();
        user.setUserId("1");
        user.setWeight(60);
        AppApplication.getInstance().setUserBean(user);
        db = AppApplication.getInstance().getDaoSession();
    }

    /** [code, len, 0, year, month, day, interval, data...] in 20-byte frames. */
    private static List<byte[]> frames(int code, int... data) {
        byte[] m = new byte[9 + data.length];
        // The length field is m.length − 4, low byte first. 0xE8, 0x07 is 2024 low byte first,
        // followed by month 5, day 10 and interval 60. Example: 48 data bytes make a 57-byte
        // message with length 53, cut into frames of 20, 20 and 17 bytes.
        byte[] head = {(byte) code, (byte) (m.length - 4), (byte) ((m.length - 4) >> 8), 0, (byte) 0xE8, 0x07, 5, 10, 60};
        System.arraycopy(head, 0, m, 0, 9);
        for (int i = 0; i < data.length; i++) {
            m[9 + i] = (byte) data[i];
        }
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < m.length; i += 20) {
            frames.add(Arrays.copyOfRange(m, i, Math.min(m.length, i + 20)));
        }
        return frames;
    }

    /** The first frame to init, the others to receiverHistory; true when the last one completed it. */
    private static boolean feed(List<byte[]> frames, Consumer<byte[]> init, Function<byte[], HandlerBleDataResult> next) {
        init.accept(frames.get(0));
        boolean complete = false;
        for (byte[] frame : frames.subList(1, frames.size())) {
            // complete must stay false until the last frame, so a handler that finishes early
            // fails here.
            assertFalse(complete);
            complete = next.apply(frame).isComplete;
        }
        return complete;
    }

    @Test
    public void stepsAndSleep() {
        int[] slots = new int[48];
        // Hours 1 and 2 carry the sleep: the asserts read 60 deep and 60 light minutes from them,
        // starting at hour 1, with hour 1's status 3.
        slots[3] = 0xF3;
        slots[5] = 0xF2;
        // Two bytes per hour, low byte first: slots 16 and 17 give 0x03E8 = 1000 steps at hour 8,
        // slots 18 and 19 give 0x01F4 = 500 at hour 9, 1500 in total.
        slots[16] = 0xE8;
        slots[17] = 0x03;
        slots[18] = 0xF4;
        slots[19] = 0x01;
        List<byte[]> frames = frames(0x90, slots);
        assertEquals(3, frames.size());
        HealthDataHandler handler = new HealthDataHandler();
        assertTrue(feed(frames, handler::init, handler::receiverHistory));

        HealthSport day = db.getHealthSportDao().loadAll().get(0);
        assertEquals(1500, day.getTotalStepCount());
        List<HealthSportItem> items = db.getHealthSportItemDao().loadAll();
        assertEquals(24, items.size());
        assertEquals(1000, items.get(8).getStepCount());
        assertEquals(0, items.get(1).getStepCount());

        HealthSleep sleep = db.getHealthSleepDao().loadAll().get(0);
        assertEquals(120, sleep.getTotalSleepMinutes());
        assertEquals(60, sleep.getDeepSleepMinutes());
        assertEquals(60, sleep.getLightSleepMinutes());
        assertEquals(1, sleep.getSleepstartedTimeH());
        List<HealthSleepItem> sleepItems = db.getHealthSleepItemDao().loadAll();
        assertEquals(24, sleepItems.size());
        assertEquals(3, sleepItems.get(1).getSleepStatus());
        assertEquals(0, sleepItems.get(8).getSleepStatus());
    }

    @Test
    public void heartRateBloodPressureAndOxygenReplaceTheDay() {
        int[] records = new int[96];
        // Four bytes per hour for 24 hours. Hour 0 holds 70, 80, 120, 98, hour 2 holds 90, 70,
        // 130, 95, and hour 1 is all zero.
        System.arraycopy(new int[]{70, 80, 120, 98, 0, 0, 0, 0, 90, 70, 130, 95}, 0, records, 0, 12);
        HealthHrDataHandler handler = new HealthHrDataHandler();
        // Fed twice, yet one day row and 24 item rows remain, so the second message replaces the
        // day rather than adding to it.
        for (int i = 0; i < 2; i++) {
            assertTrue(feed(frames(0x91, records), handler::init, handler::receiverHistory));
        }
        List<HealthHeartRate> days = db.getHealthHeartRateDao().loadAll();
        assertEquals(1, days.size());
        assertEquals(90, days.get(0).getMaxHr());
        assertEquals(70, days.get(0).getMinHr());
        // Average 80 = (70 + 90) / 2: the all-zero hour is left out.
        assertEquals(80, days.get(0).getAvgHr());
        List<HealthHeartRateItem> items = db.getHealthHeartRateItemDao().loadAll();
        assertEquals(24, items.size());
        // Hour 0's 120 and 80 come back as Ss and Fz.
        assertEquals(120, items.get(0).getSs());
        assertEquals(80, items.get(0).getFz());
        assertEquals(2, items.get(2).getHour());

        HealthBlood blood = db.getHealthBloodDao().loadAll().get(0);
        assertEquals("130/70", blood.getMaxBlood());
        assertEquals("130/70", blood.getMinBlood());
        // (120 + 130) / 2 over (80 + 70) / 2 gives 125/75.
        assertEquals("125/75", blood.getAvgBlood());
        // (98 + 95) / 2 = 96.5 is stored as 97; the minimum is 95.
        assertEquals(97, blood.getAvgOxygen());
        assertEquals(95, blood.getMinOxygen());
        assertEquals(24, db.getHealthBloodItemDao().loadAll().size());
    }

    @Test
    public void temperatureAveragesOnlyBodyTemperatures() {
        int[] samples = new int[48];
        // Two bytes per hour, low byte first, in hundredths of a degree: 0x0E42 = 3650 → 36.5,
        // 0x0E7E = 3710 → 37.1, 0x09C4 = 2500 → 25.0.
        System.arraycopy(new int[]{0x42, 0x0E, 0x7E, 0x0E, 0xC4, 0x09}, 0, samples, 0, 6);
        TempDataHandler handler = new TempDataHandler();
        assertTrue(feed(frames(0x92, samples), handler::init, handler::receiverHistory));
        List<TempInfo> temps = db.getTempInfoDao().loadAll();
        assertEquals(24, temps.size());
        assertEquals(36.5, temps.get(0).getTmpHandler(), 0);
        assertEquals(25.0, temps.get(2).getTmpHandler(), 0);
        assertEquals(1, temps.get(1).getHour());
        TempDayInfo day = db.getTempDayInfoDao().loadAll().get(0);
        // 36.8 = (36.5 + 37.1) / 2; hour 2's 25.0 is left out of the day's average.
        assertEquals(36.8, day.getAvgTemp(), 0);
        assertEquals(5, day.getMonth());
    }
}
