package com.valvavia.android.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.ui.main.activity.DetailSleepActivity2;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.sport.activity.SportRecordActivityNew;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.wheel.NewWheelView;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user (176 cm, 68 kg) binds at first sign-in a watch that holds two days of steps, a night
 * across midnight, a run and a step goal of its own, then pulls the home tab to sync.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {
    private final AppRunner runner = new AppRunner();
    private CloudServer server;
    private StandInWatch watch;
    /**
     * The workout's start, yesterday at 18:00, which the sport list shows as 18:00.
     */
    private Calendar run;

    @Before
    public void signUpBindAndSync() throws Exception {
        server = AppRunner.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PhoneBluetooth.set(AppApplication.getContext(), true);
        watch = new StandInWatch("S5 Watch", "11:22:33:44:55:77");
        watch.pairingInfo = 1;
        watch.goalStep = 9000;
        watch.day(1).steps[10] = 3000;
        // The night spans day(1)'s slots 22 and 23 and day(0)'s slots 0 to 5, eight hourly slots,
        // which the sleep tile shows as 8h 0min.
        watch.day(1).sleep[22] = 2;
        watch.day(1).sleep[23] = 3;
        int[] night = {3, 3, 2, 2, 3, 4};
        System.arraycopy(night, 0, watch.day(0).sleep, 0, night.length);
        // The header's 4000 steps are day(0)'s 2500 + 1500; day(1)'s 3000 is not part of them.
        watch.day(0).steps[8] = 2500;
        watch.day(0).steps[9] = 1500;
        run = Calendar.getInstance();
        run.add(Calendar.DAY_OF_YEAR, -1);
        run.set(Calendar.HOUR_OF_DAY, 18);
        run.set(Calendar.MINUTE, 0);
        // 5200 is the distance the sport list shows as 5.20 km, and as 3.23 mi in British units.
        watch.workout(1, run.getTimeInMillis(), 5200);
        watch.inRange();

        runner.signUp(server, "ivy@example.org", "pw1");
        runner.click(R.id.tvHeight);
        // The wheel index is the value minus the wheel's first value: index 136 picks 176 cm on a
        // height wheel starting at 40, and index 48 picks 68 kg on one starting at 20.
        pick(176 - 40);
        runner.click(R.id.tvWeight);
        pick(68 - 20);
        runner.click(R.id.btnSave);
        runner.runFor(2000);
        runner.tapFirstScanned();
        // Up to 5 s, in 100 ms steps, for the bind to reach MainActivityNew; the assert after the
        // loop fails otherwise.
        for (int t = 0; t < 5000 && runner.current.getClass() != MainActivityNew.class; t += 100) {
            runner.runFor(100);
        }
        assertEquals(MainActivityNew.class, runner.current.getClass());
        // syncing runs both before and after the pull, so the tests read the state left by the
        // second pass.
        runner.syncing();
        pullDown();
        runner.syncing();
    }

    @After
    public void tearDown() throws Exception {
        for (Activity activity : runner.opened) {
            activity.finish();
        }
        runner.runFor(100);
        BluetoothLe.getDefault().destroy();
        BluetoothLe.getDefault().cancelAllTag();
        BluetoothLe.getDefault().close(0);
        watch.outOfRange();
        shadowOf(Looper.getMainLooper()).idle();
        // setUp starts a new server for each test, so each one is stopped here.
        server.stop();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** Picks an item of the open wheel dialog's first wheel and confirms it. */
    private void pick(int index) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NewWheelView) dialog.findViewById(R.id.wv_1)).setCurrentItem(index);
        dialog.findViewById(R.id.set).performClick();
        runner.runFor(1000);
    }

    /** A finger pulls the home tab down and lets go. */
    private void pullDown() throws Exception {
        View layout = runner.current.findViewById(R.id.refreshLayout);
        // All four events share one down and event time t at x 200. y goes 100 → 300 → 700 and
        // lifts at 700, a 600 px pull.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 200, e[1], 0));
        }
        runner.runFor(500);
    }

    private String text(int id) {
        return ((TextView) runner.current.findViewById(id)).getText().toString();
    }

    @Test
    public void theWatchHoldsTheUsersBodyData() {
        // Height cm, weight × 10 (2 bytes LE), step length cm (the server's, from the height).
        assertEquals(176, watch.user[2] & 0xFF);
        assertEquals(680, (watch.user[3] & 0xFF) | (watch.user[4] & 0xFF) << 8);
        assertEquals(73, watch.user[5] & 0xFF);
    }

    @Test
    public void theHeaderShowsKcalAndDistanceFromTheSteps() {
        // 4000 steps of 73 cm: 2.92 km, and 73 × 68 × 4000 × 0.78 / 100000 kcal.
        assertEquals("154", text(R.id.tvKcalVaule));
        // 4000 × 73 cm = 292000 cm = 2.92 km.
        assertEquals("2.92", text(R.id.tvDisVaule));
    }

    @Test
    public void theRingShowsTheWatchsGoal() {
        // The pie's private goal field must hold the watch's 9000 set in setUp.
        assertEquals(9000, (int) ReflectionHelpers.getField(runner.current.findViewById(R.id.sportDataPie), "goal"));
    }

    @Test
    public void theSleepTileShowsTheSleepScreensNight() throws Exception {
        // Read before the click, since afterwards current is the sleep screen. The tile's 8h 0min
        // and the screen's 8h0min both come from the eight hourly slots of the night.
        String shown = ((TextView) runner.tile(R.string.detail_sleep).findViewById(R.id.tvMenuValue)).getText().toString();
        runner.tile(R.string.detail_sleep).performClick();
        runner.runFor(100);
        assertEquals(DetailSleepActivity2.class, runner.current.getClass());
        assertEquals("8h 0min", shown);
        assertEquals("8h0min", text(R.id.tvTotal));
    }

    /**
     * Native graphics mode makes view.draw fill real pixels, which the popup check needs to tell
     * two drawings apart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSportTileOpensTheWorkoutWithItsDistance() throws Exception {
        runner.tile(R.string.sport_history_title).performClick();
        runner.runFor(100);
        assertEquals(SportRecordActivityNew.class, runner.current.getClass());
        ListView rows = runner.current.findViewById(R.id.mListView);
        assertEquals(1, rows.getAdapter().getCount());
        // The workout's 5200 m shown as 5.20 km.
        assertEquals("18:00    Run    5.20 km", rows.getAdapter().getItem(0));
        // The day's one workout is drawn as a bar that a tap finds.
        AppRunner.draw(runner.current);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(runner.current.findViewById(R.id.recordChart), "Xvalue_distance")).size());
        // A finger moved along the hours chart shows the 18:00 bar's popup.
        View hours = runner.current.findViewById(R.id.hourChart);
        Bitmap plain = draw(hours);
        boolean popup = false;
        long t = SystemClock.uptimeMillis();
        // Sweeps x in 4 px steps at y 10, a DOWN event and then MOVE events, and stops at the
        // first drawing that differs from the untouched one.
        for (int x = 0; x < hours.getWidth() && !popup; x += 4) {
            hours.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 10, 0));
            popup = !draw(hours).sameAs(plain);
        }
        assertTrue(popup);
        // In miles both charts keep their scale in metres, as their bars are.
        runner.back();
        runner.click(R.id.rbMine);
        runner.click(R.id.systemSet);
        runner.click(R.id.rbBritish);
        runner.runFor(500);
        runner.back();
        runner.click(R.id.rbHome);
        runner.tile(R.string.sport_history_title).performClick();
        runner.runFor(100);
        rows = runner.current.findViewById(R.id.mListView);
        // 5200 m / 1609.344 = 3.231 mi, shown as 3.23.
        assertEquals("18:00    Run    3.23 mi", rows.getAdapter().getItem(0));
        for (int chart : new int[]{R.id.recordChart, R.id.hourChart}) {
            assertEquals(5200f, (float) ReflectionHelpers.getField(runner.current.findViewById(chart), "MAX_VALUE"), 0.01f);
        }
    }

    private static Bitmap draw(View view) {
        // An ARGB_8888 bitmap the size of the view, so two drawings can be compared pixel for
        // pixel with sameAs.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aRunPastAMedalsDistanceLightsItOnTheMineTab() throws Exception {
        // Single runs of 3 km (medal 36) and 5 km (37).
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runner.click(R.id.rbMine);
        RecyclerView medals = runner.current.findViewById(R.id.medalRecycle);
        runner.runFor(100);
        MedalDataDao dao = AppApplication.getInstance().getDaoSession().getMedalDataDao();
        // The 5.2 km run passes both 3 km and 5 km, so two medals show.
        assertEquals(2, medals.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView image = medals.getChildAt(i).findViewById(R.id.imgMedal);
            // Child 0 must show medal 37 and child 1 medal 36, each image created from its medal's
            // achieved resource.
            assertEquals(dao.load(37L - i).getMedleAchieveRes(), shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
