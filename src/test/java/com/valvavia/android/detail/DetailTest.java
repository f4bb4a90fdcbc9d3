/*
 * Feeds day histories into the app's BLE data handlers, or enters values on screen, and then opens
 * each home tile and reads its detail screen through AppRunner. sync builds one day's history as a
 * byte message and splits it into 20-byte frames, and syncDay applies it to hourly step and sleep
 * slots. Every test starts on the main screen with a signed-in user who is 170 cm tall and weighs
 * 60 kg. Small helpers read the texts, list rows and no-data state of whatever screen is current,
 * and the expected texts are worked out from the synced numbers.
 */
package com.valvavia.android.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.device.activity.PreMenstrualSetActivity;
import com.valvavia.android.ui.device.activity.WomenHealthActivity;
import com.valvavia.android.ui.main.activity.DetailActivity2;
import com.valvavia.android.ui.main.activity.DetailBloodOxygenActivity2;
import com.valvavia.android.ui.main.activity.DetailBloodPressActivity2;
import com.valvavia.android.ui.main.activity.DetailHeartRateActivity2;
import com.valvavia.android.ui.main.activity.DetailSleepActivity2;
import com.valvavia.android.ui.main.activity.DrinkWaterHistoryActivity2;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.TempHistoryActivity2;
import com.valvavia.android.ui.main.activity.WeightDetailActivity;
import com.valvavia.android.ui.main.activity.WeightRecordActivity;
import com.valvavia.android.util.ble.HealthDataHandler;
import com.valvavia.android.util.ble.HealthHrDataHandler;
import com.valvavia.android.util.ble.TempDataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each home tile opens its detail screen on the newest day with data, as the watch's history sync
 * stores it (through util/ble's handlers) or as it is entered in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static final int L = 0xF200, D = 0xF300, W = 0xF400, EYE = 0xF500;
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        UserBean user = new UserBean();
        user.setUserId("5");
        user.setHeight(170);
        user.setWeight(60);
        AppRunner.storeSession(user);
        runner = new AppRunner();
        runner.launch();
        // Waits 1.7 s of looper time; the assertion below shows the launch has reached the main
        // screen.
        runner.runFor(1700);
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    /** One day of history as the watch sends it: [code, length, op, year, month, day, interval, values], 20-byte frames. */
    private static void sync(Consumer<byte[]> init, Consumer<byte[]> next, int y, int m, int d, int interval, int width, int... values) {
        // Nine header bytes precede the values. Bytes 1–2 hold the total length minus 4, low byte
        // first, and bytes 0 and 3 stay 0. A 24-slot day of width 2 is 9 + 48 = 57 bytes, so the
        // length field is 53, 0.
        byte[] all = new byte[9 + values.length * width];
        all[1] = (byte) (all.length - 4);
        all[2] = (byte) ((all.length - 4) >> 8);
        // The year is written low byte first in bytes 4–5, followed by the month (1-based, as the
        // callers pass MONTH + 1), the day and the interval.
        all[4] = (byte) y;
        all[5] = (byte) (y >> 8);
        all[6] = (byte) m;
        all[7] = (byte) d;
        all[8] = (byte) interval;
        // Each value is written low byte first in width bytes. With width 2, 3650 becomes 0x42,
        // 0x0E, and bits above the width are dropped.
        for (int i = 0; i < values.length; i++) {
            for (int b = 0; b < width; b++) {
                all[9 + i * width + b] = (byte) (values[i] >> (8 * b));
            }
        }
        // The first 20 bytes go to init and each later chunk to next, the last one possibly
        // shorter. A 57-byte day becomes init plus chunks of 20 and 17 bytes.
        init.accept(Arrays.copyOfRange(all, 0, 20));
        for (int at = 20; at < all.length; at += 20) {
            next.accept(Arrays.copyOfRange(all, at, Math.min(at + 20, all.length)));
        }
    }

    /** A day of step and sleep slots of an hour each, hour by hour from 00:00. */
    private static void syncDay(int y, int m, int d, int... slots) {
        // Uses a new handler per day. Arrays.copyOf pads the slots with zeros up to 24 hours, so
        // callers may pass only the first hours.
        HealthDataHandler handler = new HealthDataHandler();
        sync(handler::init, handler::receiverHistory, y, m, d, 60, 2, Arrays.copyOf(slots, 24));
    }

    private Activity openTile(int title) throws Exception {
        return runner.openTile(title);
    }

    private String text(int id) {
        return ((TextView) runner.current.findViewById(id)).getText().toString();
    }

    private boolean noData() {
        return runner.current.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE;
    }

    /**
     * Collects each adapter item's toString, which is the form the row assertions compare.
     */
    private List<String> rows() {
        ListView list = runner.current.findViewById(R.id.mListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    /**
     * Formats minutes the way the assertions expect: 460 gives 7 / 60-style "7h40min".
     */
    private String hm(int minutes) {
        return minutes / 60 + "h" + minutes % 60 + "min";
    }

    @Test
    public void stepsHeaderOpensTodaysSteps() throws Exception {
        Calendar today = Calendar.getInstance();
        // Hours 8 and 9 of today hold 1000 and 500 steps, so the total is 1500. The day before has
        // nothing, so it shows 0 and the no-data layout.
        syncDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0, 0, 0, 1000, 500);
        runner.click(R.id.rlSteps);
        assertEquals(DetailActivity2.class, runner.current.getClass());
        assertEquals("1500", text(R.id.tvTotal));
        assertEquals("steps", text(R.id.tvUnit));
        runner.click(R.id.ivPre);
        assertEquals("0", text(R.id.tvTotal));
        assertTrue(noData());
    }

    @Test
    public void sleepTileShowsTheNewestNightAndRangesAverageTheNights() throws Exception {
        syncDay(2024, 3, 9, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, L, L});
        syncDay(2024, 3, 10, new int[]{L, L, D, D, D, W, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, L, L});
        syncDay(2024, 3, 11, new int[]{L, L, D, D, D, D, W, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, L, L});
        syncDay(2024, 3, 12, L, D, D, D, W, 0, EYE);
        openTile(R.string.detail_sleep);
        assertEquals(DetailSleepActivity2.class, runner.current.getClass());
        // The night of the 12th: 22:00 to 24:00 of the 11th and the morning; eye movement is not counted.
        assertEquals("2024-03-12", text(R.id.tvDate));
        assertEquals(Arrays.asList(hm(420), hm(180), hm(180), hm(60), hm(0)),
                Arrays.asList(text(R.id.tvTotal), text(R.id.tvDeep), text(R.id.tvLight), text(R.id.tvWake), text(R.id.tvNap)));
        assertEquals(7, rows().size());
        // Weeks from Sunday list the days as stored.
        runner.click(R.id.rbWeek);
        // The week row's average of 460 is (360 + 540 + 480) / 3, taken over the three nights
        // listed after it.
        int week = rows().indexOf("03/10-03/16    Average " + hm(460));
        assertEquals(Arrays.asList("    2024-03-12    " + hm(360), "    2024-03-11    " + hm(540), "    2024-03-10    " + hm(480)),
                rows().subList(week + 1, week + 4));
        // The oldest night, the 9th, is listed in the week before.
        assertEquals("    2024-03-09    " + hm(120), rows().get(rows().indexOf("03/03-03/09    Average " + hm(120)) + 1));
        // Nights of 480, 540 and 480 minutes (eye movement counted); deep, light and awake as stored per day.
        for (int range : new int[]{R.id.rbMonth, R.id.rbSixMonth, R.id.rbYear}) {
            runner.click(range);
            assertEquals(Arrays.asList(hm(500), hm(200), hm(180), hm(60)),
                    Arrays.asList(text(R.id.tvTotal), text(R.id.tvDeep), text(R.id.tvLight), text(R.id.tvWake)));
        }
        runner.click(R.id.rbDay);
        // The day after the newest night has no data.
        runner.click(R.id.ivNext);
        assertEquals("2024-03-13", text(R.id.tvDate));
        assertTrue(noData());
    }

    @Test
    public void heartRateBloodPressureAndOxygenTilesShowTheSyncedDay() throws Exception {
        // 96 one-byte values, four per hour. By the expectations below these are heart rate, the
        // lower pressure, the upper pressure and oxygen. Index 32 is 32 / 4 = 08:00, and index 48
        // is 12:00.
        int[] records = new int[96];
        System.arraycopy(new int[]{70, 80, 120, 97}, 0, records, 32, 4);
        System.arraycopy(new int[]{90, 85, 130, 95}, 0, records, 48, 4);
        HealthHrDataHandler handler = new HealthHrDataHandler();
        sync(handler::init, handler::receiverHistory, 2024, 3, 12, 60, 1, records);

        openTile(R.string.heart_rate);
        assertEquals(DetailHeartRateActivity2.class, runner.current.getClass());
        // Max 90 and min 70 come from the two readings, the average is (70 + 90) / 2 = 80, and the
        // latest is the 12:00 reading.
        assertEquals(Arrays.asList("2024-03-12", "90 bpm", "70 bpm", "80 bpm", "90 bpm"),
                Arrays.asList(text(R.id.tvDate), text(R.id.tvMax), text(R.id.tvMin), text(R.id.tvAvg), text(R.id.tvLatest)));
        runner.click(R.id.ivNext);
        assertTrue(noData());
        runner.back();

        openTile(R.string.blood_title);
        assertEquals(DetailBloodPressActivity2.class, runner.current.getClass());
        assertEquals(Arrays.asList("08:00    120/80 mmHg", "12:00    130/85 mmHg"), rows());
        // The average (120 + 130) / 2 over (80 + 85) / 2 = 82.5 is shown as 125/82.
        assertEquals(Arrays.asList("130/85 mmHg", "120/80 mmHg", "125/82 mmHg"),
                Arrays.asList(text(R.id.tvMax), text(R.id.tvMin), text(R.id.tvAvg)));
        runner.back();

        openTile(R.string.oxygen_title);
        assertEquals(DetailBloodOxygenActivity2.class, runner.current.getClass());
        // Oxygen: 97 and 95 give a max, a min and an average of 96.
        assertEquals(Arrays.asList("97%", "95%", "96%"), Arrays.asList(text(R.id.tvMax), text(R.id.tvMin), text(R.id.tvAvg)));
        runner.click(R.id.ivPre);
        assertTrue(noData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartRateChartDrawsTheSameEachTime() throws Exception {
        int[] records = new int[96];
        records[32] = 70;
        records[48] = 90;
        records[64] = 70;
        HealthHrDataHandler handler = new HealthHrDataHandler();
        sync(handler::init, handler::receiverHistory, 2024, 3, 12, 60, 1, records);
        openTile(R.string.heart_rate);
        // AppRunner.draw is called twice and the two bitmaps must match pixel for pixel. Native
        // graphics mode makes the chart render real pixels.
        assertTrue(AppRunner.draw(runner.current).sameAs(AppRunner.draw(runner.current)));
    }

    @Test
    public void temperatureTileShowsTheDayAndRangesInTheUsersUnit() throws Exception {
        TempDataHandler handler = new TempDataHandler();
        int[] day11 = new int[24], day12 = new int[24];
        // Slot index is the hour. By the expectations each value is in hundredths of a degree, so
        // 3650 shows as 36.5 ℃.
        day11[9] = 3600;
        day12[8] = 3650;
        day12[12] = 3710;
        sync(handler::init, handler::receiverHistory, 2024, 3, 11, 60, 2, day11);
        sync(handler::init, handler::receiverHistory, 2024, 3, 12, 60, 2, day12);
        openTile(R.string.main_tmp_title);
        assertEquals(TempHistoryActivity2.class, runner.current.getClass());
        // The day's average 36.8 is (36.5 + 37.1) / 2.
        assertEquals(Arrays.asList("08:00    36.5 ℃", "12:00    37.1 ℃"), rows());
        assertEquals(Arrays.asList("37.1 ℃", "36.5 ℃", "36.8 ℃"), Arrays.asList(text(R.id.tvMax), text(R.id.tvMin), text(R.id.tvAvg)));
        // Fahrenheit: day averages 36.0 and 36.8 of the month up to the 12th.
        AppApplication.getInstance().getUserBean().setTemperatureUnit(1);
        runner.click(R.id.rbMonth);
        // The day averages 36.0 and 36.8 average 36.4. Converting as °C × 1.8 + 32 gives 96.8,
        // 98.24 shown as 98.2, and 97.52 shown as 97.5.
        assertEquals(Arrays.asList("98.2 ℉", "96.8 ℉", "97.5 ℉"), Arrays.asList(text(R.id.tvMax), text(R.id.tvMin), text(R.id.tvAvg)));
        runner.click(R.id.rbDay);
        runner.click(R.id.ivNext);
        assertTrue(noData());
    }

    @Test
    public void waterEnteredIsRecordedAndTheTileOpensItsDay() throws Exception {
        openTile(R.string.title_drink_water);
        assertEquals(DrinkWaterHistoryActivity2.class, runner.current.getClass());
        assertTrue(noData());
        // Two entries of 250 and 300 ml. Stepping to the previous day before leaving checks that
        // reopening the tile lands on the day with data, not the day last viewed.
        for (String ml : new String[]{"250", "300"}) {
            runner.type(R.id.etWater, ml);
            runner.click(R.id.btnAddWater);
        }
        runner.click(R.id.ivPre);
        runner.back();
        openTile(R.string.title_drink_water);
        assertEquals("550 ml", text(R.id.tvTotal));
        assertEquals(2, rows().size());
        assertTrue(rows().get(1).endsWith("    300 ml"));
    }

    /**
     * Types into the first EditText found in the latest dialog's view tree, confirms with the
     * positive button and lets 100 ms run.
     */
    private void dialogInput(String value) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runFor(100);
    }

    /**
     * Depth-first search that returns the first view of the given type, or null. For a view that
     * is not a ViewGroup, the loop condition fails at once.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger slides the row to the left and lets go; the screen runs on while it settles. */
    private void slideOpen(View row) throws Exception {
        // Sends six events 40 ms apart: down, four moves and up. Each step moves x left by width /
        // 6, so a 600 px row is dragged from 590 to 90.
        long t = SystemClock.uptimeMillis();
        float w = row.getWidth(), y = row.getHeight() / 2f;
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, action, w - 10 - i * w / 6, y, 0));
        }
        // Runs the looper in 50 ms steps and redraws after each step, ten times.
        for (int i = 0; i < 10; i++) {
            runner.runFor(50);
            AppRunner.draw(runner.current);
        }
    }

    @Test
    public void weightEnteredShowsWithBmiAndTargetAndGoesWhenDeleted() throws Exception {
        Activity detail = openTile(R.string.weight_title);
        assertEquals(WeightDetailActivity.class, detail.getClass());
        runner.click(R.id.btnRecord);
        dialogInput("60");
        runner.click(R.id.tvSetWeightTarget);
        dialogInput("58");
        LineChart chart = detail.findViewById(R.id.weightChart);
        // One chart entry after recording 60; setting the 58 target adds no entry.
        assertEquals(1, chart.getData().getEntryCount());
        // BMI 60 / 1.7² and 2 kg still to go.
        assertEquals(Arrays.asList("60.0 KG", "20.8", "58.0 KG", "2.0 KG"),
                Arrays.asList(text(R.id.tvWeight), text(R.id.tvBmi), text(R.id.tvWeightTarget), text(R.id.tvWeightNeed)));
        assertEquals(View.GONE, detail.findViewById(R.id.tvTragetComplete).getVisibility());
        runner.click(R.id.btnRecord);
        dialogInput("57.5");
        assertEquals(2, chart.getData().getEntryCount());
        // After 57.5, below the 58 target, the chart has two entries and the completion label
        // shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvTragetComplete).getVisibility());

        runner.click(R.id.tvWeightHistory);
        assertEquals(WeightRecordActivity.class, runner.current.getClass());
        runner.runFor(100);
        // One row open at a time: the first, then the second, then the first again.
        AppRunner.draw(runner.current);
        ExpandableListView list = runner.current.findViewById(R.id.mRecyclerView);
        // Children 1 and 2 of the list supply the R.id.sample containers of the two rows slid
        // below.
        ViewGroup first = list.getChildAt(1).findViewById(R.id.sample), second = list.getChildAt(2).findViewById(R.id.sample);
        for (ViewGroup row : new ViewGroup[]{first, second, first}) {
            slideOpen(row);
        }
        // A row counts as open when its second child has moved left of 0. Opening the second row
        // and then the first leaves only the first open.
        assertEquals(Arrays.asList(true, false), Arrays.asList(first.getChildAt(1).getLeft() < 0, second.getChildAt(1).getLeft() < 0));
        // The delete area of the open row removes the 57.5 record, as the restored values below
        // show.
        runner.current.findViewById(R.id.layout_delete).performClick();
        Activity records = runner.current;
        runner.back();
        // The record screen's result code is handed to the detail screen with the intent it was
        // started with. The detail screen then falls back to 60 kg, one entry and a hidden
        // completion label.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(records).getResultCode(), null);
        assertEquals(1, chart.getData().getEntryCount());
        assertEquals("60.0 KG", text(R.id.tvWeight));
        assertEquals(View.GONE, detail.findViewById(R.id.tvTragetComplete).getVisibility());
    }

    @Test
    public void womenHealthTileStoresTheSetupThenShowsIt() throws Exception {
        // Edit mode moves the first hidden tile onto the home screen. The test relies on that tile
        // being the women's health tile that openTile needs next.
        runner.click(R.id.btnEdit);
        RecyclerView hidden = runner.current.findViewById(R.id.mRecyclerViewHide);
        hidden.getChildAt(0).findViewById(R.id.ivMenuEdit).performClick();
        runner.click(R.id.btnEdit);
        openTile(R.string.title_women_health);
        assertEquals(PreMenstrualSetActivity.class, runner.current.getClass());
        ((android.widget.DatePicker) runner.current.findViewById(R.id.dpLastPeriod)).updateDate(2024, 2, 1);
        ((android.widget.NumberPicker) runner.current.findViewById(R.id.npCycleDays)).setValue(30);
        runner.click(R.id.btnSave);
        assertEquals(WomenHealthActivity.class, runner.current.getClass());
        assertEquals(Arrays.asList("2024-03-01", "5", "30", "2024-03-31"), Arrays.asList(text(R.id.tvLastPeriod),
                text(R.id.tvPeriodDays), text(R.id.tvCycleDays), text(R.id.tvNextPeriod)));
        runner.back();
        // Once the setup is stored, the tile opens the summary screen directly.
        openTile(R.string.title_women_health);
        assertEquals(WomenHealthActivity.class, runner.current.getClass());
    }
}
