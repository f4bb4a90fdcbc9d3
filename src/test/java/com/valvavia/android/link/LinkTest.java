/*
 * Walks the watch link through the app's screens under Robolectric. Each test starts a
 * CloudServer, grants the Bluetooth and location permissions, turns the phone's Bluetooth on and
 * creates a StandInWatch that stays out of range until the test calls inRange. Tests then start
 * either with a stored session (home) or through the sign-up screens (signUp) and bind through the
 * scan screen. They then move the watch in and out of range, drop its link or switch Bluetooth,
 * and check AppApplication.isConnect, the stored binding and what the home tile and device tab
 * show.
 */
package com.valvavia.android.link;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;


import com.bumptech.glide.request.target.ViewTarget;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.device.activity.NoticeActivity;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.main.activity.SetPhoneWenActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.PairSuccessActivity;
import com.valvavia.android.ui.mine.activity.PersonInfoActivity;
import com.valvavia.android.util.SPHelper;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch link: scan, bind, connect, lose and regain it, against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    /**
     * The Robolectric application, whose permission grants and lifecycle callback list the tests
     * use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    private CloudServer server;
    private StandInWatch watch;

    @Before
    public void setUp() {
        server = AppRunner.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PhoneBluetooth.set(app, true);
        // Fixed name and address, not in range until a test calls inRange.
        watch = new StandInWatch("S5 Watch", "11:22:33:44:55:66");
    }

    @After
    public void tearDown() {
        server.stop();
        // Glide's view tag may be set again by the next test's application.
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** Starts with a stored session, optionally with the watch bound already; ends on the tab host. */
    private void home(boolean bound) throws Exception {
        // The stored session holds only an id, a height and a weight.
        UserBean user = new UserBean();
        user.setUserId("7");
        user.setHeight(170);
        user.setWeight(60);
        AppRunner.storeSession(user);
        // When bound, the watch is saved as the device before launch, so the app knows it from the
        // start.
        if (bound) {
            BLEDevice device = new BLEDevice();
            device.mDeviceAddress = watch.getAddress();
            device.mDeviceName = watch.getName();
            SPHelper.saveBLEDevice(device);
        }
        runner.launch();
        runner.runFor(2000);
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    private List<String> shown() {
        return AppRunner.texts(runner.current);
    }

    private List<String> dialog() {
        // Reads the latest dialog's whole window, so a dialog must have been shown or this throws.
        return AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Scans from the open bind screen's list and taps the watch's row. */
    private void tapWatch() throws Exception {
        // Gives the scan one second to list the in-range watch before its row is tapped.
        runner.runFor(1000);
        assertTrue(shown().contains("S5 Watch"));
        runner.tapFirstScanned();
        runner.runFor(1000);
    }

    private String deviceTab() throws Exception {
        // Switches back to home after reading, so tile() can find the device name again;
        // List.contains matches whole strings, so "Not connected" is never taken for "Connected".
        runner.click(R.id.rbDevice);
        List<String> shown = shown();
        runner.click(R.id.rbHome);
        return shown.contains("Connected") ? "Connected" : shown.contains("Not connected") ? "Not connected" : shown.toString();
    }

    private String tile() {
        return ((TextView) runner.current.findViewById(R.id.tv_deviceName)).getText().toString();
    }

    @Test
    public void bindWithoutCodeFromTheHomeTile() throws Exception {
        watch.inRange();
        home(false);
        assertEquals("Add a device", tile());
        // The application's own callback list, counted before the bind screen opens.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        runner.click(R.id.lin_add_device);
        assertEquals(ScanDeviceActivity.class, runner.current.getClass());
        tapWatch();
        assertEquals(PairSuccessActivity.class, runner.current.getClass());
        // The bind screen is gone, and with it what it registered on the application.
        assertEquals(registered, callbacks.size());
        assertTrue(shown().contains("Paired"));
        assertEquals(watch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
        assertTrue(watch.isNotifying());
        runner.back();
        assertEquals(MainActivityNew.class, runner.current.getClass());
        assertTrue(AppApplication.isConnect);
        assertEquals("S5 Watch", tile());
        assertEquals("Connected", deviceTab());
    }

    /** Registers and signs in through the screens, enters the body data and ends on the bind screen. */
    private void signUp() throws Exception {
        // AppRunner.signUp works through the registration and sign-in screens against this server.
        runner.signUp(server, "eve@example.org", "pw1");
        assertEquals(PersonInfoActivity.class, runner.current.getClass());
        runner.click(R.id.btnSave);
        runner.runFor(1000);
        assertEquals(ScanDeviceActivity.class, runner.current.getClass());
        assertTrue(shown().contains(app.getString(R.string.scan_skip)));
    }

    @Test
    public void bindWithCodeAtFirstSignIn() throws Exception {
        // With this pairingInfo the bind goes through a code, which the assertions below expect to
        // be 1, 1, 1, 1.
        watch.pairingInfo = 1;
        watch.inRange();
        signUp();
        tapWatch();
        assertArrayEquals(new int[]{1, 1, 1, 1}, watch.pairingCode);
        assertTrue(watch.paired);
        assertEquals(MainActivityNew.class, runner.current.getClass());
        assertEquals("true", runner.current.getIntent().getStringExtra("isConnect"));
        assertEquals("S5 Watch", tile());
        assertEquals("Connected", deviceTab());
        // The bind screen is gone: no late connect timeout, and a dropped link comes back still bound.
        assertEquals(Arrays.asList(runner.current), runner.live());
        // Forty seconds give any timer left by the bind screen time to fire; none may show
        // Connection failed.
        runner.runFor(40000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> AppRunner.texts(d.getWindow().getDecorView()).contains("Connection failed")));
        // The link drops while bound, so the app must reconnect without losing the stored binding.
        watch.dropLink();
        runner.runFor(500);
        assertTrue(watch.isNotifying());
        assertEquals(watch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
    }

    @Test
    public void noticesThenEmergencyPhoneThenNextGoesOnToTheMainScreen() throws Exception {
        watch.inRange();
        signUp();
        tapWatch();
        runner.click(R.id.btnNext);
        assertEquals(NoticeActivity.class, runner.current.getClass());
        runner.click(R.id.btnNext);
        assertEquals(SetPhoneWenActivity.class, runner.current.getClass());
        // Fills in the emergency number before saving; the flow then returns to the notice screen.
        runner.type(R.id.etSosPhone, "+44 20 7946 0018");
        runner.click(R.id.btnSosSave);
        runner.runFor(500);
        assertEquals(NoticeActivity.class, runner.current.getClass());
        runner.click(R.id.btnNext);
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    @Test
    public void wrongCodeUnbindsAndScansAgainThenRightCodeReturns200() throws Exception {
        // These pairingInfo and pairingAnswer values make the first code exchange fail.
        watch.pairingInfo = 2;
        watch.pairingAnswer = 3;
        watch.inRange();
        home(false);
        runner.click(R.id.lin_add_device);
        // Kept so that its result code can be checked after it finishes.
        Activity scan = runner.current;
        tapWatch();
        assertTrue(dialog().contains("Connection failed"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // The failed attempt's timeout has no attempt left to end.
        runner.runFor(30000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(SPHelper.getBindBLEDevice());
        assertFalse(watch.isLinked());
        // The watch now accepts the code, so the next tap binds.
        watch.pairingAnswer = 1;
        runner.runFor(1000);
        runner.tapFirstScanned();
        // The watch drops the link just after its user confirmed the code, while the screen closes.
        for (int i = 0; i < 300 && !scan.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(scan.isFinishing());
        watch.dropLink();
        runner.runFor(1000);
        // The finished scan screen must still report result code 200 despite the drop.
        assertEquals(200, shadowOf(scan).getResultCode());
        assertEquals(watch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
        assertTrue(watch.isNotifying());
    }

    @Test
    public void bluetoothOffIsShownAndTheLinkReturnsWhenOn() throws Exception {
        watch.inRange();
        home(true);
        // Bluetooth came on as the app started: the link rose before the tab host listened.
        assertTrue(watch.isNotifying());
        assertEquals("Connected", deviceTab());
        // Turning Bluetooth off must clear isConnect and show the device tab as not connected.
        PhoneBluetooth.set(app, false);
        runner.runFor(500);
        assertFalse(AppApplication.isConnect);
        assertEquals("Not connected", deviceTab());
        // The add-device tile refuses to scan while Bluetooth is off and says so in a dialog.
        runner.click(R.id.lin_add_device);
        assertTrue(dialog().contains("Bluetooth is off"));
        PhoneBluetooth.set(app, true);
        runner.runFor(500);
        assertTrue(AppApplication.isConnect);
        assertTrue(watch.isNotifying());
        assertEquals("Connected", deviceTab());
    }

    @Test
    public void outOfRangeIsShownAndTheLinkComesBack() throws Exception {
        // The watch is bound but not yet in range at launch.
        home(true);
        assertFalse(AppApplication.isConnect);
        assertEquals("S5 Watch", tile());
        assertEquals("Not connected", deviceTab());
        watch.inRange();
        runner.runFor(500);
        assertTrue(AppApplication.isConnect);
        assertEquals("Connected", deviceTab());
        // A link dropped while the watch is in range is rebuilt.
        watch.dropLink();
        runner.runFor(500);
        assertTrue(watch.isNotifying());
        assertTrue(AppApplication.isConnect);
        watch.outOfRange();
        runner.runFor(500);
        assertFalse(AppApplication.isConnect);
        assertEquals("Not connected", deviceTab());
        watch.inRange();
        runner.runFor(500);
        assertTrue(AppApplication.isConnect);
    }
}
