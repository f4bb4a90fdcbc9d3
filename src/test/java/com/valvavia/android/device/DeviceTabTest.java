/*
 * Runs the whole app against a CloudServer and a StandInWatch, with phone Bluetooth switched on
 * through PhoneBluetooth. Each test starts with the watch bound through the scan screen and its
 * first sync done. The user signs in by Facebook id over plain HTTP, and the session is stored
 * before launch. The JVM and its statics outlive a test, so freshProcess, closeApp and tearDown
 * reset the app's, EventBus's, ButterKnife's and Glide's statics and close the BluetoothLe link;
 * restart combines these steps to stand for closing and reopening the app. The tests then check
 * screens, what the watch was told and what the server stored.
 */
package com.valvavia.android.device;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.device.activity.AlarmListActivity;
import com.valvavia.android.ui.device.activity.DialCenterBActivity;
import com.valvavia.android.ui.device.activity.GoalSetActivity;
import com.valvavia.android.ui.device.activity.HealthMonitoringActivity;
import com.valvavia.android.ui.device.activity.HealthReminderActivity;
import com.valvavia.android.ui.device.activity.NoticeActivity;
import com.valvavia.android.ui.main.fragment.MainFragmentNew;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.ByteDataConvertUtil;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.image.ClipImageActivity;
import com.valvavia.android.views.ItemToggleLayout;
import com.valvavia.android.views.dialog.WheelViewDialog;
import com.valvavia.android.views.gallery.ImagePickerActivity;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.DeviceRoutes;
import com.valvavia.stub.HomeRoutes;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device tab's jobs with a bound stand-in watch, from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private final Context context = AppApplication.getContext();
    private CloudServer server;
    private AppRunner runner;
    private StandInWatch watch;

    /**
     * A signed-in user starts the app, opens the device tab and binds the stand-in watch (which
     * recorded a temperature) through the scan screen; the first sync follows.
     */
    @Before
    public void bindAndConnect() throws Exception {
        server = AppRunner.startServer();
        // Posts the Facebook id as JSON to the login/facebook route and reads userId and token
        // from the reply's data object. The token is stored under USER_TOKEN next to the session,
        // so the app starts signed in.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "login/facebook").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"facebookId\":\"w\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        UserBean user = new UserBean();
        user.setUserId(data.get("userId").getAsString());
        AppRunner.storeSession(user);
        SharePreferenceUtils.putString(context, "USER_TOKEN", data.get("token").getAsString());
        // Grants the scan, connect and location permissions before launch, so none is missing when
        // the scan screen runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PhoneBluetooth.set(context, true);
        watch = new StandInWatch("S5 Watch", "11:22:33:44:55:66").inRange();
        // Sets slot 7 of day 0 to 3660; the temperature test later finds it uploaded as an average
        // of 36.6.
        watch.day(0).temps[7] = 3660;
        launch();
        runner.click(R.id.rbDevice);
        runner.click(R.id.rlUnBindDevice);
        runner.runFor(1000);
        // Taps the first scanned device, and this watch is the only one put in range.
        runner.tapFirstScanned();
        runner.runFor(1000);
        // After leaving the scan screen, waits up to 40 × 500 ms while isSysndata reports a sync
        // still running.
        runner.back();
        for (int i = 0; i < 40 && AppApplication.getInstance().isSysndata(); i++) {
            runner.runFor(500);
        }
        assertTrue(BluetoothLe.getDefault().getConnected());
    }

    private void launch() throws Exception {
        // freshProcess runs before every launch, so each start sees the statics at their defaults.
        freshProcess();
        runner = new AppRunner();
        runner.launch();
        runner.runFor(2000);
    }

    /** Starts the app and opens the device tab; then the watch comes in range and the link goes up. */
    private void start() throws Exception {
        // Unlike bindAndConnect, the watch is already bound here and comes in range only after the
        // device tab is open.
        launch();
        runner.click(R.id.rbDevice);
        watch.inRange();
        runner.runFor(1000);
        assertTrue(BluetoothLe.getDefault().getConnected());
    }

    /** The process lives on into the next test: the link, its queue and the statics that outlive a test go. */
    @After
    public void tearDown() throws Exception {
        // Activities are finished before the link is closed. Idling the looper afterwards runs
        // whatever the close and destroy queued there within this test.
        closeApp();
        server.stop();
        BluetoothLe.getDefault().close(0);
        BluetoothLe.getDefault().cancelAllTag();
        BluetoothLe.getDefault().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** The app closed and started again: the link is gone and the app's statics are at their defaults. */
    private void restart() throws Exception {
        // The watch is put out of range before start, so the connection that start asserts is a
        // new one.
        closeApp();
        BluetoothLe.getDefault().close(0);
        watch.outOfRange();
        start();
    }

    /** The statics of the app and its libraries as a new process has them (the JVM outlives a test). */
    private static void freshProcess() {
        AppApplication.steps = 0;
        AppApplication.isConnect = false;
        AppApplication.isRegister = false;
        MainFragmentNew.updateData = false;
        AppApplication.activities.clear();
        // Clearing defaultInstance makes the next EventBus.getDefault build a new bus, with no
        // registrations and no sticky events left from earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private void closeApp() throws Exception {
        // runner.opened lists the activities AppRunner has opened; each is finished, then 100 ms
        // run.
        for (Activity activity : runner.opened) {
            activity.finish();
        }
        runner.runFor(100);
    }

    /**
     * Confirms the latest dialog through its tvSure view.
     */
    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
    }

    private String text(int id) {
        return context.getString(id);
    }

    @Test
    public void tabShowsNameAddressBatteryVersionAndTheModel() throws Exception {
        // The watch reports "80%" and its version string, and the bound device record keeps the 80
        // as power.
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList(
                "S5 Watch", "MAC 11:22:33:44:55:66", text(R.string.device_connected), "80%", watch.version)));
        assertEquals(80, SPHelper.getBindBLEDevice().power);
        // The server's model of the watch's product: its picture, the dial center and audio Bluetooth.
        ImageView picture = runner.current.findViewById(R.id.ivDevice2);
        // Polls up to 50 times until a BitmapDrawable is set. Each round sleeps 20 ms of real time
        // so work on other threads can progress, and runs the looper 100 ms.
        for (int i = 0; i < 50 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            runner.runFor(100);
        }
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.llDialCenter).getVisibility());
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.ilAudioBluetooth).getVisibility());
        // The link drops while the watch is charging, and within a second the tab shows the
        // charging text.
        watch.charging = true;
        watch.dropLink();
        runner.runFor(1000);
        assertTrue(AppRunner.texts(runner.current).contains(text(R.string.charging)));
    }

    @Test
    public void findResetAndUnbindReachTheWatch() throws Exception {
        runner.click(R.id.ilFindDevice);
        // Find reaches the watch at once, while reset waits for the confirmation dialog.
        assertEquals(1, watch.found);
        runner.click(R.id.ilDeviceReset);
        assertEquals(0, watch.resets);
        sure();
        runner.runFor(500);
        assertEquals(1, watch.resets);

        // The server profile holds the bound device's product until unbinding and loses the device
        // entry afterwards. The local record, the watch link and the tab's unbound layout change
        // together.
        assertEquals("S5", server.account("fb:w").profile.getAsJsonObject("device").get("mDeviceProduct").getAsString());
        runner.click(R.id.btnUnbind);
        sure();
        runner.runFor(500);
        assertNull(SPHelper.getBindBLEDevice());
        assertFalse(watch.isLinked());
        assertFalse(server.account("fb:w").profile.has("device"));
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.rlUnBindDevice).getVisibility());
        assertEquals(View.GONE, runner.current.findViewById(R.id.btnUnbind).getVisibility());
        assertFalse(AppRunner.texts(runner.current).contains("S5 Watch"));
    }

    @Test
    public void guardsShowTheirMessages() throws Exception {
        // While a sync is marked running, find, notice and unbind are refused with the sync
        // message. ShadowToast.reset before each click makes each check read that click's toast.
        AppApplication.getInstance().setSysndata(true);
        for (int id : new int[]{R.id.ilFindDevice, R.id.rlNotice, R.id.btnUnbind}) {
            ShadowToast.reset();
            runner.click(id);
            assertEquals(text(R.string.server_sync_data), ShadowToast.getTextOfLatestToast());
        }
        AppApplication.getInstance().setSysndata(false);
        // Out of range, the tab shows the disconnected text, and find, reset and alarms are
        // refused. The watch's counters stay at 0.
        watch.outOfRange();
        runner.runFor(500);
        assertTrue(AppRunner.texts(runner.current).contains(text(R.string.device_unconnected)));
        for (int id : new int[]{R.id.ilFindDevice, R.id.ilDeviceReset, R.id.rlAlarm}) {
            ShadowToast.reset();
            runner.click(id);
            assertEquals(text(R.string.disConnected), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, watch.found + watch.resets);
    }

    @Test
    public void aModelWithTemperatureHasItsRowAndASyncUploadsTemperature() throws Exception {
        runner.click(R.id.rlHealthMonitoring);
        assertEquals(HealthMonitoringActivity.class, runner.current.getClass());
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.itTempTest).getVisibility());
        // The first sync after the bind uploaded the temperature the watch recorded.
        JsonArray days = HomeRoutes.uploaded(server.account("fb:w"), "temp", "days");
        assertEquals(days.toString(), 36.6, days.get(days.size() - 1).getAsJsonObject().get("avgTemp").getAsDouble(), 0.01);
    }

    @Test
    public void aWeightRecordedOutOfRangeLeavesTheWatchBoundAndItReconnects() throws Exception {
        runner.click(R.id.rbHome);
        runner.weightOutOfRangeKeepsTheWatch(watch);
    }

    private ItemToggleLayout toggle(int id) {
        return runner.current.findViewById(id);
    }

    @Test
    public void noticeTogglesSurviveARestartAndReachTheWatch() throws Exception {
        runner.click(R.id.rlNotice);
        assertEquals(NoticeActivity.class, runner.current.getClass());
        // The rows of the messages that the watch's model shows.
        for (int id : new int[]{R.id.llMessage, R.id.llCall, R.id.llWeChat, R.id.llTwitter, R.id.llTelegram, R.id.llKakao, R.id.llOther}) {
            assertEquals(View.VISIBLE, runner.current.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.llEmail, R.id.llQQ, R.id.llFacebook, R.id.llVK}) {
            assertEquals(View.GONE, runner.current.findViewById(id).getVisibility());
        }
        // Turning the message row off sends no notice set to the watch. Turning on the itNoNotice
        // switch sets deviceState[8] to 1.
        runner.click(R.id.itMessage);
        assertFalse(toggle(R.id.itMessage).isOpen());
        assertTrue(watch.notices.isEmpty());
        runner.click(R.id.itNoNotice);
        assertEquals(1, watch.deviceState[8]);
        // One click on each row turns message back on and the other rows on. Twitter's second
        // click turns it off, so it is missing from the watch's set.
        for (int id : new int[]{R.id.itMessage, R.id.itCall, R.id.itTwitter, R.id.itWeChat, R.id.itTelegram, R.id.itKakao, R.id.itOther}) {
            runner.click(id);
        }
        runner.click(R.id.itTwitter);
        runner.runFor(500);
        assertEquals(new TreeSet<>(Arrays.asList("sms", "call", "wechat", "telegram", "kakao", "other")), watch.notices);
        assertArrayEquals(new byte[]{0x51, 3, 0, 0x18, 0x40, (byte) 0xA0, 1}, watch.told(StandInWatch.CMD_NOTICE));

        // After the restart, the master switch, message, WeChat and other are still on and Twitter
        // is off.
        restart();
        runner.click(R.id.rlNotice);
        assertTrue(toggle(R.id.itNoNotice).isOpen() && toggle(R.id.itMessage).isOpen() && toggle(R.id.itWeChat).isOpen()
                && toggle(R.id.itOther).isOpen());
        assertFalse(toggle(R.id.itTwitter).isOpen());
    }

    @Test
    public void waterReminderAndGoalSurviveARestartAndTheWaterScreenShowsTheGoal() throws Exception {
        runner.click(R.id.rlHealthReminder);
        assertEquals(HealthReminderActivity.class, runner.current.getClass());
        // Switching on the water reminder and saving a goal of 2000 survives the restart, and the
        // home drink-water tile then shows 2000 ml.
        runner.click(R.id.itWaterSwitch);
        runner.type(R.id.etWaterGoal, "2000");
        runner.click(R.id.btnSave);
        restart();
        runner.click(R.id.rlHealthReminder);
        assertTrue(toggle(R.id.itWaterSwitch).isOpen());
        assertTrue(AppRunner.texts(runner.current).contains("2000"));
        runner.back();
        runner.click(R.id.rbHome);
        runner.openTile(R.string.title_drink_water);
        assertTrue(AppRunner.texts(runner.current).contains("2000 " + text(R.string.unit_ml)));
    }

    /**
     * Opens the row's wheel dialog, selects an index on its first wheel and confirms with set. The
     * value at that index comes from the dialog's list.
     */
    private void wheel(int id, int index) throws Exception {
        runner.click(id);
        WheelViewDialog dialog = (WheelViewDialog) ShadowDialog.getLatestDialog();
        dialog.getWv_1().setCurrentItem(index);
        dialog.findViewById(R.id.set).performClick();
        runner.runFor(500);
    }

    private void openGoals() throws Exception {
        runner.click(R.id.ilMoreSet);
        runner.click(R.id.ilGoalSet);
        assertEquals(GoalSetActivity.class, runner.current.getClass());
    }

    @Test
    public void goalsSurviveARestartAndReachTheWatch() throws Exception {
        openGoals();
        // By the goals the watch receives, indices 11, 25 and 5 select 12000 steps, 350 calories
        // and 7 km.
        wheel(R.id.ilStep, 11);
        wheel(R.id.ilCal, 25);
        wheel(R.id.ilDistance, 5);
        assertEquals(Arrays.asList(12000, 350, 7), Arrays.asList(watch.goalStep, watch.goalCal, watch.goalDistance));
        assertArrayEquals(new byte[]{0x52, 14, 0, 1, 0, 0, (byte) 0xE0, 0x2E, 0, 1, 0x5E, 1, 0, 1, 7, 0, 0, 1},
                watch.told(StandInWatch.CMD_GOAL));

        restart();
        openGoals();
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList(
                "12000 " + text(R.string.unit_step), "350 " + text(R.string.unit_calorie), "7 " + text(R.string.unit_kilometer))));
    }

    @Test
    public void aGoalTheWatchDoesNotTakeIsRestored() throws Exception {
        // 350 calories is set while the watch is connected. With the watch out of range, the
        // values at indices 40 and 11 are not taken, and both the screen and the stored config
        // keep 350 and the earlier steps.
        openGoals();
        wheel(R.id.ilCal, 25);
        int steps = SPHelper.getDeviceConfig(context).goal.goalStep;
        watch.outOfRange();
        wheel(R.id.ilCal, 40);
        wheel(R.id.ilStep, 11);
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList(
                "350 " + text(R.string.unit_calorie), steps + " " + text(R.string.unit_step))));
        assertEquals(350, SPHelper.getDeviceConfig(context).goal.goalCal);
        assertEquals(steps, SPHelper.getDeviceConfig(context).goal.goalStep);
        assertEquals(350, watch.goalCal);
    }

    @Test
    public void theTabOpenedDuringASyncShowsALinkLostBeforeTheSyncEnds() throws Exception {
        // Starts the app with the watch out of range, then brings it into range and waits up to 2
        // s for a sync to begin.
        closeApp();
        BluetoothLe.getDefault().close(0);
        watch.outOfRange();
        launch();
        watch.inRange();
        for (int i = 0; i < 20 && !AppApplication.getInstance().isSysndata(); i++) {
            runner.runFor(100);
        }
        assertTrue(AppApplication.getInstance().isSysndata());
        // The tab opens, and the watch goes out of range before the app hears from it again.
        runner.current.findViewById(R.id.rbDevice).performClick();
        watch.outOfRange();
        runner.runFor(500);
        assertTrue(AppRunner.texts(runner.current).contains(text(R.string.device_unconnected)));
    }

    /**
     * Picks the alarm type by list position, sets the time in the time picker that follows, and
     * confirms.
     */
    private void addAlarm(int type, int hour, int minute) throws Exception {
        runner.click(R.id.btnAddAlarm);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runFor(500);
    }

    @Test
    public void alarmsSurviveARestartAndReachTheWatch() throws Exception {
        runner.click(R.id.rlAlarm);
        assertEquals(AlarmListActivity.class, runner.current.getClass());
        addAlarm(0, 6, 45);
        addAlarm(2, 18, 30);
        assertEquals(2, watch.alarms.size());
        // Each alarm reaches the watch as {1, type, hour, minute}, in the order it was added.
        assertArrayEquals(new int[]{1, 0, 6, 45}, watch.alarms.get(0));
        assertArrayEquals(new int[]{1, 2, 18, 30}, watch.alarms.get(1));

        restart();
        runner.click(R.id.rlAlarm);
        runner.runFor(500);
        // The alarm list shows both times after the restart.
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList("06:45", "18:30")));
    }

    /** The dial center of the bound watch's model, its templates listed. */
    private Activity openDials() throws Exception {
        // Camera and storage permissions are granted before the dial center opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        runner.click(R.id.llDialCenter);
        Activity dials = runner.current;
        assertEquals(DialCenterBActivity.class, dials.getClass());
        runner.runFor(500);
        return dials;
    }

    /** Select background: a photo taken from the picker, then cropped. */
    private void pickBackground(Activity dials) throws Exception {
        // A blank 480 × 600 PNG in the cache directory is the photo the picker returns.
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dials.findViewById(R.id.btnSelectBg).performClick();
        // Builds the picker activity from the intent the dial screen started, then answers the
        // picker's own request with the photo's file URI.
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The crop request the dial screen then started is run in a built ClipImageActivity, and
        // its result code and intent go back to the dial screen.
        Intent crop = shadowOf(dials).getNextStartedActivityForResult().intent;
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        shadowOf(dials).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // Drains the started activities still recorded, so later getNextStartedActivity calls see
        // only new ones.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        runner.runFor(100);
    }

    @Test
    public void withNoTemplateRecommendedSendSaysItFailed() throws Exception {
        // With recommended set to 0, sending fails with send_faild, no dial transfer is marked
        // running, and the dial screen stays open.
        DeviceRoutes.recommended = 0;
        Activity dials = openDials();
        pickBackground(dials);
        runner.click(R.id.btnSend);
        assertEquals(text(R.string.send_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(AppApplication.isRunningDialCenter);
        assertFalse(dials.isFinishing());
    }

    @Test
    public void aCustomDialOnAChosenTemplateReachesTheWatchInPackets() throws Exception {
        // Clicking child 1 of the template list chooses the template; the dial id 2 and
        // custom2.bin below go with it.
        Activity dials = openDials();
        ((RecyclerView) dials.findViewById(R.id.mRecyclerView)).getChildAt(1).performClick();
        pickBackground(dials);
        // The send button shows the progress.
        List<String> progress = new ArrayList<>();
        ((TextView) dials.findViewById(R.id.btnSend)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                progress.add(text.toString());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        runner.click(R.id.btnSend);
        // Waits up to 200 rounds, each 10 ms of real sleep plus 100 ms of looper time, while
        // isRunningDialCenter is set.
        for (int i = 0; i < 200 && AppApplication.isRunningDialCenter; i++) {
            Thread.sleep(10);
            runner.runFor(100);
        }
        assertTrue(progress.toString(), progress.contains("0%"));
        assertEquals(text(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.dial_center_use), ((TextView) dials.findViewById(R.id.btnSend)).getText().toString());
        byte[] bin = DeviceRoutes.file("dial/custom2.bin");
        byte[] sent = watch.dial.toByteArray();
        assertEquals(2, watch.dialId);
        assertEquals(watch.dialSize, sent.length);
        // Packets arrive numbered 0, 1, 2 and so on, one per 512 bytes. For example, 1025 bytes
        // give (1025 + 511) / 512 = 3 packets.
        for (int i = 0; i < watch.dialPackets.size(); i++) {
            assertEquals(i, (int) watch.dialPackets.get(i));
        }
        assertEquals((sent.length + 511) / 512, watch.dialPackets.size());
        // The sent file is the template bin with bytes 20–23 set to its length in
        // IntToBinReverseArray's 4 bytes, then a 72-byte header, then the background. The
        // background length is therefore what is left after the bin and the header.
        int bgLength = sent.length - bin.length - 72;
        assertArrayEquals(ByteDataConvertUtil.IntToBinReverseArray(bin.length, 4), Arrays.copyOfRange(sent, 20, 24));
        assertArrayEquals(Arrays.copyOfRange(bin, 24, bin.length), Arrays.copyOfRange(sent, 24, bin.length));
        // wrap with an offset keeps absolute indices, so reading starts at bin.length. The int
        // read after the 240 and 280 shorts equals bin.length + 64, the absolute position of the
        // second block read after position().
        ByteBuffer header = ByteBuffer.wrap(sent, bin.length, 72).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getLong());
        assertEquals(240, header.getShort());
        assertEquals(280, header.getShort());
        assertEquals(bin.length + 64, header.getInt());
        assertEquals(0, header.getInt());
        assertEquals(bgLength, header.getInt());
        assertEquals(1, header.getShort());
        header.position(bin.length + 64);
        // The second block repeats 240, 280 and the background length, ending exactly at the
        // header's 72nd byte (64 + 2 + 2 + 4).
        assertEquals(Arrays.asList(240, 280, bgLength), Arrays.asList((int) header.getShort(), (int) header.getShort(), header.getInt()));
        assertTrue(bgLength > 0);
    }
}
