/*
 * Drives the app's home tab end to end under Robolectric. Each test registers and signs in an
 * account over HTTP against the CloudServer started in setUp, stores the session, launches the app
 * through AppRunner and, for most tests, binds a StandInWatch. It then acts through real views and
 * touch events and checks tiles, dialogs, toasts, the local database and what the server recorded.
 * start must come before any view lookup, because view reads AppRunner's current activity. The
 * EventBus, the BluetoothLe default instance and Glide's static tag flag outlive a single test, so
 * setUp and tearDown reset them around each one.
 */
package com.valvavia.android.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.HomeRoutes;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The home tab's jobs, from the launcher's start with the stand-in watch and server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started fresh in setUp and stopped in tearDown; tests read its accounts to check what the
     * app registered or uploaded.
     */
    private CloudServer server;
    private final AppRunner runner = new AppRunner();
    /**
     * Null until bindWatch runs; tearDown takes it out of range only when a test created one.
     */
    private StandInWatch watch;
    /**
     * Counts binds so that each new StandInWatch gets its own address: the first ends in :10, the
     * next in :11.
     */
    private static int watches;

    @Before
    public void setUp() {
        // Screens that other test classes left open would still hear the app's events.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The key set is copied first, since unregister removes entries from the very map being
        // iterated.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The screens go, so that they leave the app-wide EventBus and Bluetooth link alone.
        for (Activity activity : runner.opened) {
            activity.finish();
        }
        // Gives the finishing activities 100 ms of looper time so their destroy callbacks run
        // before the link is torn down under them.
        runner.runFor(100);
        // The BluetoothLe default instance is shared by every test, so its connection is destroyed
        // and closed here rather than carried into the next one.
        BluetoothLe ble = BluetoothLe.getDefault();
        ble.destroy();
        ble.cancelAllTag();
        ble.close(0);
        if (watch != null) {
            watch.outOfRange();
        }
        // Runs whatever the disconnect posted to the main looper before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The device tab shows the watch's picture: Glide's view tag is set again by the next test's app.
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    private static String text(int id) {
        return AppApplication.getContext().getString(id);
    }

    /**
     * POSTs the JSON body to the server path and parses the whole UTF-8 reply as one JSON object;
     * HttpURLConnection's getInputStream throws on an error status, so a rejected call fails the
     * test right there.
     */
    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * An e-mail account of the stand-in server (country null: none; 170 cm tall) signed in as the
     * login screen leaves it, the phone's Bluetooth on, the app started on the home tab.
     */
    private void start(String email, String country) throws Exception {
        // The verification code is requested first so that server.codeFor has one to hand to the
        // register call.
        post("login/sendEmailVerifyCode?email=" + email, "{}");
        // A null country puts the bare JSON literal into the body, as "countryCode":null, while
        // "DE" becomes "countryCode":"DE".
        post("login/register", "{\"email\":\"" + email + "\",\"password\":\"pw1234\",\"verifyCode\":\"" + server.codeFor(email)
                + "\",\"countryCode\":" + (country == null ? null : "\"" + country + "\"") + "}");
        // The login reply's data object is mapped straight onto UserBean, which supplies the token
        // stored below.
        UserBean user = new Gson().fromJson(post("login/email", "{\"email\":\"" + email + "\",\"password\":\"pw1234\"}").get("data"),
                UserBean.class);
        SharePreferenceUtils.putString(AppApplication.getContext(), "USER_TOKEN", user.getToken());
        SharePreferenceUtils.putString(AppApplication.getContext(), "USER_TOKEN_BASE", user.getToken());
        // The server profile and the stored UserBean both get height 170 so the two sides agree;
        // the weight of 60 is set only locally.
        server.account(email).profile.addProperty("height", "170");
        user.setHeight(170);
        user.setWeight(60);
        AppRunner.storeSession(user);
        // Bluetooth is switched on before launch so that the app starts with the adapter on.
        PhoneBluetooth.set(AppApplication.getContext(), true);
        runner.launch();
        // Two seconds let the launcher reach the home tab and settle its first requests.
        runner.runFor(2000);
    }

    /**
     * The stand-in watch comes in range and is bound, and the app connects to it; the app runs on
     * until the first sync of the connection is over.
     */
    private void bindWatch() throws Exception {
        // Builds a new watch with the next address, puts it in range and saves it as the bound
        // device, then asks BluetoothLe to reconnect to it.
        watch = new StandInWatch("S5 Watch", "11:22:33:44:55:" + (10 + watches++)).inRange();
        BLEDevice device = new BLEDevice();
        device.mDeviceName = watch.getName();
        device.mDeviceAddress = watch.getAddress();
        SPHelper.saveBLEDevice(device);
        BluetoothLe.getDefault().reconnect(0);
        // Waits until the link is up and the sync status line has gone again, for at most 20 s; on
        // timeout it simply returns, leaving later assertions to fail.
        runWhile(() -> !BluetoothLe.getDefault().getConnected() || view(R.id.tvRefreshStatus).isShown(), 20000);
    }

    /** Runs the app while the condition holds, at most for the time given. */
    private void runWhile(BooleanSupplier condition, long millis) throws Exception {
        // The condition is checked before each 100 ms step, so a condition already false runs
        // nothing, and 20000 ms allows at most 200 steps.
        for (long t = 0; t < millis && condition.getAsBoolean(); t += 100) {
            runner.runFor(100);
        }
    }

    /**
     * Looks in whichever activity AppRunner last recorded as current, so results follow the
     * screens as they open and close.
     */
    private View view(int id) {
        return runner.current.findViewById(id);
    }

    /** The shown tiles: title -> value and unit, in grid order. */
    private List<String> tiles() {
        RecyclerView grid = (RecyclerView) view(R.id.mRecyclerViewShow);
        List<String> tiles = new ArrayList<>();
        // getChildCount covers only the tiles laid out on screen, so tiles outside the view are
        // not listed; children without a title view are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (tile.findViewById(R.id.tvMenuTitle) != null) {
                // A tile titled Heart rate with value 77 and unit bpm becomes "Heart rate=77bpm".
                tiles.add(((TextView) tile.findViewById(R.id.tvMenuTitle)).getText() + "="
                        + ((TextView) tile.findViewById(R.id.tvMenuValue)).getText()
                        + ((TextView) tile.findViewById(R.id.tvMenuUnit)).getText());
            }
        }
        return tiles;
    }

    /** A finger pulls the home tab down by 600 px and lets go. */
    private void pullDown() throws Exception {
        View layout = view(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 100, moves to 300 and 700 and lifts at 700, all at x 200 and
        // with one timestamp t, so the pull spans 600 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 200, e[1], 0));
        }
    }

    @Test
    public void pullDownSyncsTheWatchIntoTheTiles() throws Exception {
        start("ann@example.org", "DE");
        bindWatch();
        StandInWatch.Day today = watch.day(0);
        // Slots 8 and 9 add up to 3000 + 2000 = 5000 steps, the total the upload check at the end
        // expects.
        today.steps[8] = 3000;
        today.steps[9] = 2000;
        today.sleep[1] = 3;
        today.sleep[2] = 2;
        // The four values in slot 7 surface as the heart rate, blood pressure and oxygen tiles
        // asserted below, and temperature 3660 as 36.6°C.
        today.heart[7] = new int[]{77, 83, 128, 97};
        today.temps[7] = 3660;
        pullDown();
        TextView status = (TextView) view(R.id.tvRefreshStatus);
        List<Integer> shown = new ArrayList<>();
        // Samples the status line every 100 ms while it shows and keeps the digits of each
        // sync-progress text as a percentage; 150 samples cap the loop at about 15 s.
        do {
            runner.runFor(100);
            String s = status.getText().toString();
            if (status.isShown() && s.startsWith(text(R.string.server_sync_data))) {
                shown.add(Integer.parseInt(s.replaceAll("\\D", "")));
            }
        } while (status.isShown() && shown.size() < 150);
        // More than ten readings must have been seen and the last must be 100; the loop below then
        // requires that they never go down.
        assertTrue(shown.toString(), shown.size() > 10 && shown.get(shown.size() - 1) == 100);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) >= shown.get(i - 1));
        }
        List<String> tiles = tiles();
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList("Heart rate=77bpm", "Sleep=2h 0min", "Blood pressure=128/83mmHg",
                "Blood oxygen=97%", "Temperature=36.6°C")));
        assertEquals("163", ((TextView) view(R.id.tvKcalVaule)).getText().toString());
        assertEquals("3.50", ((TextView) view(R.id.tvDisVaule)).getText().toString());
        CloudServer.Account account = server.account("ann@example.org");
        // The first uploaded step day must carry the 5000 steps set above.
        assertEquals(5000, HomeRoutes.uploaded(account, "step", "days").get(0).getAsJsonObject().get("totalStepCount").getAsInt());
    }

    @Test
    public void aSecondPullTheSameDayKeepsEachNightAndSleepSlotOnce() throws Exception {
        start("gus@example.org", "DE");
        bindWatch();
        // Yesterday gets sleep in slots 0 to 4 and in 22 and 23, and today in slots 0 to 3.
        System.arraycopy(new int[]{2, 3, 3, 3, 2}, 0, watch.day(1).sleep, 0, 5);
        watch.day(1).sleep[22] = 2;
        watch.day(1).sleep[23] = 3;
        System.arraycopy(new int[]{3, 3, 2, 4}, 0, watch.day(0).sleep, 0, 4);
        // Both pulls must show the same totals, so syncing the same day a second time may not add
        // to them.
        for (int pull = 0; pull < 2; pull++) {
            pullDown();
            runWhile(() -> view(R.id.tvRefreshStatus).isShown(), 20000);
            assertTrue(tiles().toString(), tiles().contains("Sleep=6h 0min"));
            runner.openTile(R.string.detail_sleep);
            assertEquals(Arrays.asList("6h0min", "3h0min", "2h0min", "1h0min"), Arrays.asList(shown(R.id.tvTotal), shown(R.id.tvDeep),
                    shown(R.id.tvLight), shown(R.id.tvWake)));
            runner.click(R.id.ivPre);
            assertEquals("5h0min", shown(R.id.tvTotal));
            runner.back();
        }
        // Reads every stored sleep row; finding as many distinct dates as rows, 48 of each, means
        // the second pull stored no slot twice.
        List<HealthSleepItem> items = AppApplication.getInstance().getDaoSession().getHealthSleepItemDao().loadAll();
        assertEquals(48, items.stream().map(HealthSleepItem::getDate).distinct().count());
        assertEquals(48, items.size());
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void silentWatchTimesOutAndTheThirdTimeShowsConnectFailed() throws Exception {
        start("eve@example.org", "DE");
        bindWatch();
        // From here on the watch answers nothing, so the sync the pull starts can only end by
        // timing out.
        watch.silent = true;
        pullDown();
        // Each timeout closes the link; the app connects again and syncs again, in vain.
        List<?> callbacks = ReflectionHelpers.getField(AppApplication.getInstance(), "mActivityLifecycleCallbacks");
        int registered = 0;
        // Three rounds of 33 s, each expected to end in the timeout toast; the toast is reset
        // first so a stale one cannot pass.
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            runner.runFor(33000);
            assertEquals(text(R.string.ble_connect_timeout), ShadowToast.getTextOfLatestToast());
            // The home tab follows the shown screen with one set of activity callbacks.
            registered = i == 1 ? callbacks.size() : registered;
            assertEquals(registered, callbacks.size());
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(R.id.tvTitle);
            // The connect-failed dialog must be absent after rounds one and two and showing after
            // round three.
            assertEquals(i == 3, title != null && dialog.isShowing() && title.getText().toString().equals(text(R.string.connect_fail)));
        }
    }

    /**
     * Returns the laid-out tile whose title matches, or fails the test with the missing title as
     * the message.
     */
    private View tile(int grid, String title) {
        RecyclerView list = (RecyclerView) view(grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvMenuTitle);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private List<String> titles(int grid) {
        RecyclerView list = (RecyclerView) view(grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvMenuTitle);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    /** A long press on one tile, then the finger moves onto another and lets go. */
    private void drag(View from, View to) throws Exception {
        // Coordinates are relative to the grid, since getLeft and getTop are measured within the
        // tile's parent.
        RecyclerView grid = (RecyclerView) from.getParent();
        long t = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger rests for 700 ms before any move so that the press is taken as a long press.
        runner.runFor(700);
        // A little past the other tile's centre, so that it is taken as the drop target.
        float tx = to.getLeft() + to.getWidth() / 2f + (to.getLeft() - from.getLeft()) / 4f;
        // With the source at left 0 and the target at left 400, both 200 wide, tx is 400 + 100 +
        // 100 = 600.
        float ty = to.getTop() + to.getHeight() / 2f + (to.getTop() - from.getTop()) / 4f;
        // Four equal steps 20 ms apart; from x 100 to tx 600 they pass 225, 350, 475 and 600.
        for (int i = 1; i <= 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 4, y + (ty - y) * i / 4, 0));
            runner.runFor(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, tx, ty, 0));
        // Leaves 500 ms for the drop to settle before the caller reads the grid.
        runner.runFor(500);
    }

    @Test
    public void editModeHidesMovesAndReordersTilesForGood() throws Exception {
        start("fay@example.org", "DE");
        String sport = text(R.string.sport_history_title), temp = text(R.string.main_tmp_title), heart = text(R.string.heart_rate),
                women = text(R.string.title_women_health);
        // btnEdit toggles edit mode: on here, off again after the changes.
        runner.click(R.id.btnEdit);
        // Dropping temperature on sport puts temperature first, as the expected list shows.
        drag(tile(R.id.mRecyclerViewShow, temp), tile(R.id.mRecyclerViewShow, sport));
        // ivMenuEdit on a shown tile moves it to the hidden grid; on a hidden tile it brings the
        // tile back to the shown grid.
        tile(R.id.mRecyclerViewShow, heart).findViewById(R.id.ivMenuEdit).performClick();
        runner.runFor(500);
        tile(R.id.mRecyclerViewHide, women).findViewById(R.id.ivMenuEdit).performClick();
        runner.runFor(500);
        runner.click(R.id.btnEdit);
        List<String> expected = Arrays.asList(temp, sport, text(R.string.detail_sleep), text(R.string.blood_title), text(R.string.oxygen_title),
                text(R.string.title_drink_water), text(R.string.weight_title), text(R.string.familyhealth_title), women);
        assertEquals(expected, titles(R.id.mRecyclerViewShow));
        // Finishing and relaunching proves that the order and the hidden set were stored, not only
        // kept in the views.
        runner.current.finish();
        runner.runFor(500);
        runner.launch();
        runner.runFor(2000);
        assertEquals(expected, titles(R.id.mRecyclerViewShow));
        runner.click(R.id.btnEdit);
        assertEquals(Arrays.asList(heart), titles(R.id.mRecyclerViewHide));
    }

    @Test
    public void deviceTileFollowsBoundConnectedAndUnbound() throws Exception {
        start("dan@example.org", "DE");
        TextView name = (TextView) view(R.id.tv_deviceName);
        // Before any bind the tile invites the user to add a device.
        assertEquals(text(R.string.device_add_device), name.getText().toString());
        bindWatch();
        assertEquals("S5 Watch", name.getText().toString());
        assertEquals(color(R.color.color_52D0CF), name.getCurrentTextColor());
        // Out of range, the name stays but its colour changes to the faded variant.
        watch.outOfRange();
        runner.runFor(1000);
        assertEquals("S5 Watch", name.getText().toString());
        assertEquals(color(R.color.color_52D0CF_30), name.getCurrentTextColor());
        runner.click(R.id.rbDevice);
        runner.click(R.id.btnUnbind);
        // tvSure confirms the unbind dialog, after which the tile returns to its unbound text and
        // colour.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        runner.runFor(1000);
        assertEquals(text(R.string.device_add_device), name.getText().toString());
        assertEquals(color(R.color.color_sport_select), name.getCurrentTextColor());
    }

    private static int color(int id) {
        return AppApplication.getContext().getColor(id);
    }

    @Test
    public void aSyncedDayOverAMedalsStepsShowsTheMedal() throws Exception {
        start("bob@example.org", "DE");
        bindWatch();
        // Yesterday gets 5 × 4000 = 20000 steps in slots 8 to 12.
        for (int i = 8; i < 13; i++) {
            watch.day(1).steps[i] = 4000;
        }
        pullDown();
        runWhile(() -> view(R.id.tvRefreshStatus).isShown(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txtMedalName)).getText().length() > 0);
        // The server profile must now list the awarded medal.
        assertEquals(0, server.account("bob@example.org").profile.getAsJsonArray("medals").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void anAccountWithoutCountryChoosesOneForServerAndWatch() throws Exception {
        start("cy@example.org", null);
        // With no country, the app shows this dialog as soon as the home tab starts.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.selection_area_description), ((TextView) ask.findViewById(R.id.dialogTitle)).getText().toString());
        // The watch is bound before the answer so that it is connected when the country is chosen.
        bindWatch();
        Activity main = runner.current;
        ask.findViewById(R.id.tvSure).performClick();
        // The activity returned by runFor is the country chooser opened by tvSure.
        Activity chooser = runner.runFor(500);
        ListView list = chooser.findViewById(R.id.lvCountry);
        // Picks the list's second row, at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The chooser's result intent is handed to the main screen by hand, with request code 203.
        shadowOf(main).receiveResult(chooser.getIntent(), 203, shadowOf(chooser).getResultIntent());
        runner.runFor(1000);
        assertEquals("FR", server.account("cy@example.org").profile.get("countryCode").getAsString());
        assertEquals("FR", AppApplication.getInstance().getUserBean().getCountryCode());
        // Told at the bind, and again with the country.
        assertEquals(2, watch.commands().stream().filter(c -> c[0] == StandInWatch.CMD_USER_INFO).count());
    }
}


