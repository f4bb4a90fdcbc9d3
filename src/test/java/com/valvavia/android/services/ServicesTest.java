/*
 * Checks the services that pass phone events to a watch and watch events to the phone:
 * AssistService for find-phone, SOS dialling, calls and SMS, IntelligentNotificationService for
 * app notices, the two music control services, weather and the location presenter. setUp stores a
 * signed-in user with an SOS contact and a bound device with its relay switches on, registers a
 * provider that answers contact and SMS queries, a music player and a GPS position, puts a
 * StandInWatch in range, then launches the app and waits for its first sync. Calls run through the
 * Telecom shadow and the static call helper, which set the telephony state and broadcast it.
 * tearDown resets the BluetoothLe singleton and the app's static flags, which outlive a test.
 */
package com.valvavia.android.services;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.BleContant;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.LatLngBean;
import com.valvavia.android.model.bean.LocationMessage;
import com.valvavia.android.model.bean.SosInfo;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.sport.BaseLocationPresenter;
import com.valvavia.android.sevice.AssistService;
import com.valvavia.android.sevice.IntelligentNotificationService;
import com.valvavia.android.sevice.MusicContrlService;
import com.valvavia.android.sevice.MusicContrlTwoService;
import com.valvavia.android.ui.device.activity.NoticeActivity;
import com.valvavia.android.util.LocationUtilGaode;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.stub.CloudServer;
import com.valvavia.stub.WeatherRoutes;
import com.valvavia.stub.watch.StandInWatch;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone-side services with a bound stand-in watch: each job as the app starts it, then their branches. */
@RunWith(RobolectricTestRunner.class)
// the services' clock (System.currentTimeMillis) runs with the looper's
@Config(shadows = ServicesTest.Telecom.class, instrumentedPackages = "com.valvavia.android.sevice")
public class ServicesTest {
    /**
     * The SOS contact's number; the SOS tests expect a dial to it.
     */
    private static final String SOS = "5550100";
    /**
     * Ann's number, which the Phone provider resolves to her name.
     */
    private static final String ANN = "5550123";
    /**
     * READ_CONTACTS must stay last: one test grants all but the last entry to take away only the
     * contacts permission.
     */
    private static final String[] PHONE_PERMISSIONS = {"android.permission.READ_SMS", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CALL_LOG", "android.permission.ANSWER_PHONE_CALLS", "android.permission.CALL_PHONE",
            "android.permission.READ_CONTACTS"};
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    private AppRunner runner;
    private StandInWatch watch;
    /**
     * One provider instance registered for both contacts and SMS; tests add to its inbox through
     * the content resolver.
     */
    private Phone phone;
    /**
     * The saved device config; tests change it and save it back.
     */
    private DeviceConfig config;

    /** The phone's call system: answering or ending a call changes the call state, as telephony reports it. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instance itself; call stores the number so
         * answering or ending reuses it.
         */
        static String number;
        /**
         * Counts answers; it is static, so setUp resets it for each test.
         */
        static int answered;

        @Implementation
        protected void acceptRingingCall() {
            answered++;
            // Answering moves the call to off-hook for the same number.
            call(TelephonyManager.CALL_STATE_OFFHOOK, number);
        }

        @Implementation
        @Override
        public boolean endCall() {
            // Ending moves the call to idle; true reports that it ended.
            call(TelephonyManager.CALL_STATE_IDLE, number);
            return true;
        }
    }

    /** The phone's contacts and SMS inbox, as their providers answer the services' queries. */
    public static class Phone extends ContentProvider {
        /**
         * Contacts keyed by number, with the name as the value.
         */
        final Map<String, String> contacts = new HashMap<>();
        /**
         * SMS rows in the column order insert writes; queries return only the newest.
         */
        final List<Object[]> inbox = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each added row must have as many values as the caller's projection, or MatrixCursor
            // rejects it.
            MatrixCursor cursor = new MatrixCursor(projection);
            // For contact lookups the number is the URI's last path segment.
            String number = uri.getLastPathSegment();
            if ("sms".equals(uri.getAuthority())) {
                if (!inbox.isEmpty()) {
                    // Only the latest SMS is answered, whatever the selection or sort.
                    cursor.addRow(inbox.get(inbox.size() - 1));
                }
            } else if (getContext().checkCallingOrSelfPermission("android.permission.READ_CONTACTS") != 0) {
                // the contacts provider answers only apps that may read the contacts
                throw new SecurityException("READ_CONTACTS");
            } else if (contacts.containsKey(number)) {
                // Name first, then number.
                cursor.addRow(new Object[]{contacts.get(number), number});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Body, address, then null, 0, the current time, and an id one higher than the row
            // count before the add.
            inbox.add(new Object[]{values.getAsString("body"), values.getAsString("address"), null, 0,
                    System.currentTimeMillis(), inbox.size() + 1});
            Uri row = Uri.withAppendedPath(uri, String.valueOf(inbox.size()));
            // Notifying the new row's URI is what wakes the content observers registered on the
            // SMS URI.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Sets the telephony call state, then broadcasts it as the system would; names is indexed by
     * the CALL_STATE values 0 to 2, so RINGING picks EXTRA_STATE_RINGING.
     */
    static void call(int state, String number) {
        // Remembered for the Telecom shadow's answer and end.
        Telecom.number = number;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        String[] names = {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK};
        // the system sends the broadcast only to apps that may read the phone state
        if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
            context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, names[state]).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
        // User id 7 with one SOS contact is stored as the session the app starts with.
        UserBean user = new UserBean();
        user.setUserId("7");
        SosInfo sos = new SosInfo();
        sos.setName("Mum");
        sos.setPhoneNum(SOS);
        user.setSos(new ArrayList<>(Arrays.asList(sos)));
        AppRunner.storeSession(user);
        config = SPHelper.getDeviceConfig(app);
        config.bleDevice = new BLEDevice();
        config.bleDevice.mDeviceAddress = "11:22:33:44:55:66";
        config.bleDevice.mDeviceName = "S5 Watch";
        // All relay switches are on; withNoticesOff turns isDisturbMode off to stop SMS and
        // notices.
        config.isDisturbMode = true;
        config.isCall = true;
        config.isMessage = true;
        config.isMusic = true;
        config.notice.wechat = true;
        SPHelper.saveDeviceConfig(config);
        // One provider serves both authorities, so SMS and contact queries share its data.
        phone = Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
        ShadowContentResolver.registerProviderInternal("sms", phone);
        // Ann is a known contact, so her calls and SMS show her name on the watch.
        phone.contacts.put(ANN, "Ann");
        // A music player is installed, and the phone knows where it is.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addCategory(Intent.CATEGORY_DEFAULT);
        audio.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, audio);
        // Location permission and a GPS position at 48.2, 16.4, the point the weather test asks
        // WeatherRoutes for.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2);
        here.setLongitude(16.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch("S5 Watch", "11:22:33:44:55:66") {
            @Override
            protected void onCommand(int code, int op, byte[] data) {
                // the home and device tabs' requests (their blocks are not in this branch): a watch
                // that has recorded nothing answers history days, current values and battery bare
                if (code >= 0x10 && code <= 0x16 || code == 0x53) {
                    reply(code, op);
                } else {
                    super.onCommand(code, op, data);
                }
            }
        };
        // The watch holds the notice switches the app has (they are read back after the bind).
        watch.notices.addAll(Arrays.asList("sms", "call", "wechat"));
        watch.inRange();
        // Static, so it is reset for each test.
        Telecom.answered = 0;
        launch();
    }

    /** Starts the app from the launcher and waits for the link to the watch and its first sync. */
    private void launch() throws Exception {
        runner = new AppRunner();
        runner.launch();
        // the first sync after the link comes up
        for (int i = 0; i < 30 && (!watch.isNotifying() || AppApplication.getInstance().isSysndata()); i++) {
            runner.runFor(500);
        }
        assertTrue(watch.isNotifying());
        assertFalse(AppApplication.getInstance().isSysndata());
        // the home tab's reads of the current values that follow
        runner.runFor(1000);
    }

    @After
    public void tearDown() {
        server.stop();
        // BluetoothLe is one for the test class: the next test starts with no link, writes or callbacks
        BluetoothLe le = BluetoothLe.getDefault();
        le.close(0);
        le.destroy();
        ((List<?>) ReflectionHelpers.getField(le, "writes")).clear();
        ((List<?>) ReflectionHelpers.getField(le, "deviceCallbacks")).clear();
        ReflectionHelpers.setField(le, "current", null);
        // Out of range, so the next test's watch links afresh.
        watch.outOfRange();
        // and so are the app's static flags
        AppApplication.isConnect = false;
        AppApplication.isAssReceivePhone = false;
        AppApplication.isPhoneReceivePhone = false;
        // The click time is static and would otherwise carry over into the next test's first
        // click.
        ReflectionHelpers.setStaticField(com.valvavia.android.util.ButtonUtils.class, "lastClickTime", 0L);
        // The notification listener's static instance would otherwise carry over into the next
        // test.
        ReflectionHelpers.setStaticField(IntelligentNotificationService.class, "instance", null);
    }

    /** The notice screen's permission chain, as the user goes through it, starts AssistService. */
    private AssistService startAssist() throws Exception {
        // Marks the notification listener as allowed, so the notice screen's access check passes.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, IntelligentNotificationService.class).flattenToString());
        runner.click(R.id.rbDevice);
        runner.click(R.id.rlNotice);
        Activity notice = runner.current;
        assertEquals(NoticeActivity.class, notice.getClass());
        // Two dialogs are answered in turn: tvOk on the first, tvSure on the one that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        ShadowActivity.PermissionsRequest last = null;
        ShadowActivity.PermissionsRequest asked;
        // Each permission request is granted and answered until the activity asks for nothing new;
        // the new int array is all zeros, which is PERMISSION_GRANTED for every entry.
        while ((asked = shadowOf(notice).getLastRequestedPermission()) != last) {
            last = asked;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // the system's answer ends the request in flight, as Activity.dispatchRequestPermissionsResult does
            ReflectionHelpers.setField(notice, "mHasCurrentPermissionsRequest", false);
            notice.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        // the system's permission screens, answered above
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return (AssistService) started(AssistService.class);
    }

    /** Creates the service the app started last of that class, as the system would. */
    private Object started(Class<? extends android.app.Service> cls) {
        // Started intents are taken in order; those before the first one for this class are
        // dropped, and the matching one is created and started with start id 1.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private Intent startedCall() {
        Intent intent;
        // Skips started activities that are not ACTION_CALL and returns null once none are left,
        // so a second call shows whether a second dial happened.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && !Intent.ACTION_CALL.equals(intent.getAction())) {
        }
        return intent;
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private MediaPlayer ringtone(AssistService assist) {
        // The service's player field, which is null once the ringing has stopped.
        return ReflectionHelpers.getField(assist, "mMediaPlayer");
    }

    private void setRingtone() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        // ShadowMediaPlayer needs media info to prepare this URI; 60000 ms lets it play past the
        // ten-second stop.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private StatusBarNotification notice(String pkg, String title, String text) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Posted as the given package, with id 1, uid 10001 and the current user.
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, n, UserHandle.getUserHandleForUid(Process.myUid()), null, 0);
    }

    private String messages() {
        // The watch's received messages as text; assertions match the whole string, so order and
        // count both matter.
        return watch.messages.toString();
    }

    /** Ann's SMS arrives in the phone's inbox. */
    private void sms(String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", ANN);
        sms.put("body", body);
        // The provider's insert notifies observers, as an arriving SMS would.
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    @Test
    public void findPhoneRingsUntilAVolumeKey() throws Exception {
        setRingtone();
        AssistService assist = startAssist();
        // Watch event 1 starts ringing and vibration.
        watch.sendEvent(1);
        runner.runFor(100);
        assertTrue(ringtone(assist).isPlaying());
        assertTrue(vibrating());
        // A volume key, seen as the volume-changed broadcast, stops both and clears the player.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        runner.runFor(100);
        assertNull(ringtone(assist));
        assertFalse(vibrating());
    }

    @Test
    public void findPhoneStopsOnItsOwnAfterTenSeconds() throws Exception {
        setRingtone();
        AssistService assist = startAssist();
        watch.sendEvent(1);
        // Still vibrating at 9 s; by 11 s the service has stopped on its own.
        runner.runFor(9000);
        assertTrue(vibrating());
        runner.runFor(2000);
        assertNull(ringtone(assist));
        assertFalse(vibrating());
    }

    @Test
    public void sosDialsTheFirstContact() throws Exception {
        startAssist();
        // Event 2 is SOS; 100 ms of main looper time lets the dial start.
        watch.sendEvent(2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent dial = startedCall();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + SOS, dial.getDataString());
    }

    @Test
    public void incomingCallReachesTheWatchWhichAnswersAndEndsIt() throws Exception {
        startAssist();
        // Ringing from Ann reaches the watch as a type 0 message with her name and number.
        call(TelephonyManager.CALL_STATE_RINGING, ANN);
        runner.runFor(1500);
        assertEquals("[Message{type=0, title=Ann, body=" + ANN + "}]", messages());
        // Event 3 answers through the Telecom shadow and the watch sees state 1; event 4 ends the
        // call and it sees state 2; no further message is sent.
        watch.sendEvent(3);
        runner.runFor(100);
        assertEquals(1, watch.callState);
        watch.sendEvent(4);
        runner.runFor(100);
        assertEquals(2, watch.callState);
        assertEquals(1, watch.messages.size());
    }

    @Test
    public void startedAgainStoppedAndCreatedAnewTheServiceHandlesEachSosCallAndSmsOnce() throws Exception {
        AssistService assist = startAssist();
        // the notice screen's Next starts the running service again; later the system stops it
        // and the app starts it anew
        assist.onStartCommand(new Intent(app, AssistService.class), 0, 2);
        assist.onDestroy();
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);
        // After the restart, stop and re-creation exactly one SMS observer is registered, so each
        // SMS is passed on once.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
        watch.sendEvent(2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("tel:" + SOS, startedCall().getDataString());
        // One SOS event gives no second dial.
        assertNull(startedCall());
        call(TelephonyManager.CALL_STATE_RINGING, ANN);
        runner.runFor(1500);
        sms("See you at six");
        // 3.5 s of looper time for the SMS to be read and sent.
        runner.runFor(3500);
        // One call message and one SMS, each exactly once.
        assertEquals("[Message{type=0, title=Ann, body=" + ANN + "}, Message{type=1, title=Ann, body=See you at six}]", messages());
    }

    @Test
    public void smsReachesTheWatchOnceWithTheContactsName() throws Exception {
        startAssist();
        sms("See you at six");
        runner.runFor(3500);
        // Type 1, with the name resolved from Ann's number.
        assertEquals("[Message{type=1, title=Ann, body=See you at six}]", messages());
    }

    @Test
    public void afterTheNoticeSetUpEachNewStartOfTheAppRunsTheServices() throws Exception {
        setRingtone();
        // Destroyed right after its start, leaving behind what a killed process would.
        startAssist().onDestroy();
        // The process ends, and with it what its services left registered and the starts not yet run.
        ((List<?>) ReflectionHelpers.getField(BluetoothLe.getDefault(), "deviceCallbacks")).clear();
        for (ContentObserver observer : shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/"))) {
            app.getContentResolver().unregisterContentObserver(observer);
        }
        ReflectionHelpers.setStaticField(IntelligentNotificationService.class, "instance", null);
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // A new process: the application is created again, then the launcher starts the app.
        app.onCreate();
        launch();
        // Both services must have been started by the app's start-up, not by the test.
        IntelligentNotificationService listener = (IntelligentNotificationService) started(IntelligentNotificationService.class);
        AssistService assist = (AssistService) started(AssistService.class);
        // Started with startForegroundService, each goes into the foreground.
        assertEquals(AssistService.NOTICE_ID, shadowOf(listener).getLastForegroundNotificationId());
        assertEquals(AssistService.NOTICE_ID, shadowOf(assist).getLastForegroundNotificationId());
        // Each relay job is checked on the new process: find-phone, SOS, the call and the SMS.
        watch.sendEvent(1);
        watch.sendEvent(2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ringtone(assist).isPlaying());
        assertEquals("tel:" + SOS, startedCall().getDataString());
        call(TelephonyManager.CALL_STATE_RINGING, ANN);
        runner.runFor(1500);
        sms("See you at six");
        runner.runFor(3500);
        assertEquals("[Message{type=0, title=Ann, body=" + ANN + "}, Message{type=1, title=Ann, body=See you at six}]", messages());
    }

    @Test
    public void noticesOfSwitchedOnAppsReachTheWatchInOrder() throws Exception {
        // The listener is created directly; the config has only the WeChat notice switch on.
        IntelligentNotificationService listener = Robolectric.setupService(IntelligentNotificationService.class);
        listener.onNotificationPosted(notice("com.tencent.mm", "Bob", "Lunch?"));
        listener.onNotificationPosted(notice("com.whatsapp", "Cy", "Hi"));
        listener.onNotificationPosted(notice("com.tencent.mm", "Bob", "At one"));
        runner.runFor(2000);
        // Only the WeChat notices arrive, in posting order; the WhatsApp one is dropped.
        assertEquals("[Message{type=" + BleContant.MSG_TYPE_WX + ", title=Bob, body=Lunch?}, Message{type="
                + BleContant.MSG_TYPE_WX + ", title=Bob, body=At one}]", messages());
    }

    @Test
    public void musicKeysOfTheWatchDriveThePlayer() throws Exception {
        // The home tab starts music control after a sync when it is switched on and a player is found.
        started(MusicContrlTwoService.class);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Event 5 with no music playing sends PLAY.
        watch.sendEvent(5);
        runner.runFor(100);
        shadowOf(audio).setIsMusicActive(true);
        // With music playing, event 5 sends PAUSE and event 8 sends NEXT.
        watch.sendEvent(5);
        watch.sendEvent(8);
        // Volume set to 3; event 9 raises it to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        watch.sendEvent(9);
        runner.runFor(100);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys(audio));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** The media keys the phone's players were sent, each once (its press). */
    private static List<Integer> keys(AudioManager audio) {
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent key : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Only presses are counted, so a key sent as down and up counts once.
            if (key.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(key.getKeyCode());
            }
        }
        return keys;
    }

    @Test
    public void musicServicesBoundAsListenersPauseWhatPlaysAndAfterARestartSendEachKeyOnce() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // the user plays music on the phone
        shadowOf(audio).setIsMusicActive(true);
        // Both services go through the same steps; each must send PAUSE, then NEXT, once each,
        // across destruction and re-creation.
        for (Class<? extends Service> music : Arrays.asList(MusicContrlService.class, MusicContrlTwoService.class)) {
            // the system binds the listener once the user lets it read the notices
            ServiceController<? extends Service> controller = Robolectric.buildService(music).create();
            // Binding with the listener action must return a binder, as the system needs of a
            // notification listener.
            assertNotNull(controller.get().onBind(new Intent(NotificationListenerService.SERVICE_INTERFACE)));
            watch.sendEvent(5);
            runner.runFor(100);
            // the notice access is switched off and on: the service ends and is created anew
            controller.destroy();
            controller = Robolectric.buildService(music).create();
            watch.sendEvent(8);
            runner.runFor(100);
            // Destroyed so that only the next class's instance is listening.
            controller.destroy();
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys(audio));
    }

    @Test
    public void weatherForThePhonesLocationReachesTheWatch() throws Exception {
        runner.runFor(500);
        JsonObject now = WeatherRoutes.now(48.2, 16.4, LocalDate.now());
        // Temperature in tenths of a degree, sent low byte first after the bytes 1, 0 and the
        // weather type.
        int temp = now.get("temp").getAsInt() * 10;
        byte[] expected = {1, 0, (byte) LocationUtilGaode.getWeatherType(now.get("weatherConditionCode").getAsInt()),
                (byte) temp, (byte) (temp >> 8)};
        assertArrayEquals(expected, watch.weather);
    }

    @Test
    public void aLocationStartedAgainBeforeItsFixEndsWithTheFix() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // indoors the phone has no fix, while the watch links and syncs twice
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Two link and sync rounds start location twice before any position exists.
        for (int i = 0; i < 2; i++) {
            watch.outOfRange();
            runner.runFor(500);
            watch.inRange();
            runner.runFor(1000);
            runner.syncing();
        }
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(48.3);
        there.setLongitude(16.5);
        // The first position arrives; the app must take it and remove every listener it
        // registered, including the second start's.
        shadowOf(manager).simulateLocation(there);
        runner.runFor(100);
        assertEquals(48.3, AppApplication.getInstance().getaMapLocation().getLatitude(), 1e-6);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Positions posted on the default EventBus, collected by onFix while the test is registered.
     */
    private final List<LocationMessage> track = new ArrayList<>();

    @Subscribe
    public void onFix(LocationMessage fix) {
        track.add(fix);
    }

    private static LocationMessage fix(double metresNorth, float accuracy) {
        // metresNorth is turned into latitude at 111195 m per degree; longitude stays the same.
        LocationMessage fix = new LocationMessage(new LatLngBean(48.2 + metresNorth / 111195, 16.4));
        fix.accuracy = accuracy;
        return fix;
    }

    @Test
    public void aRunsTrackCountsEachStepWholeAndLeavesOutInaccurateFixes() {
        // An empty anonymous subclass, so only the base presenter's own handling runs.
        BaseLocationPresenter presenter = new BaseLocationPresenter() {
        };
        presenter.init(app);
        EventBus.getDefault().register(this);
        // ten steps of 2.5 m north, a fix 60 m off with 500 m accuracy, then one more step
        for (int i = 0; i <= 10; i++) {
            presenter.onLocationChanged(fix(i * 2.5, 10));
        }
        presenter.onLocationChanged(fix(60, 500));
        presenter.onLocationChanged(fix(27.5, 10));
        EventBus.getDefault().unregister(this);
        // Thirteen positions go in and twelve events come out; the last total of 27.5 m is eleven
        // 2.5 m steps, so the 60 m position added no distance.
        assertEquals(12, track.size());
        assertEquals(27.5, track.get(11).totalDistance, 0.1);
    }

    @Test
    public void withNoticesOffNoSmsOrNoticeGoesOutAndTheWatchCannotAnswer() throws Exception {
        startAssist();
        config = SPHelper.getDeviceConfig(app);
        // With this switch off, SMS and app notices must stop, and the watch's answer (event 3)
        // must not reach the phone.
        config.isDisturbMode = false;
        SPHelper.saveDeviceConfig(config);
        watch.sendEvent(3);
        sms("x");
        Robolectric.setupService(IntelligentNotificationService.class).onNotificationPosted(notice("com.tencent.mm", "Bob", "Hi"));
        runner.runFor(3500);
        assertEquals("[]", messages());
        // The Telecom shadow saw no answer.
        assertEquals(0, Telecom.answered);
    }

    @Test
    public void withoutPermissionsNoCallSmsOrSosGoesOut() throws Exception {
        // the system restarts the sticky service after the user took the permissions back
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);
        // Without READ_PHONE_STATE, call sends no broadcast, as the system would not.
        call(TelephonyManager.CALL_STATE_RINGING, ANN);
        watch.sendEvent(2);
        sms("x");
        runner.runFor(3500);
        // Nothing reaches the watch, and no SOS dial is started.
        assertEquals("[]", messages());
        assertNull(startedCall());
    }

    @Test
    public void withoutTheContactsPermissionCallsAndSmsGoOutWithTheNumber() throws Exception {
        // the user took the contacts permission back; the system restarts the sticky service
        shadowOf(app).grantPermissions(Arrays.copyOf(PHONE_PERMISSIONS, PHONE_PERMISSIONS.length - 1));
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);
        call(TelephonyManager.CALL_STATE_RINGING, ANN);
        runner.runFor(1500);
        sms("See you at six");
        runner.runFor(3500);
        // The contact lookup throws, so the number takes the place of the name in both messages.
        assertEquals("[Message{type=0, title=" + ANN + ", body=" + ANN + "}, Message{type=1, title=" + ANN
                + ", body=See you at six}]", messages());
    }

    @Test
    public void whileSyncingSmsAndNoticesWait() throws Exception {
        startAssist();
        // With the sync flag set, the SMS and the notice are held, and none reaches the watch
        // within 3.5 s.
        AppApplication.getInstance().setSysndata(true);
        sms("x");
        Robolectric.setupService(IntelligentNotificationService.class).onNotificationPosted(notice("com.tencent.mm", "Bob", "Hi"));
        runner.runFor(3500);
        assertEquals("[]", messages());
    }
}
