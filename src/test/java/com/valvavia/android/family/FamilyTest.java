package com.valvavia.android.family;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.main.activity.FamilyDetailActivity;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.ScanQrCodeActivity;
import com.valvavia.android.ui.mine.activity.AddMemberActivity;
import com.valvavia.android.ui.mine.activity.FamilyActivity;
import com.valvavia.android.util.Md5Util;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.views.dialog.WheelViewDialog;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.QrCamera;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family jobs, from the launcher's start with accounts on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /**
     * Created in setUp and stopped in tearDown; call() builds every request URL from it, so each
     * test's seeded data lives only for that test.
     */
    private CloudServer server;
    /**
     * Holds the activity now on screen as runner.current, which signIn, openFamily, shown and the
     * assertions all read.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
        // Camera access is granted before launch by default; the settings test denies it
        // explicitly later on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        runner = new AppRunner();
        runner.launch();
        // signIn asserts that the current activity is the login screen, so this wait must carry
        // the launch that far.
        runner.runFor(2000);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The next test's application sets Glide's view tag again, which Glide allows only before
        // its first image request, once per process on a phone.
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        // The field is private and static, so it needs setAccessible and is set with a null
        // instance.
        used.setAccessible(true);
        used.set(null, false);
    }

    /** A server call as another phone makes it; returns the reply's data. */
    private JsonObject call(String path, String json, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // Registration and login pass a null token and go without the header; every later call
        // sends the token of the account it acts as.
        if (token != null) {
            request.header("token", token);
        }
        // try-with-resources closes the response after its body has been read once as a string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // An object under "data" is unwrapped, so {"code":0,"data":{"token":"t"}} yields
            // {"token":"t"}; a reply whose data is missing or is not an object comes back whole.
            return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
        }
    }

    /** Registers an account with a profile; returns its token. */
    private String account(String name) throws IOException {
        // id(), joinAsGuardian and signIn rebuild the same address from the name, so names must be
        // unique within a test.
        String email = name + "@example.org";
        // The code is requested first so that server.codeFor can return it for the registration
        // that follows.
        call("login/sendEmailVerifyCode?email=" + email, "{}", null);
        // Registers with the MD5 of "pw"; signIn types the plain "pw" into the login form.
        call("login/register", "{\"email\":\"" + email + "\",\"password\":\"" + Md5Util.stringToMD5("pw")
                + "\",\"verifyCode\":\"" + server.codeFor(email) + "\",\"countryCode\":\"1\"}", null);
        String token = call("login/email", "{\"email\":\"" + email + "\",\"password\":\"" + Md5Util.stringToMD5("pw") + "\"}", null)
                .get("token").getAsString();
        // Weights are given in tenths of a kilogram, so "600" is 60.0 kg; the pounds test expects
        // 45.36 kg as "454".
        call("user/setUserInfo", "{\"name\":\"" + name + "\",\"sex\":\"0\",\"birthday\":\"1990-01-01\",\"height\":\"170\",\"weight\":\"600\"}", token);
        return token;
    }

    /**
     * Reads the id from the server's own records by email, so it needs no token.
     */
    private int id(String name) {
        return server.account(name + "@example.org").userId;
    }

    /** Adds a member to the family of token's account; returns the member's id. */
    private int addMember(String token, String name) throws IOException {
        // The member's id is read from the reply's "userId"; the watch test reads "token" from the
        // same reply instead.
        return call("family/addMember", "{\"name\":\"" + name + "\",\"sex\":\"1\",\"birthday\":\"2015-05-05\",\"height\":\"120\",\"weight\":\"250\",\"avatar\":\"\"}", token)
                .get("userId").getAsInt();
    }

    /** inviter's account makes invited's a guardian of its family. */
    private void joinAsGuardian(String inviter, String invitedToken, String invited) throws IOException {
        // Only the invitee's token is passed in, so the inviter logs in again to get its own
        // token, and the uid query names the invitee.
        call("family/inviteGuardian?uid=" + id(invited), "{}", call("login/email", "{\"email\":\"" + inviter
                + "@example.org\",\"password\":\"" + Md5Util.stringToMD5("pw") + "\"}", null).get("token").getAsString());
        // Status 1 accepts the invitation; the stale-reply test sends status 2 to decline one
        // behind the UI's back.
        call("family/replyGuardian", "{\"mid\":" + id(inviter) + ",\"status\":1}", invitedToken);
    }

    private void signIn(String name) throws Exception {
        // Precondition: the app is signed out and on the login screen.
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        runner.type(R.id.etEmail, name + "@example.org");
        runner.type(R.id.etPassword, "pw");
        runner.click(R.id.btnLogin);
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    /** Signs in and binds the watch in range from the home tile. */
    private void signInAndBind(String name) throws Exception {
        signIn(name);
        // A watch must already be in range (see watchInRange), since the first scanned device is
        // the one tapped.
        runner.click(R.id.lin_add_device);
        runner.runFor(1000);
        runner.tapFirstScanned();
        runner.runFor(1000);
        // Leaves the device screen so the home screen is current again.
        runner.back();
    }

    /** Switches to a family account from its row in family health, and confirms. */
    private void switchTo(String name) throws Exception {
        openFamily();
        // shown finds the account's name anywhere on screen, and tap climbs from that text to the
        // clickable row.
        tap(shown(name));
        sure();
    }

    private void signOut() throws Exception {
        runner.click(R.id.rbMine);
        runner.click(R.id.accoutManager);
        runner.click(R.id.btnLogOut);
        sure();
        assertEquals(LoginNewActivity.class, runner.current.getClass());
    }

    /** Opens family health from its home tile. */
    private void openFamily() throws Exception {
        runner.click(R.id.rbHome);
        tap(find(runner.current.getWindow().getDecorView(), str(R.string.familyhealth_title)));
        assertEquals(FamilyActivity.class, runner.current.getClass());
    }

    private void sure() throws Exception {
        // Confirms the most recent dialog through its tvSure button; the 300 ms run lets the
        // resulting request and screen change finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        runner.runFor(300);
    }

    private static String str(int id, Object... args) {
        // Format arguments fill the string's placeholders, for example invite_guardian_from with
        // "Ann".
        return AppApplication.getContext().getString(id, args);
    }

    /** The shown text view whose text is text, or null. */
    private static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so text inside a hidden group is
        // never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An EditText is a TextView, so searching for "" returns the first visible empty field;
        // the name dialogs rely on this.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in index order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View shown(String text) {
        return find(runner.current.getWindow().getDecorView(), text);
    }

    /** Taps the view or the nearest ancestor that takes taps. */
    private void tap(View view) throws Exception {
        // A null view fails at once, and a tree with no clickable ancestor runs off its top and
        // throws, so a missing target fails the test.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        runner.runFor(300);
    }

    /** The row (item root) that shows text. */
    private View row(String text) {
        View view = shown(text);
        // Climbs to the item whose parent is the RecyclerView, so findViewById on the result
        // searches only that row, not the others that share its ids.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void scan(int id, String code) throws Exception {
        // Waits for the screen to settle before the button opens the scanner; QrCamera.show then
        // feeds the code, here a user id as a string.
        runner.runFor(1000);
        runner.click(id);
        QrCamera.show(code);
        runner.runFor(300);
    }

    @Test
    public void memberAddedGuardianInvitedAcceptsAndSeesHealth() throws Exception {
        // Only Ann's token is kept; Bob's account is reached later through id("Bob") and signIn.
        String ann = account("Ann");
        account("Bob");
        // Ann's 4321 steps are what Bob should later see in her detail screen.
        call("data/uploadStep", "{\"days\":[{\"date\":1700000000000,\"year\":2023,\"month\":11,\"day\":14,\"totalStepCount\":4321}]}", ann);
        signIn("Ann");
        openFamily();
        runner.click(R.id.btnAddMember);
        assertEquals(AddMemberActivity.class, runner.current.getClass());
        runner.click(R.id.rlUserName);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) find(name.getWindow().getDecorView(), "")).setText("Kid");
        // button1 is the dialog's positive button, which saves the name typed into the empty
        // field.
        name.findViewById(android.R.id.button1).performClick();
        runner.runFor(300);
        // The watch is put in range before the member is added, because adding goes straight to
        // the device scan.
        StandInWatch watch = watchInRange("Kid Watch", "11:22:33:44:55:77");
        runner.click(R.id.btnAddMember);
        assertEquals(ScanDeviceActivity.class, runner.current.getClass());
        // After the add, the app's current user is the new member, so the watch bound next belongs
        // to Kid.
        assertEquals("Kid", AppApplication.getInstance().getUserBean().getUserName());
        // The member's watch is bound: pair, notices with the emergency phone, Next.
        runner.runFor(1000);
        runner.tapFirstScanned();
        runner.runFor(1000);
        runner.click(R.id.btnNext);
        runner.click(R.id.btnNext);
        runner.type(R.id.etSosPhone, "+44 20 7946 0018");
        runner.click(R.id.btnSosSave);
        runner.runFor(500);
        runner.click(R.id.btnNext);
        assertEquals(MainActivityNew.class, runner.current.getClass());
        // The main screen that comes back syncs the member's watch.
        runner.syncing();
        // A history-sport command and a user profile both reached the watch, which shows the sync
        // ran.
        assertTrue(watch.told(StandInWatch.CMD_HISTORY_SPORT) != null && watch.user != null);
        openFamily();
        assertTrue(AppRunner.texts(runner.current).contains("Kid"));
        // The scanned code is Bob's user id.
        scan(R.id.btnInviteGuardian, String.valueOf(id("Bob")));
        assertEquals(str(R.string.invite_guardian_sent), ShadowToast.getTextOfLatestToast());
        runner.back();
        signOut();

        signIn("Bob");
        openFamily();
        // The row holding "invite from Ann" confines the search to that invitation's accept
        // button.
        tap(row(str(R.string.invite_guardian_from, "Ann")).findViewById(R.id.inviterYes));
        List<String> texts = AppRunner.texts(runner.current);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Ann", "Bob", "Kid")));
        // The accepted invitation no longer shows as a pending row.
        assertFalse(texts.contains(str(R.string.invite_guardian_from, "Ann")));
        runner.click(R.id.rbFollow);
        // The list's rows may come a moment later (its avatars load on Glide's own threads).
        for (int i = 0; i < 20 && shown("Ann") == null; i++) {
            Thread.sleep(50);
            runner.runFor(100);
        }
        tap(shown("Ann"));
        assertEquals(FamilyDetailActivity.class, runner.current.getClass());
        // The 4321 comes from the steps uploaded for Ann at the start.
        assertEquals("4321", ((TextView) runner.current.findViewById(R.id.tvSteps)).getText().toString());
    }

    @Test
    public void theScannerOpensWhenTheCameraIsLetInInSettingsAndAMemberInPoundsKeepsItsTenths() throws Exception {
        String ann = account("Ann");
        // Unit "1" switches Ann to pounds, which the weight wheel below then uses.
        call("user/setUserInfo", "{\"unit\":\"1\"}", ann);
        signIn("Ann");
        openFamily();
        assertTrue(AppRunner.texts(runner.current).contains("Ann"));
        // The camera is not let in: the app's settings page opens, where the user lets it in.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        runner.runFor(1000);
        runner.click(R.id.btnInviteGuardian);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Camera and storage are granted before the settings screen returns, so the app's recheck
        // on its result succeeds even though the result code is RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(runner.current).receiveResult(settings, Activity.RESULT_CANCELED, null);
        runner.runFor(300);
        assertEquals(ScanQrCodeActivity.class, runner.current.getClass());
        runner.back();

        runner.click(R.id.btnAddMember);
        runner.click(R.id.rlUserName);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) find(name.getWindow().getDecorView(), "")).setText("Kid");
        name.findViewById(android.R.id.button1).performClick();
        runner.click(R.id.rlWeight);
        WheelViewDialog wheel = (WheelViewDialog) ShadowDialog.getLatestDialog();
        // Index 100 - 44 = 56 selects 100 lbs, the wheel counting up from 44.
        wheel.getWv_1().setCurrentItem(100 - 44);
        wheel.findViewById(R.id.set).performClick();
        runner.click(R.id.btnAddMember);
        // 100 lbs are 45.36 kg.
        assertEquals("454", call("family/members", "{}", ann).getAsJsonArray("wards").get(0).getAsJsonObject().get("weight").getAsString());
    }

    /** Opens the row's menu and picks its one entry, then confirms; returns the entry's text. */
    private String removeRow(String name) throws Exception {
        // Confirms the entry and returns its text, so the caller can check whether the row offered
        // "remove member" or "remove guardian".
        tap(row(name).findViewById(R.id.ivSet));
        TextView entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSet);
        String text = entry.getText().toString();
        tap(entry);
        sure();
        return text;
    }

    @Test
    public void removedMemberAndGuardianAreGoneOnBothSides() throws Exception {
        String ann = account("Ann");
        addMember(ann, "Kid");
        // Ann invites Bob and Bob accepts, so each account appears in the other's family list.
        joinAsGuardian("Ann", account("Bob"), "Bob");
        signIn("Ann");
        openFamily();
        assertEquals(str(R.string.remove_member), removeRow("Kid"));
        assertNull(shown("Kid"));
        runner.back();
        signOut();

        signIn("Bob");
        openFamily();
        assertNull(shown("Kid"));
        // On Bob's side Ann's row offers removing the guardian link, not a member.
        assertEquals(str(R.string.remove_guardian), removeRow("Ann"));
        assertNull(shown("Ann"));
        runner.back();
        signOut();

        signIn("Ann");
        openFamily();
        assertNull(shown("Bob"));
        // Ann still sees her own entry after both removals.
        assertTrue(AppRunner.texts(runner.current).contains("Ann"));
    }

    /** Codes 14 (no such user), 13 (already a guardian) and 12 (family full) of a scanned code. */
    @Test
    public void scannedCodesTheServerRefusesShowItsMessage() throws Exception {
        String ann = account("Ann");
        account("Cat");
        joinAsGuardian("Ann", account("Bob"), "Bob");
        // Eight members plus guardian Bob fill Ann's family, so inviting Cat is refused with code
        // 12.
        for (int i = 0; i < 8; i++) {
            addMember(ann, "Kid" + i);
        }
        signIn("Ann");
        openFamily();
        // 99999 is not an id of any account seeded here, giving code 14.
        scan(R.id.btnInviteGuardian, "99999");
        assertEquals(str(R.string.family_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(FamilyActivity.class, runner.current.getClass());
        scan(R.id.btnInviteGuardian, String.valueOf(id("Bob")));
        assertEquals(str(R.string.family_already_exist), ShadowToast.getTextOfLatestToast());
        scan(R.id.btnInviteGuardian, String.valueOf(id("Cat")));
        assertEquals(str(R.string.family_limit), ShadowToast.getTextOfLatestToast());
    }

    private String shownName() throws Exception {
        // Reads the name from the Mine tab, which shows the account currently in use.
        runner.click(R.id.rbMine);
        return ((TextView) runner.current.findViewById(R.id.tvUserName)).getText().toString();
    }

    @Test
    public void switchingToAMemberShowsItsDataAndBack() throws Exception {
        String ann = account("Ann");
        int kid = addMember(ann, "Kid");
        signIn("Ann");
        // A local step row for Ann; after switching, a count of 0 shows the member's data kept
        // apart, and the count of 1 after switching back shows Ann's restored.
        AppApplication.getInstance().getDaoSession().getHealthSportDao()
                .insert(new com.valvavia.android.greendao.bean.HealthSport(null, 1700000000000L, 2023, 11, 14, 4321, 0f, 0f));
        // USER_TOKEN_BASE must survive the switch unchanged, as the later assert checks.
        String base = SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN_BASE");
        switchTo("Kid");
        assertEquals(MainActivityNew.class, runner.current.getClass());
        assertEquals(String.valueOf(kid), AppApplication.getInstance().getUserBean().getUserId());
        assertEquals("Kid", shownName());
        assertEquals(0, AppApplication.getInstance().getDaoSession().getHealthSportDao().count());
        assertEquals(base, SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN_BASE"));

        switchTo("Ann");
        assertEquals("Ann", shownName());
        assertEquals(1, AppApplication.getInstance().getDaoSession().getHealthSportDao().count());
    }

    /** Bluetooth on, its permissions granted, and a watch in range. */
    private static StandInWatch watchInRange(String name, String address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Turns the phone's Bluetooth on; the returned watch is already advertising.
        PhoneBluetooth.set(RuntimeEnvironment.getApplication(), true);
        return new StandInWatch(name, address).inRange();
    }

    @Test
    public void switchingToAMemberAndBackBringsEachAccountsOwnWatch() throws Exception {
        String ann = account("Ann");
        // Kid's watch was bound on another phone: the server keeps it with Kid's account.
        String kid = call("family/addMember", "{\"name\":\"Kid\",\"sex\":\"1\",\"birthday\":\"2015-05-05\",\"height\":\"120\","
                + "\"weight\":\"250\",\"avatar\":\"\"}", ann).get("token").getAsString();
        call("user/setDeviceInfo", "{\"mDeviceName\":\"Kid Watch\",\"mDeviceAddress\":\"11:22:33:44:55:77\",\"mDeviceProduct\":\"T8\","
                + "\"mDeviceVersion\":\"1.0.0\"}", kid);
        // Kid's watch comes into range only after Ann binds, so the first scanned device is Ann's
        // S5 watch.
        StandInWatch kidWatch = new StandInWatch("Kid Watch", "11:22:33:44:55:77");
        kidWatch.product = "T8";
        StandInWatch annWatch = watchInRange("S5 Watch", "11:22:33:44:55:66");
        signInAndBind("Ann");
        runner.runFor(1000);
        kidWatch.inRange();

        switchTo("Kid");
        runner.runFor(1000);
        // After the switch, the bound device on the phone is Kid's, and it is receiving
        // notifications.
        assertEquals(kidWatch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
        assertTrue(kidWatch.isNotifying());
        switchTo("Ann");
        runner.runFor(1000);
        // Switching back restores Ann's own watch as the bound device.
        assertEquals(annWatch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
        assertTrue(annWatch.isNotifying());
        annWatch.outOfRange();
        kidWatch.outOfRange();
    }

    @Test
    public void afterASwitchBackAWeightRecordedOutOfRangeLeavesTheOwnersWatchBound() throws Exception {
        addMember(account("Ann"), "Kid");
        StandInWatch watch = watchInRange("S5 Watch", "11:22:33:44:55:66");
        signInAndBind("Ann");
        runner.syncing();
        // The watch drops out of range before both switches, so the app comes back to Ann's main
        // screen without a live link.
        watch.outOfRange();
        switchTo("Kid");
        switchTo("Ann");
        // The main screen is back before the watch links again; the device tab stays unvisited.
        watch.inRange();
        runner.runFor(1000);
        runner.syncing();
        runner.runFor(1000);
        // The model the app reports matches the product the watch announces once it reconnects.
        assertEquals(watch.product, SPHelper.getDeviceModel().getModel());
        runner.weightOutOfRangeKeepsTheWatch(watch);
    }

    /**
     * Replies on lists gone stale elsewhere: 17 (invitation declined), 18 (inviting account gone),
     * 20 (member already removed), 15 (follow request already answered); then 22 (this account
     * removed) sends the app to sign in.
     */
    @Test
    public void staleRepliesShowTheirCodesAndARemovedAccountSignsIn() throws Exception {
        String bob = account("Bob");
        String ann = account("Ann");
        String cat = account("Cat");
        String dan = account("Dan");
        // Bob becomes Dan's guardian, so Dan's member Kid appears in Bob's list.
        joinAsGuardian("Dan", bob, "Bob");
        int kid = addMember(dan, "Kid");
        call("family/inviteGuardian?uid=" + id("Bob"), "{}", ann);
        call("family/inviteGuardian?uid=" + id("Bob"), "{}", cat);
        // Ann also asks to follow Bob, which shows on the follow tab.
        call("family/apply?uid=" + id("Bob"), "{}", ann);
        signIn("Bob");
        openFamily();
        // Bob declines Ann's invitation by a direct server call while his screen still shows it,
        // so the tap below meets code 17.
        call("family/replyGuardian", "{\"mid\":" + id("Ann") + ",\"status\":2}", bob);
        tap(row(str(R.string.invite_guardian_from, "Ann")).findViewById(R.id.inviterYes));
        assertEquals(str(R.string.failed_expired_17), ShadowToast.getTextOfLatestToast());
        assertNull(shown(str(R.string.invite_guardian_from, "Ann")));
        // Deleting Cat makes Cat's pending invitation stale, giving code 18.
        call("user/deleteAccount", "{}", cat);
        tap(row(str(R.string.invite_guardian_from, "Cat")).findViewById(R.id.inviterYes));
        assertEquals(str(R.string.failed_expired_18), ShadowToast.getTextOfLatestToast());
        // Dan removes Kid by a direct call, so the remove from Bob's stale row gets code 20.
        call("family/removeMember", "{\"mid\":" + kid + "}", dan);
        removeRow("Kid");
        assertEquals(str(R.string.member_removed), ShadowToast.getTextOfLatestToast());
        assertNull(shown("Kid"));

        runner.click(R.id.rbFollow);
        // The follow request is accepted by a direct call, so declining it in the UI gets code 15.
        call("family/replyFollow", "{\"mid\":" + id("Ann") + ",\"status\":1}", bob);
        tap(row(str(R.string.follow_request_from, "Ann")).findViewById(R.id.inviterNo));
        assertEquals(str(R.string.family_not_invitation), ShadowToast.getTextOfLatestToast());
        assertNull(shown(str(R.string.follow_request_from, "Ann")));

        // Once Bob's own account is deleted, reopening family health gets code 22 and returns the
        // app to sign-in.
        call("user/deleteAccount", "{}", bob);
        runner.back();
        tap(shown(str(R.string.familyhealth_title)));
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals(str(R.string.member_remove_login), ShadowToast.getTextOfLatestToast());
    }
}
