package com.valvavia.android.account;

import android.app.Dialog;

import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.RegisterFirstActivity;
import com.valvavia.android.ui.main.activity.VerificationEmailActivity;
import com.valvavia.android.ui.mine.activity.PersonInfoActivity;
import com.valvavia.android.views.wheel.NewWheelView;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.stub.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cloud account jobs, from the launcher's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private CloudServer server;
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // The server starts before launch so the app's SERVER_URL already points at it. Its calls
        // then run on the calling thread, so each reply is handled inside the click's runFor.
        server = AppRunner.startServer();
        runner = new AppRunner();
        runner.launch();
        // Two seconds covers the splash with no stored session.
        runner.runFor(2000);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The code only exists once the send-code click has reached the server, so it is read back
     * after that click. A new address ends on the verification screen, and a taken one stays on
     * the register screen with a toast.
     */
    private void register(String email, String password) throws Exception {
        runner.click(R.id.tvRegister);
        assertEquals(RegisterFirstActivity.class, runner.current.getClass());
        runner.type(R.id.etEmail, email);
        runner.type(R.id.etPassword, password);
        runner.click(R.id.tvSendCode);
        assertNotNull(server.codeFor(email));
        runner.type(R.id.etCode, server.codeFor(email));
        runner.click(R.id.btnRegister);
    }

    private void signIn(String email, String password) throws Exception {
        runner.type(R.id.etEmail, email);
        runner.type(R.id.etPassword, password);
        runner.click(R.id.btnLogin);
    }

    @Test
    public void registerVerifySignInAndEnterBodyData() throws Exception {
        register("ann@example.org", "secret1");
        assertEquals(VerificationEmailActivity.class, runner.current.getClass());
        // Registering alone leaves the account unverified; only the second code sent from the
        // verification screen sets the flag.
        assertFalse(server.account("ann@example.org").emailVerified);
        runner.click(R.id.tvSendCode);
        runner.type(R.id.etCode, server.codeFor("ann@example.org"));
        runner.click(R.id.btnNext);
        assertTrue(server.account("ann@example.org").emailVerified);
        assertEquals(LoginNewActivity.class, runner.current.getClass());

        signIn("ann@example.org", "secret1");
        // The token must be non-empty and stored under both token keys.
        String token = SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN");
        assertFalse(token.isEmpty());
        assertEquals(token, SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN_BASE"));
        assertTrue(SharePreferenceUtils.getBool(AppApplication.getContext(), "IS_LOGIN_STATE", false));
        assertEquals(14, SharePreferenceUtils.getInt(AppApplication.getContext(), "PRIVACY_VERSION", 0));
        // The stored user's id is the one the server assigned to this account.
        assertEquals(String.valueOf(server.account("ann@example.org").userId), SPHelper.getCurrentUserBean().getUserId());
        // A release build writes no request or reply of the session to the phone's log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The failing log line itself becomes the failure message.
            assertFalse(item.msg, item.msg.contains(token));
        }

        // Signing in a new account goes straight to the body-data screen.
        assertEquals(PersonInfoActivity.class, runner.current.getClass());
        runner.click(R.id.tvHeight);
        // The test expects index 142 (182 minus 40) to give a height of 182.
        pick(182 - 40);
        runner.click(R.id.tvWeight);
        // Index 55 is expected to give 75 kg, which the server stores as "750" in tenths.
        pick(75 - 20);
        runner.click(R.id.btnSave);
        assertEquals("182", server.account("ann@example.org").profile.get("height").getAsString());
        assertEquals("750", server.account("ann@example.org").profile.get("weight").getAsString());
        // After a save comes the device scan screen, and skipping it leads to the tab host.
        assertEquals(ScanDeviceActivity.class, runner.current.getClass());
        runner.click(R.id.btnSkip);
        assertEquals(MainActivityNew.class, runner.current.getClass());
    }

    /** Picks an item of the open wheel dialog's first wheel and confirms it. */
    private void pick(int index) throws Exception {
        // Takes the latest dialog, so pick must follow the click that opened the wheel dialog; the
        // second run lets the choice be applied.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NewWheelView) dialog.findViewById(R.id.wv_1)).setCurrentItem(index);
        dialog.findViewById(R.id.set).performClick();
        runner.runFor(1000);
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToSignIn() throws Exception {
        register("eve@example.org", "pw");
        // Back from the verification screen returns to sign-in with the account still unverified,
        // and signing in still works.
        runner.back();
        signIn("eve@example.org", "pw");
        assertEquals(PersonInfoActivity.class, runner.current.getClass());
        // Tokens expire after sign-in, so the save is the first request to carry a stale one. That
        // leads to the 401 toast, the sign-in screen and a cleared login flag.
        server.expireTokens();
        runner.click(R.id.btnSave);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals(AppApplication.getContext().getString(R.string.error_code_401), ShadowToast.getTextOfLatestToast());
        assertFalse(SharePreferenceUtils.getBool(AppApplication.getContext(), "IS_LOGIN_STATE", true));
    }

    @Test
    public void bodyDataKeepTheWeightTheServerHolds() throws Exception {
        register("fay@example.org", "pw");
        runner.back();
        // Another phone saved a weight (in tenths of a kg) but no height.
        server.account("fay@example.org").profile.addProperty("weight", "650");
        signIn("fay@example.org", "pw");
        // Only the height is picked, so the server's weight of 650 is expected to survive the
        // save.
        runner.click(R.id.tvHeight);
        pick(182 - 40);
        runner.click(R.id.btnSave);
        assertEquals("182", server.account("fay@example.org").profile.get("height").getAsString());
        assertEquals("650", server.account("fay@example.org").profile.get("weight").getAsString());
    }

    @Test
    public void bodyDataTheServerCannotTakeSayTheSaveFailed() throws Exception {
        register("gus@example.org", "pw");
        runner.back();
        signIn("gus@example.org", "pw");
        // With the server gone the save gets no reply; the screen stays and shows the save-failed
        // toast.
        server.stop();
        runner.click(R.id.btnSave);
        assertTrue(ShadowToast.showedToast(AppApplication.getContext().getString(R.string.save_failed)));
        assertEquals(PersonInfoActivity.class, runner.current.getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        register("bob@example.org", "right");
        runner.back();
        signIn("bob@example.org", "wrong");
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals(AppApplication.getContext().getString(R.string.error_code_3), ShadowToast.getTextOfLatestToast());
        // An unknown e-mail gets a different error (code 1) from a wrong password (code 3).
        signIn("nobody@example.org", "right");
        assertEquals(AppApplication.getContext().getString(R.string.error_code_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmailAndWrongCodeAreRefused() throws Exception {
        register("cat@example.org", "pw");
        runner.back();
        // The second registration of the same address is refused with code 4. The screen stays, so
        // the same fields are reused for a new address.
        register("cat@example.org", "pw");
        assertEquals(AppApplication.getContext().getString(R.string.error_code_4), ShadowToast.getTextOfLatestToast());
        runner.type(R.id.etEmail, "dan@example.org");
        runner.click(R.id.tvSendCode);
        // A code the server never sent gets code 5, and registration does not move on.
        runner.type(R.id.etCode, "not-it");
        runner.click(R.id.btnRegister);
        assertEquals(AppApplication.getContext().getString(R.string.error_code_5), ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterFirstActivity.class, runner.current.getClass());
    }
}
