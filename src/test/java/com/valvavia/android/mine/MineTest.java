/*
 * Drives the app's mine tab and the screens it opens through AppRunner against a CloudServer
 * started for each test, then checks what the server account, the local database and preferences,
 * the shown texts and, where one is bound, a StandInWatch end up holding. Most tests begin with
 * signIn, which registers through the screens, writes a profile straight into the server account
 * and then signs in, so the app loads that profile. signInWithWatch and boundWatch save a device
 * to preferences before launch. Some tests build a second AppRunner to check what survives a
 * restart. tearDown resets Glide, EventBus and BluetoothLe statics, which outlive a test.
 */
package com.valvavia.android.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonObject;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.IMineView;
import com.valvavia.android.persenter.mine.MinePresenter;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.UpdatePasswordActivity;
import com.valvavia.android.ui.mine.activity.AccoutActivity;
import com.valvavia.android.ui.mine.activity.FeedbackActivity;
import com.valvavia.android.ui.mine.activity.MedalActivity;
import com.valvavia.android.ui.mine.activity.MedalDetailActivity;
import com.valvavia.android.ui.mine.activity.MineInfoActivity;
import com.valvavia.android.ui.mine.activity.SystemSetActivity;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.dialog.WheelViewDialog;
import com.valvavia.android.views.wheel.NewWheelView;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.MineRoutes;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's jobs after a sign-in, against the stand-in server (and watch). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Used both to register and to look up the account on the server, so the two must match.
     */
    private static final String EMAIL = "mia@example.org";
    private CloudServer server;
    /**
     * One runner per test instance; the restart tests launch a second runner beside it.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // A fresh server for each test, so accounts and codes never carry over; it is stopped in
        // tearDown.
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // Glide keeps, across tests, that a request was made; the app sets its tag id on start.
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        // This test's screens stay subscribed to the default bus; the next test gets a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Drops any link a watch test left open on the shared BluetoothLe instance.
        BluetoothLe.getDefault().close(0);
        server.stop();
    }

    /**
     * Resolves a string resource as the app does, so assertions compare against the app's own
     * wording and not a literal.
     */
    private static String text(int id) {
        return AppApplication.getContext().getString(id);
    }

    /** Registers through the screens, with the profile an earlier phone saved, and signs in. */
    private void signIn() throws Exception {
        runner.launch();
        // Gives the launch screens 2 s to settle before the register link is pressed.
        runner.runFor(2000);
        runner.click(R.id.tvRegister);
        runner.type(R.id.etEmail, EMAIL);
        runner.type(R.id.etPassword, "old-pw");
        // The server issues the code on this press; codeFor reads it back so the next field can be
        // filled.
        runner.click(R.id.tvSendCode);
        runner.type(R.id.etCode, server.codeFor(EMAIL));
        runner.click(R.id.btnRegister);
        // Leaves the register screen for the sign-in screen, where login types next.
        runner.back();
        // The profile is written on the server after registration and before login, so the app
        // gets these values only through sign-in; weight 650 is in tenths of a kg, that is 65 kg,
        // as later assertions read it.
        JsonObject profile = server.account(EMAIL).profile;
        profile.addProperty("name", "Mia");
        profile.addProperty("sex", "1");
        profile.addProperty("height", "170");
        profile.addProperty("weight", "650");
        login("old-pw");
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    /**
     * Signs in with a watch bound earlier, on the mine tab; the watch comes in range while the tab
     * is shown (no sync starts then) and the tab host's first questions to it are over within 6 s.
     */
    private StandInWatch signInWithWatch() throws Exception {
        // The device is saved before signIn launches the app, so the app already knows it at
        // start.
        StandInWatch watch = boundWatch();
        signIn();
        runner.click(R.id.rbMine);
        watch.inRange();
        runner.runFor(6000);
        return watch;
    }

    /** Bluetooth on and a watch bound earlier, out of range. */
    private static StandInWatch boundWatch() {
        PhoneBluetooth.set(AppApplication.getContext(), true);
        StandInWatch watch = new StandInWatch("S5 Watch", "11:22:33:44:55:66");
        BLEDevice device = new BLEDevice();
        device.mDeviceName = watch.getName();
        device.mDeviceAddress = watch.getAddress();
        // Saved as the bound device in preferences, with the name and address taken from the watch
        // so the app can find it.
        SPHelper.saveBLEDevice(device);
        return watch;
    }

    private void login(String password) throws Exception {
        runner.type(R.id.etEmail, EMAIL);
        runner.type(R.id.etPassword, password);
        runner.click(R.id.btnLogin);
        // 1 s lets the login request answer and the next screen open before callers assert.
        runner.runFor(1000);
    }

    private void openAccount() throws Exception {
        runner.click(R.id.rbMine);
        runner.click(R.id.accoutManager);
        // Fails early if the row did not open the account screen, so later clicks are not sent to
        // another activity.
        assertEquals(AccoutActivity.class, runner.current.getClass());
    }

    /** Presses the OK of the dialog on top (CommonDialog and the remind dialog share its id). */
    private void confirm() throws Exception {
        // Only the latest dialog is searched, so the confirming dialog must be the last one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        runner.runFor(500);
    }

    /** Opens a profile row's wheel, turns it to index and sets it. */
    private void pick(int row, int index) throws Exception {
        runner.click(row);
        WheelViewDialog wheel = (WheelViewDialog) ShadowDialog.getLatestDialog();
        // The index is a position in the wheel, not the value: callers pass the value minus the
        // wheel's first entry, for example 182 - 40 for a height of 182 cm.
        wheel.getWv_1().setCurrentItem(index);
        // The set button commits the wheel; the 500 ms that follow let the save request reach the
        // server.
        wheel.findViewById(R.id.set).performClick();
        runner.runFor(500);
    }

    /** Types the name into the personal data screen's name dialog and saves it. */
    private void editName(String name) throws Exception {
        runner.click(R.id.rlUserName);
        Dialog input = ShadowDialog.getLatestDialog();
        // The name dialog's field is not looked up by id; the first EditText found under its
        // window is used.
        editText(input.getWindow().getDecorView()).setText(name);
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runFor(500);
    }

    /**
     * Depth-first search of the view tree that returns the first EditText it reaches, or null when
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Asks Robolectric's drawable shadow which resource the shown drawable was loaded from, so an
     * image can be compared with a medal's resource ids.
     */
    private static int resId(ImageView image) {
        Drawable drawable = image.getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void mineTabShowsProfileAndEarnedMedals() throws Exception {
        signIn();
        // Medals come from the local database; marking id 7 earned here means the mine tab's row
        // must list exactly one medal.
        MedalDataDao medals = AppApplication.getInstance().getDaoSession().getMedalDataDao();
        MedalData earned = medals.load(7L);
        earned.setAchieve(true);
        earned.setMedalAchieveTime(System.currentTimeMillis());
        medals.update(earned);
        runner.click(R.id.rbMine);
        assertTrue(AppRunner.texts(runner.current).contains("Mia"));
        assertEquals(View.GONE, runner.current.findViewById(R.id.tvToLogin).getVisibility());
        RecyclerView row = runner.current.findViewById(R.id.medalRecycle);
        assertEquals(1, row.getAdapter().getItemCount());

        runner.click(R.id.layoutMoreMedal);
        assertEquals(MedalActivity.class, runner.current.getClass());
        assertEquals(text(earned.getMedalTitle()), ((TextView) runner.current.findViewById(R.id.txtMedalName)).getText().toString());
        RecyclerView all = runner.current.findViewById(R.id.mRecyclerView);
        // Lets the RecyclerView lay out its children before they are read.
        runner.runFor(100);
        // Child i is compared with database id i, so this holds while the list shows medals in id
        // order from 0; only child 7 should show its earned image, all others their unearned one.
        for (int i = 0; i < all.getChildCount(); i++) {
            MedalData medal = medals.load((long) i);
            int shown = resId(all.getChildAt(i).findViewById(R.id.imgMedal));
            assertEquals(i == 7 ? medal.getMedleAchieveRes() : medal.getMedleUnachieveRes(), shown);
        }
        // The earned medal's detail screen must show the achieve time that was set above.
        all.getChildAt(7).performClick();
        runner.runFor(200);
        assertEquals(MedalDetailActivity.class, runner.current.getClass());
        assertEquals(View.VISIBLE, runner.current.findViewById(R.id.txtMedalAchieveTime).getVisibility());
        assertEquals(text(earned.getMedalTitle()), ((TextView) runner.current.findViewById(R.id.txtMedalTitle)).getText().toString());
    }

    @Test
    public void editedProfileReachesServerAndWatchAndStaysAfterRestart() throws Exception {
        StandInWatch watch = signInWithWatch();
        assertTrue(BluetoothLe.getDefault().getConnected());
        runner.click(R.id.layoutPersonalData);
        assertEquals(MineInfoActivity.class, runner.current.getClass());

        // Index 142 on a wheel starting at 40 gives 182 cm; index 52 on the weight wheel starting
        // at 20 gives 72 kg, which the server holds as 720 tenths.
        pick(R.id.rlHeight, 182 - 40);
        pick(R.id.rlWeight, 72 - 20);
        // To the device tab and back, as a user goes: the name is edited on a second visit.
        runner.back();
        runner.click(R.id.rbDevice);
        runner.click(R.id.rbMine);
        // 6 s for the mine tab's queries to the watch, as in signInWithWatch, before the personal
        // data screen is opened again.
        runner.runFor(6000);
        runner.click(R.id.layoutPersonalData);
        editName("Mia Rose");

        // All three edits must be on the server: the name as typed, the height in cm and the
        // weight in tenths of a kg.
        JsonObject profile = server.account(EMAIL).profile;
        assertEquals("Mia Rose", profile.get("name").getAsString());
        assertEquals("182", profile.get("height").getAsString());
        assertEquals("720", profile.get("weight").getAsString());
        // The step length is the one the server gave for the sign-up height of 170 cm.
        assertArrayEquals(Arrays.copyOfRange(CmdHelper.getUserInfo(1, 0, 182, 720, 70), 4, 10), watch.user);

        // The application object outlives the runner, so its cached user is replaced with the one
        // saved in preferences, which is what a new process would read.
        ReflectionHelpers.setField(AppApplication.getInstance(), "userBean", SPHelper.getCurrentUserBean());
        // A second runner launches the app as after a restart; the shown values can now come only
        // from storage.
        AppRunner again = new AppRunner();
        again.launch();
        again.runFor(2000);
        again.current.findViewById(R.id.rbMine).performClick();
        again.runFor(500);
        assertTrue(AppRunner.texts(again.current).contains("Mia Rose"));
        again.current.findViewById(R.id.layoutPersonalData).performClick();
        again.runFor(500);
        // The metric labels of the 182 cm and 72 kg picked above.
        assertTrue(AppRunner.texts(again.current).containsAll(Arrays.asList("182CM", "72KG")));
    }

    @Test
    public void imperialEditsReachTheServerInCentimetresAndKg() throws Exception {
        signIn();
        // Unit 1 shows the personal data screen in feet, inches and pounds without going through
        // settings.
        AppApplication.getInstance().getUserBean().setUnit(1);
        runner.click(R.id.rbMine);
        runner.click(R.id.layoutPersonalData);
        runner.click(R.id.rlHeight);
        WheelViewDialog wheel = (WheelViewDialog) ShadowDialog.getLatestDialog();
        // Feet index 4 is 5 ft and inch index 10 is 10 in: 70 in is 177.8 cm, which the server
        // gets as 178.
        wheel.getWv_1().setCurrentItem(5 - 1);
        wheel.getWv_2().setCurrentItem(10);
        wheel.findViewById(R.id.set).performClick();
        runner.runFor(500);
        // Index 116 on a wheel starting at 44 is 160 lbs, about 72.57 kg, which the server holds
        // as 726 tenths.
        pick(R.id.rlWeight, 160 - 44);
        JsonObject profile = server.account(EMAIL).profile;
        assertEquals("178", profile.get("height").getAsString());
        assertEquals("726", profile.get("weight").getAsString());
        // The screen keeps showing imperial values while the server stores metric ones.
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList("5ft10in", "160lbs")));
    }

    @Test
    public void weightOverThreeHundredAndOneIsPutBackToKg() {
        // Each call the presenter makes on its view is recorded as the method name and its
        // arguments.
        List<String> told = new ArrayList<>();
        // A dynamic proxy implements the view; the lambda records the call and returns null on
        // both branches of its condition.
        IMineView view = (IMineView) Proxy.newProxyInstance(IMineView.class.getClassLoader(), new Class<?>[]{IMineView.class},
                (proxy, method, args) -> told.add(method.getName() + Arrays.toString(args)) ? null : null);
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(view);
        UserBean user = new UserBean();
        user.setWeight(650);
        // Signed out and no watch: only the bean is put right, saved, and the view told.
        presenter.sendUserToBle(user);
        // 650 is read as tenths and brought to 65 kg, both in the bean and in the copy saved to
        // preferences.
        assertEquals(65f, user.getWeight(), 0);
        assertEquals(65f, SPHelper.getCurrentUserBean().getWeight(), 0);
        // 301 is left as it is and not read as tenths.
        user.setWeight(301);
        presenter.sendUserToBle(user);
        assertEquals(301f, user.getWeight(), 0);
        // Each sendUserToBle call told the view saveUserBean once, with argument 1.
        assertEquals(Arrays.asList("saveUserBean[1]", "saveUserBean[1]"), told);
    }

    /** The weight the watch was last told, in tenths of a kg. */
    private static int toldWeight(StandInWatch watch) {
        // Bytes 3 and 4 of the watch's user record, low byte first: 650 is stored as 0x8A then
        // 0x02.
        return (watch.user[3] & 0xFF) | (watch.user[4] & 0xFF) << 8;
    }

    /** Opens the birthday wheels, turns the month wheel, then the day wheel to each index given, and sets it. */
    private void birthday(int month, int... days) throws Exception {
        runner.click(R.id.rlBirthDay);
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((NewWheelView) wheels.findViewById(R.id.wv_2)).setCurrentItem(month);
        // The month wheel is turned before the day wheel, and the day indexes are set in the order
        // given, so the state after the last one is what the set button commits.
        for (int day : days) {
            ((NewWheelView) wheels.findViewById(R.id.wv_3)).setCurrentItem(day);
        }
        wheels.findViewById(R.id.set).performClick();
        runner.runFor(500);
    }

    @Test
    public void personalDataKeepTheWeightsTenthsAQuotedNameAndARealBirthday() throws Exception {
        // Bound before signIn so the app links as soon as the watch is in range.
        StandInWatch watch = boundWatch();
        signIn();
        // The watch's first sync tells it the weight the server holds.
        watch.inRange();
        runner.runFor(1000);
        runner.syncing();
        // The server still holds 650 tenths, and toldWeight shows the watch got the same value.
        assertEquals("650", server.account(EMAIL).profile.get("weight").getAsString());
        assertEquals(650, toldWeight(watch));
        // 160 lbs in pounds, the mine tab visited again, then the name edited.
        runner.click(R.id.rbMine);
        // British units are chosen in settings, so the weight wheel below counts in pounds.
        runner.click(R.id.systemSet);
        runner.click(R.id.rbBritish);
        runner.back();
        runner.click(R.id.layoutPersonalData);
        // 160 lbs, as in the imperial test: 726 tenths on the server.
        pick(R.id.rlWeight, 160 - 44);
        runner.back();
        // The tabs are visited again before the name edit; the 726 asserted afterwards shows that
        // the weight's tenths survived both.
        runner.click(R.id.rbHome);
        runner.click(R.id.rbMine);
        runner.click(R.id.layoutPersonalData);
        // Quotes and a backslash must reach the server exactly as typed.
        editName("Mia \"Mo\" \\ Rose");
        JsonObject profile = server.account(EMAIL).profile;
        assertEquals("Mia \"Mo\" \\ Rose", profile.get("name").getAsString());
        assertEquals("726", profile.get("weight").getAsString());
        assertEquals(726, toldWeight(watch));

        // A month whose length differs from this one's; its days are offered on the next opening.
        int month = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) == 30 ? 2 : 4;
        // February of 1990 has 28 days and April 30; the expected date uses the same count.
        int days = month == 2 ? 28 : 30;
        // The first opening picks the month, with day index 9.
        birthday(month - 1, 9);
        // On the second opening the day wheel holds that month's days: index days - 1 is its last
        // day and index days lies one past it, so the saved day must be the month's last real day,
        // for example 1990-04-30.
        birthday(month - 1, days - 1, days);
        assertEquals(String.format("1990-%02d-%02d", month, days), server.account(EMAIL).profile.get("birthday").getAsString());
    }

    @Test
    public void feedbackWithContactReachesTheServer() throws Exception {
        signIn();
        runner.click(R.id.rbMine);
        runner.click(R.id.ilFeedBack);
        assertEquals(FeedbackActivity.class, runner.current.getClass());
        // An empty submit shows the empty-feedback toast and sends nothing to the server.
        runner.click(R.id.btnSubmit);
        assertEquals(text(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(MineRoutes.feedback(server.account(EMAIL)).isEmpty());
        // Quotes in the content must reach the server intact.
        runner.type(R.id.etContent, "The \"sleep\" tile is late");
        runner.type(R.id.etContact, "+44 20 7946 0000");
        runner.click(R.id.btnSubmit);
        List<JsonObject> sent = MineRoutes.feedback(server.account(EMAIL));
        assertEquals(1, sent.size());
        assertEquals("The \"sleep\" tile is late", sent.get(0).get("feedbackContent").getAsString());
        assertEquals("+44 20 7946 0000", sent.get(0).get("contactWay").getAsString());
        assertEquals(text(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // A successful submit closes the feedback screen, leaving the main screen on top.
        assertTrue(runner.current instanceof MainActivityNew);
    }

    @Test
    public void passwordResetNeedsTheRightCode() throws Exception {
        signIn();
        openAccount();
        runner.click(R.id.ilResetPwd);
        assertEquals(UpdatePasswordActivity.class, runner.current.getClass());
        assertTrue(AppRunner.texts(runner.current).contains(EMAIL));
        runner.click(R.id.tvSendCode);
        // A code that surely differs from the server's: 111111 if the server's code is 000000,
        // otherwise 000000.
        runner.type(R.id.etCode, "000000".equals(server.codeFor(EMAIL)) ? "111111" : "000000");
        runner.type(R.id.etPassword, "new-pw");
        runner.click(R.id.btnSure);
        // A wrong code gives the error_code_5 toast and keeps the reset screen open.
        assertEquals(text(R.string.error_code_5), ShadowToast.getTextOfLatestToast());
        assertEquals(UpdatePasswordActivity.class, runner.current.getClass());
        // The right code saves the new password and returns to the account screen.
        runner.type(R.id.etCode, server.codeFor(EMAIL));
        runner.click(R.id.btnSure);
        assertEquals(AccoutActivity.class, runner.current.getClass());

        runner.click(R.id.btnLogOut);
        confirm();
        // The old password is refused after the reset.
        login("old-pw");
        assertEquals(text(R.string.error_code_3), ShadowToast.getTextOfLatestToast());
        login("new-pw");
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    /** The sleep tile of the home tab: its value text. */
    private String sleepTile() throws Exception {
        // The tile is read on the home tab, so the current tab is left first.
        runner.click(R.id.rbHome);
        return ((TextView) runner.tile(R.string.detail_sleep).findViewById(R.id.tvMenuValue)).getText().toString();
    }

    @Test
    public void downloadBringsServerRecordsBackAndClearEmptiesTiles() throws Exception {
        signIn();
        JsonObject night = new JsonObject();
        night.addProperty("date", System.currentTimeMillis() - 3600_000L);
        // 455 minutes is 7 h 35 min, the two numbers the tile is expected to show after the
        // download.
        night.addProperty("totalSleepMinutes", 455);
        MineRoutes.table(server.account(EMAIL), "HealthSleep").add(night);
        // The night's slot, on that day: the tile counts the night as the sleep screen does.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(night.get("date").getAsLong());
        JsonObject slot = new JsonObject();
        slot.addProperty("year", day.get(Calendar.YEAR));
        slot.addProperty("month", day.get(Calendar.MONTH) + 1);
        slot.addProperty("day", day.get(Calendar.DAY_OF_MONTH));
        slot.addProperty("hour", 3);
        slot.addProperty("sleepStatus", 2);
        slot.addProperty("offsetMinute", 455);
        MineRoutes.table(server.account(EMAIL), "HealthSleepItem").add(slot);
        // The records exist only on the server so far, so the tile is still empty.
        assertEquals("--", sleepTile());

        openAccount();
        // The download fills the local HealthSleep table from the server's records.
        runner.click(R.id.ilDownload);
        List<HealthSleep> sleeps = AppApplication.getInstance().getDaoSession().getHealthSleepDao().loadAll();
        assertEquals(455, sleeps.get(0).getTotalSleepMinutes());
        runner.back();
        // 455 minutes formatted as 7 h 35 min.
        assertEquals(AppApplication.getContext().getString(R.string.main_sleep_value, 7, 35), sleepTile());

        openAccount();
        // Clearing removes the records both on the server and locally, and the tile shows empty
        // again.
        runner.click(R.id.ilClearData);
        confirm();
        assertEquals(text(R.string.clear_data_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MineRoutes.table(server.account(EMAIL), "HealthSleep").size());
        assertEquals(0, AppApplication.getInstance().getDaoSession().getHealthSleepDao().count());
        runner.back();
        assertEquals("--", sleepTile());
    }

    @Test
    public void logOutReturnsToSignInAndClearsTheSession() throws Exception {
        signIn();
        openAccount();
        runner.click(R.id.btnLogOut);
        confirm();
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        // The default x tells a token stored as empty apart from a missing key.
        assertEquals("", SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN", "x"));
        assertFalse(SharePreferenceUtils.getBool(AppApplication.getContext(), "IS_LOGIN_STATE", true));
        // The saved bean is reset to user id 0.
        assertEquals("0", SPHelper.getCurrentUserBean().getUserId());
        // Only the sign-in screen is alive, so back cannot return to any signed-in screen.
        assertEquals(Arrays.asList(runner.current), runner.live());
        login("old-pw");
        // After signing in again only the main screen is alive.
        assertEquals(Arrays.asList(runner.current), runner.live());
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    @Test
    public void anExpiredSessionOnOrAboveTheMainScreenLeavesOnlySignIn() throws Exception {
        signIn();
        // Tokens expire while the main screen shows; the next request must lead to sign-in.
        server.expireTokens();
        runner.click(R.id.rbMine);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals(Arrays.asList(runner.current), runner.live());
        login("old-pw");
        runner.click(R.id.rbMine);
        runner.click(R.id.ilFeedBack);
        runner.type(R.id.etContent, "late");
        // A second expiry while the feedback screen sits above the main screen: both must be
        // closed.
        server.expireTokens();
        runner.click(R.id.btnSubmit);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals(Arrays.asList(runner.current), runner.live());
        login("old-pw");
        assertEquals(Arrays.asList(runner.current), runner.live());
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    @Test
    public void cancelledAccountIsGoneFromTheServer() throws Exception {
        signIn();
        openAccount();
        runner.click(R.id.ilCancelAccount);
        confirm();
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        // The account is deleted on the server, and the local token is cleared.
        assertNull(server.account(EMAIL));
        assertEquals("", SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN", "x"));
        login("old-pw");
        // Signing in to the deleted account gives the error_code_1 toast and stays on sign-in.
        assertEquals(text(R.string.error_code_1), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(runner.current), runner.live());
        // Back from sign-in closes the app, leaving no activity alive.
        runner.back();
        assertTrue(runner.live().isEmpty());
    }

    /** The shown texts of the personal data screen, opened from the mine tab of a runner. */
    private static List<String> personalData(AppRunner on) throws Exception {
        // Goes to the mine tab and waits 500 ms before the personal data row is opened.
        on.current.findViewById(R.id.rbMine).performClick();
        on.runFor(500);
        on.click(R.id.layoutPersonalData);
        // Texts are read before back, while the screen is still open.
        List<String> texts = AppRunner.texts(on.current);
        on.back();
        return texts;
    }

    /** Runs on till the watch is linked and its sync, which keeps the settings closed, is over. */
    private static void synced(AppRunner on, StandInWatch watch) throws Exception {
        // At most 30 rounds of 500 ms, 15 s in all; it returns without failing if the watch never
        // notifies or the sync never ends.
        for (int i = 0; i < 30 && (!watch.isNotifying() || AppApplication.getInstance().isSysndata()); i++) {
            on.runFor(500);
        }
    }

    @Test
    public void imperialUnitsReachServerWatchAndScreensAndStayAfterRestart() throws Exception {
        StandInWatch watch = signInWithWatch();
        runner.click(R.id.systemSet);
        assertEquals(SystemSetActivity.class, runner.current.getClass());
        runner.click(R.id.rbBritish);
        runner.runFor(500);
        // Choosing British stores unit 1 on the server and sets byte 4 of the watch's device
        // state.
        assertEquals("1", server.account(EMAIL).profile.get("unit").getAsString());
        assertEquals(1, watch.deviceState[4]);
        runner.back();
        // The 170 cm and 65 kg from signIn: 170 cm is 66.9 in, shown as 5ft7in, and 65 kg is 143.3
        // lbs, shown as 143lbs.
        assertTrue(personalData(runner).containsAll(Arrays.asList("5ft7in", "143lbs")));
        runner.click(R.id.rbHome);
        runner.runFor(500);
        // The home tab's distance unit follows the setting.
        assertEquals(text(R.string.unit_mi), ((TextView) runner.current.findViewById(R.id.tvTagUnitDis)).getText().toString());

        // Waits for the running sync, which would keep settings closed, before the restart.
        synced(runner, watch);
        ReflectionHelpers.setField(AppApplication.getInstance(), "userBean", SPHelper.getCurrentUserBean());
        AppRunner again = new AppRunner();
        again.launch();
        synced(again, watch);
        assertTrue(personalData(again).containsAll(Arrays.asList("5ft7in", "143lbs")));
        again.click(R.id.systemSet);
        assertTrue(((RadioButton) again.current.findViewById(R.id.rbBritish)).isChecked());
        // Switching back to metric sets 0 on the server and the watch and shows 170CM and 65KG
        // again.
        again.click(R.id.rbMetric);
        again.runFor(500);
        assertEquals("0", server.account(EMAIL).profile.get("unit").getAsString());
        assertEquals(0, watch.deviceState[4]);
        again.back();
        assertTrue(personalData(again).containsAll(Arrays.asList("170CM", "65KG")));
    }

    @Test
    public void accountRowsShowTheirLabels() throws Exception {
        signIn();
        openAccount();
        assertTrue(AppRunner.texts(runner.current).containsAll(Arrays.asList(text(R.string.reset_pwd),
                text(R.string.download_data), text(R.string.clear_data), text(R.string.cancel_account))));
    }

    @Test
    public void backArrowLeavesTheAccountScreenAfterADownload() throws Exception {
        signIn();
        openAccount();
        // The title bar's back arrow, pressed after the download, must return to the main screen.
        runner.click(R.id.ilDownload);
        runner.runFor(500);
        runner.click(R.id.titleBack);
        assertTrue(runner.current instanceof MainActivityNew);
    }
}
