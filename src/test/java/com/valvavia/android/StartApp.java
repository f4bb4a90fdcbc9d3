package com.valvavia.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.valvavia.android.model.bean.UserBean;
import com.valvavia.stub.watch.PhoneBluetooth;
import com.valvavia.stub.watch.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as the launcher does, prints each screen that opens
 * with the texts it shows, and saves a screenshot of the last one as target/start-screen.png.
 * The stand-in cloud server runs on loopback meanwhile. -Dstart.session=true starts it with a
 * stored session; -Dstart.watch=true puts the stand-in watch in range (Bluetooth on, its permissions granted).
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
        if (Boolean.getBoolean("start.watch")) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            PhoneBluetooth.set(app, true);
            new StandInWatch("S5 Watch", "11:22:33:44:55:66").inRange();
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
