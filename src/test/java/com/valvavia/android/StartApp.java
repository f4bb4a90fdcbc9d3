package com.valvavia.android;

import android.app.Activity;

import com.valvavia.android.model.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as the launcher does, prints each screen that opens
 * with the texts it shows, and saves a screenshot of the last one as target/start-screen.png.
 * The stand-in cloud server runs on loopback meanwhile. -Dstart.session=true starts it with a
 * stored session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        if (Boolean.getBoolean("start.session")) {
            UserBean user = new UserBean();
            user.setUserId("1");
            user.setUserName("Demo");
            user.setHeight(170);
            user.setWeight(60);
            AppRunner.storeSession(user);
        }
        AppRunner runner = new AppRunner();
        runner.launch();
        runner.runFor(5000);
        for (Activity activity : runner.opened) {
            System.out.println("== " + activity.getClass().getSimpleName() + " " + AppRunner.texts(activity));
        }
        AppRunner.screenshot(runner.current, "target/start-screen.png");
        System.out.println("screenshot: target/start-screen.png");
    }
}
