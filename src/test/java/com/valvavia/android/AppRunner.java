package com.valvavia.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.sevice.RestartConnService;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.watch.StandInWatch;

import com.valvavia.android.util.ble.bluetooth.BluetoothLe;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would under Robolectric: the launcher's intent, then each screen that
 * the app starts, with the main looper run on between them.
 */
public class AppRunner {
    public Activity current;
    public final List<Activity> opened = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> covered = new ArrayList<>();
    /** The reconnect watchdog of the last process started; it goes with that process. */
    private static ServiceController<RestartConnService> watchdog;

    /** What a sign-in stores: the privacy version, the login flag and the user. */
    public static void storeSession(UserBean user) {
        SharePreferenceUtils.put(AppApplication.getContext(), "PRIVACY_VERSION", 14);
        SharePreferenceUtils.putBool(AppApplication.getContext(), "IS_LOGIN_STATE", true);
        SPHelper.saveUserBean(user);
    }

    /**
     * Starts the stand-in cloud server and points the app's SERVER_URL setting at it; server calls
     * then run in turn on the calling thread.
     */
    public static CloudServer startServer() {
        CloudServer server = CloudServer.start();
        SharePreferenceUtils.putString(AppApplication.getContext(), "SERVER_URL", server.url());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        return server;
    }

    /** Starts the activity that answers the launcher's MAIN/LAUNCHER intent, in a fresh process. */
    public Activity launch() throws ClassNotFoundException {
        // What earlier tests in this JVM left in the app's statics goes, as with a new process.
        AppApplication.isGetUserinfo = AppApplication.isRegister = AppApplication.isConnect = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DialogHelperNew.class, "dialog", null);
        ReflectionHelpers.setStaticField(DialogHelperNew.class, "waitDialog", null);
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastButtonId", -1);
        BluetoothLe.getDefault().cancelAllTag();
        BluetoothLe.getDefault().close(0);
        BluetoothLe.getDefault().destroy();
        BluetoothLe.getDefault().setReconnect(true);
        // The screens of the process before are gone with it.
        controllers.clear();
        covered.clear();
        // Frames come as the clock moves, as on a phone: the splash screen redraws until it goes.
        ShadowChoreographer.setPaused(true);
        // Bound services are created as the system would: here the main screen's reconnect watchdog.
        if (watchdog != null) {
            watchdog.destroy();
        }
        watchdog = Robolectric.buildService(RestartConnService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RestartConnService.class),
                watchdog.get().onBind(null));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return open(intent);
    }

    /** Opens the screen of an intent that the app started. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A singleTask screen that is live comes back with the intent, and the screens above it finish.
        for (ActivityController<? extends Activity> live : controllers) {
            if (live.get().getClass() == cls && !live.get().isFinishing()
                    && intent.resolveActivityInfo(live.get().getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (Activity above : opened.subList(opened.indexOf(live.get()) + 1, opened.size())) {
                    above.finish();
                }
                live.newIntent(intent);
                return current;
            }
        }
        // The screen it covers goes to the background, as on a phone, and comes back when it is on top again.
        for (ActivityController<? extends Activity> below : controllers) {
            if (below.get() == current && !current.isFinishing() && !covered.contains(below)) {
                covered.add(below.pause().stop());
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        opened.add(current);
        return current;
    }

    /** Runs the main looper for the time given, then opens each screen the app started meanwhile. */
    public Activity runFor(long millis) throws ClassNotFoundException {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            // A finished screen goes away as it would on a phone.
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                } else if (!controller.get().isFinishing()) {
                    current = controller.get();
                }
            }
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get() == current && covered.remove(controller)) {
                    controller.restart().resume().visible();
                    // It draws again before the user does anything more.
                    millis = Math.max(millis, step + 200);
                }
            }
        }
        return current;
    }

    /** The screens opened and not finished, oldest first. */
    public List<Activity> live() {
        List<Activity> live = new ArrayList<>();
        for (Activity activity : opened) {
            if (!activity.isFinishing()) {
                live.add(activity);
            }
        }
        return live;
    }

    /**
     * Starts the app, registers the e-mail through the screens with the codes the server sent,
     * verifies it and signs in; the first sign-in's screens come next.
     */
    public void signUp(CloudServer server, String email, String password) throws ClassNotFoundException {
        launch();
        runFor(2000);
        click(R.id.tvRegister);
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        click(R.id.tvSendCode);
        type(R.id.etCode, server.codeFor(email));
        click(R.id.btnRegister);
        click(R.id.tvSendCode);
        type(R.id.etCode, server.codeFor(email));
        click(R.id.btnNext);
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        click(R.id.btnLogin);
    }

    /** Taps the first watch in the open bind screen's scan list. */
    public void tapFirstScanned() {
        RecyclerView list = current.findViewById(R.id.mRecyclerView);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
    }

    /** Clicks a view of the current screen, then lets the app run on. */
    public Activity click(int id) throws ClassNotFoundException {
        current.findViewById(id).performClick();
        return runFor(100);
    }

    /** The home grid's tile of that title. */
    public View tile(int title) {
        RecyclerView grid = current.findViewById(R.id.mRecyclerViewShow);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tvMenuTitle);
            if (name != null && name.getText().toString().equals(current.getString(title))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + current.getString(title));
    }

    /** Taps the home grid's tile of that title, then lets the app run on. */
    public Activity openTile(int title) throws ClassNotFoundException {
        tile(title).performClick();
        return runFor(100);
    }

    /** Runs the app while the home tab syncs (at most 20 s). */
    public void syncing() throws ClassNotFoundException {
        for (int t = 0; t < 20000 && current.findViewById(R.id.tvRefreshStatus).isShown(); t += 100) {
            runFor(100);
        }
    }

    /**
     * With the watch out of range, records a weight from the home grid's weight tile and goes back
     * home: the watch stays bound, and links again once back in range.
     */
    public void weightOutOfRangeKeepsTheWatch(StandInWatch watch) throws ClassNotFoundException {
        watch.outOfRange();
        runFor(500);
        openTile(R.string.weight_title);
        click(R.id.btnRecord);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (View field : dialog.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            if (field instanceof EditText) {
                ((TextView) field).setText("70");
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back();
        runFor(1000);
        assertEquals(watch.getAddress(), SPHelper.getBindBLEDevice().mDeviceAddress);
        watch.inRange();
        runFor(1000);
        assertTrue(watch.isNotifying());
    }

    /** Presses back on the current screen, then lets the app run on. */
    public Activity back() throws ClassNotFoundException {
        current.onBackPressed();
        return runFor(100);
    }

    /** Types into a text field of the current screen. */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** The texts and hints of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts and hints of the visible text views under root (a dialog's decor view, say). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws the screen as the phone's display does. */
    public static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
