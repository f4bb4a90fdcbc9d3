package com.valvavia.android.firmware;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.device.activity.FirmwareUpdateActivity;
import com.valvavia.android.ui.device.activity.FirmwareUpdateOtaActivity;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.ItemLableValue;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.FirmwareRoutes;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Firmware update from the device tab: the check, the download and the DFU and OTA installs. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * startUpdate takes the newest entry of the runner's opened list as the update screen, and
     * tearDown finishes every entry of that list.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * open sets this watch's product before launch, and the tests read back its version, its
     * bootloader and the OTA image it received.
     */
    private final Watch watch = new Watch();

    /** Until the home and device areas' answers are in StandInWatch: no activity recorded, a full battery. */
    static class Watch extends StandInWatch {
        Watch() {
            super("Watch", "11:22:33:44:55:66");
        }

        @Override
        protected void onCommand(int code, int op, byte[] data) {
            // Codes 0x10 to 0x16 are answered here: 0x14 and above with twelve zero values, the
            // lower ones with none. 0x53 gets its own fixed reply, and every other code goes to
            // the base class.
            if (code >= 0x10 && code <= 0x16) {
                reply(code, 0, new int[code >= 0x14 ? 12 : 0]);
            } else if (code == 0x53) {
                reply(code, 80, 0);
            } else {
                super.onCommand(code, op, data);
            }
        }
    }

    /** The process lives on into the next test: the screens and the watch go. */
    @After
    public void tearDown() throws Exception {
        for (Activity activity : runner.opened) {
            activity.finish();
        }
        // Finishing the activities is followed by 100 ms of app time so they close before the
        // watch leaves range.
        runner.runFor(100);
        watch.outOfRange();
        // Glide takes its view tag once per process; the next test's app sets it again.
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** A bound watch of the product on 1.0.0, 1.1.0 on the server: the app started, the watch in range, the device tab open. */
    private void open(String product, boolean served) throws Exception {
        // What earlier tests left in the process: the link and its queue, and statics.
        BluetoothLe.getDefault().close(0);
        BluetoothLe.getDefault().cancelAllTag();
        BluetoothLe.getDefault().destroy();
        // Idling the main looper runs whatever close, cancelAllTag and destroy posted, so that
        // work ends before the new app starts.
        shadowOf(Looper.getMainLooper()).idle();
        AppApplication.isConnect = false;
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        CloudServer server = AppRunner.startServer();
        // With served false the update is still offered, as the asserts at the end of open
        // require, but its download fails; failedDownloadKeepsTheUpdateOnOffer relies on this.
        FirmwareRoutes.publish(product, "1.1.0", served);
        // Signs in by posting a facebookId to the login route. The reply's data object holds the
        // userId and token that the session and the USER_TOKEN preference are filled from, so the
        // launched app starts signed in.
        HttpURLConnection signIn = (HttpURLConnection) new URL(server.url() + "login/facebook").openConnection();
        signIn.setDoOutput(true);
        signIn.setRequestProperty("Content-Type", "application/json");
        signIn.getOutputStream().write("{\"facebookId\":\"f\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject data = JsonParser.parseString(new String(signIn.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        UserBean user = new UserBean();
        user.setUserId(data.get("userId").getAsString());
        AppRunner.storeSession(user);
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.putString(app, "USER_TOKEN", data.get("token").getAsString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PhoneBluetooth.set(app, true);
        // Set before the link comes up, so the watch reports the product the firmware was
        // published for.
        watch.product = product;
        // Only the name and address are filled. The version is left for the app to read from the
        // watch, which the wait loop below checks for.
        BLEDevice bound = new BLEDevice();
        bound.mDeviceName = "Watch";
        bound.mDeviceAddress = watch.getAddress();
        SPHelper.saveBLEDevice(bound);
        runner.launch();
        runner.runFor(2000);
        watch.inRange();
        // Waits at most 20 × 500 ms = 10 s of app time until the bound device holds a version and
        // isSysndata is false.
        for (int i = 0; i < 20 && (SPHelper.getBindBLEDevice().mDeviceVersion == null || AppApplication.getInstance().isSysndata()); i++) {
            runner.runFor(500);
        }
        runner.click(R.id.rbDevice);
        // Every test starts from here: the version item shows the watch's 1.0.0 and the update
        // marker is visible.
        assertEquals("1.0.0", versionItem().getValue());
        assertTrue(offered());
    }

    /** Version item, update dialog, Update: the update screen opens. */
    private Activity startUpdate() throws Exception {
        // The click opens the update dialog. Its Update button starts the screen, and 300 ms lets
        // that screen launch so it is the newest entry of opened.
        runner.click(R.id.ilDeviceVersion);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        runner.runFor(300);
        return runner.opened.get(runner.opened.size() - 1);
    }

    /** Runs the update screen until it closes; the percentages it showed, in turn. */
    private List<String> untilClosed(Activity screen) throws Exception {
        List<String> shown = new ArrayList<>();
        // At most 150 rounds of 200 ms app time, 30 s in all, each also sleeping 20 ms of real
        // time.
        for (int i = 0; i < 150 && !screen.isDestroyed(); i++) {
            runner.runFor(200);
            // The download runs on its own thread in real time.
            Thread.sleep(20);
            // Checked again because the screen may close during the round; its views are not read
            // then.
            if (screen.isDestroyed()) {
                break;
            }
            String rate = ((TextView) screen.findViewById(R.id.progressRate)).getText().toString();
            // Only changes are kept, so a value repeated over several rounds appears once: 0%, 0%,
            // 35% becomes 0%, 35%.
            if (shown.isEmpty() || !rate.equals(shown.get(shown.size() - 1))) {
                shown.add(rate);
            }
        }
        // Fails the test if the screen is still open after the 150 rounds.
        assertTrue(screen.isDestroyed());
        return shown;
    }

    /** The download ends at 100 %; the install's percentages (after the reset to 0 %) rise to 100. */
    private static void assertInstalledWithProgress(List<String> shown) {
        // lastIndexOf compares whole strings, so 100% never counts as 0%. Example: [0%, 40%, 100%,
        // 0%, 25%, 50%, 75%, 90%, 100%] puts the last 0% at index 3, index 2 holds 100%, and the
        // install part is the six values from index 3 on. The list needs a 0% after its first
        // entry.
        assertEquals(shown.toString(), "100%", shown.get(shown.lastIndexOf("0%") - 1));
        List<String> install = shown.subList(shown.lastIndexOf("0%"), shown.size());
        // More than four distinct values, each strictly above the one before, so a jump straight
        // from 0% to 100% does not pass.
        assertTrue(shown.toString(), install.size() > 4);
        for (int i = 1; i < install.size(); i++) {
            assertTrue(shown.toString(), Integer.parseInt(install.get(i).replace("%", "")) > Integer.parseInt(install.get(i - 1).replace("%", "")));
        }
        assertEquals("100%", install.get(install.size() - 1));
    }

    /** The device tab, back in sight after the update screen, once the watch is linked again. */
    private void reopenTab() throws Exception {
        // 8 s of app time for the watch to link again and the tab to refresh before its version
        // item is read.
        runner.runFor(8000);
    }

    private ItemLableValue versionItem() {
        return runner.current.findViewById(R.id.ilDeviceVersion);
    }

    /**
     * The item's last child is the marker that open expects visible while 1.1.0 is available and
     * the update tests expect gone afterwards.
     */
    private boolean offered() {
        ItemLableValue item = versionItem();
        return item.getChildAt(item.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dfuUpdateInstallsTheNewVersion() throws Exception {
        open("S5", true);
        // The package comes in chunks, without its length.
        FirmwareRoutes.chunked = true;
        Activity screen = startUpdate();
        assertEquals(FirmwareUpdateActivity.class, screen.getClass());
        assertInstalledWithProgress(untilClosed(screen));
        assertEquals("Update successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1.1.0", watch.version);
        reopenTab();
        assertEquals("1.1.0", versionItem().getValue());
        assertFalse(offered());
        // With no update left, clicking the version item shows no new dialog: the count of shown
        // dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        runner.click(R.id.ilDeviceVersion);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void otaUpdateInstallsTheNewVersion() throws Exception {
        open("T8", true);
        FirmwareRoutes.chunked = true;
        Activity screen = startUpdate();
        assertEquals(FirmwareUpdateOtaActivity.class, screen.getClass());
        assertInstalledWithProgress(untilClosed(screen));
        assertEquals("1.1.0", watch.version);
        reopenTab();
        assertEquals("1.1.0", versionItem().getValue());
        assertFalse(offered());
    }

    @Test
    public void anUpdateWithdrawnWhileItsDialogIsOpenLeavesAScreenThatCloses() throws Exception {
        open("S5", true);
        // The update dialog is already open when the server withdraws the firmware.
        runner.click(R.id.ilDeviceVersion);
        // The server takes the firmware off, and the watch drops the link and comes back.
        FirmwareRoutes.withdraw("S5");
        watch.dropLink();
        runner.runFor(1000);
        // Once the link is back the stored update is gone, yet the open dialog's Update button
        // still starts the DFU screen. Back must close that screen and leave the watch notifying.
        assertNull(SPHelper.getDeviceUpdate());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        Activity screen = runner.runFor(300);
        assertEquals(FirmwareUpdateActivity.class, screen.getClass());
        runner.click(R.id.titleBack);
        assertTrue(screen.isDestroyed());
        assertTrue(watch.isNotifying());
    }

    @Test
    public void failedDownloadKeepsTheUpdateOnOffer() throws Exception {
        open("S5", false);
        untilClosed(startUpdate());
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        // told returns null, so the watch was never asked to enter update mode: the failure came
        // during the download.
        assertNull(watch.told(StandInWatch.CMD_ENTER_UPDATE));
        reopenTab();
        assertTrue(offered());
    }

    @Test
    public void watchLostDuringDfuFailsAndKeepsTheUpdateOnOffer() throws Exception {
        open("S5", true);
        Activity screen = startUpdate();
        // Waits up to 50 × 200 ms = 10 s for the watch's bootloader to appear, then 1.5 s more so
        // the install is under way before the bootloader leaves range.
        for (int i = 0; i < 50 && watch.bootloader == null; i++) {
            runner.runFor(200);
        }
        runner.runFor(1500);
        watch.bootloader.outOfRange();
        untilClosed(screen);
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        // The watch keeps 1.0.0, and the app keeps both the pending update and the bound device's
        // DFU mark.
        assertEquals("1.0.0", watch.version);
        assertTrue(SPHelper.getDeviceUpdate().isUpdate());
        assertTrue(SPHelper.getBindBLEDevice().isDfu());
    }

    @Test
    public void watchLostDuringOtaFailsAndTheUpdateIsOfferedAgain() throws Exception {
        open("T8", true);
        Activity screen = startUpdate();
        // Waits up to 10 s until the watch holds at least half of IMAGE_SIZE, so the link drops
        // mid-transfer.
        for (int i = 0; i < 50 && (watch.otaImage == null || watch.otaImage.size() < FirmwareRoutes.IMAGE_SIZE / 2); i++) {
            runner.runFor(200);
        }
        watch.outOfRange();
        untilClosed(screen);
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", watch.version);
        // Back in range, the tab shows 1.0.0 again with the offer marker, and a dialog is showing.
        watch.inRange();
        reopenTab();
        assertEquals("1.0.0", versionItem().getValue());
        assertTrue(offered());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
