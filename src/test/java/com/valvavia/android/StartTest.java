/*
 * Checks the two routes the app takes when started the way the launcher starts it. Each test
 * builds a fresh AppRunner, launches it, runs the main looper in steps and asserts which screen is
 * on top. Without a stored session the splash gives way to sign-in. With a session stored before
 * launch, it gives way to the tab host.
 */
package com.valvavia.android;

import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two routes of the launcher's start through WelcomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void newUserSeesSplashThenSignIn() throws Exception {
        AppRunner runner = new AppRunner();
        assertEquals(WelcomeActivity.class, runner.launch().getClass());
        // At 500 ms the splash is still on top; by 1500 ms in all, sign-in has replaced it.
        runner.runFor(500);
        assertEquals(WelcomeActivity.class, runner.current.getClass());
        runner.runFor(1000);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        // The splash opened first is finishing once sign-in shows, so back cannot return to it.
        assertTrue(runner.opened.get(0).isFinishing());
        assertTrue(AppRunner.texts(runner.current).containsAll(java.util.Arrays.asList("E-mail", "Password", "Sign in")));
    }

    @Test
    public void storedSessionOpensTheTabHost() throws Exception {
        UserBean user = new UserBean();
        user.setUserId("7");
        // Stored before launch, so the splash reads a logged-in state on its first run.
        AppRunner.storeSession(user);
        AppRunner runner = new AppRunner();
        runner.launch();
        // Still the splash at 1200 ms, then the tab host by 1700 ms.
        runner.runFor(1200);
        assertEquals(WelcomeActivity.class, runner.current.getClass());
        runner.runFor(500);
        assertEquals(MainActivityNew.class, runner.current.getClass());
        // The user id stored in the session reaches the application's user bean.
        assertEquals("7", com.valvavia.android.app.AppApplication.getInstance().getUserBean().getUserId());
        assertTrue(AppRunner.texts(runner.current).containsAll(java.util.Arrays.asList("Health", "Device", "Mine")));
    }
}
