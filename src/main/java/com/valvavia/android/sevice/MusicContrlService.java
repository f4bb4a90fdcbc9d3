/*
 * Turns commands from a Bluetooth LE wearable into media key presses and music-volume changes on
 * the phone. onCreate registers one callback object on the BluetoothLe singleton, and onDestroy
 * removes that same object. Each command rereads the stored DeviceConfig and acts only when it
 * exists and its isMusic flag is true. Media keys go out as a down/up pair through
 * sendMusicKeyEvent and dispatchMediaKeyToAudioService, which turns volume key codes into stream
 * volume changes. The callbacks share the playing flag, the cached AudioManager and a main-thread
 * handler used for one delayed resend.
 */
package com.valvavia.android.sevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.KeyEvent;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.DeviceCallbackWrapper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.log.DebugLog;

public class MusicContrlService extends NotificationListenerService {


    // 音乐控制的包名

    private String mMusicPlayPackageName;
    private AudioManager audioManager;
    private PackageManager packageManager;
    /**
     * Whether music plays: read from the player at each play/pause command, then set by the keys
     * this service sends.
     */
    private boolean playing = false;
    private DeviceCallbackWrapper deviceCallback;

    @Override
    public void onCreate() {
        super.onCreate();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        packageManager = this.getPackageManager();
        // Assigning the wrapper to deviceCallback inside the call keeps the exact instance that
        // onDestroy must pass to removeDeviceCallback.
        BluetoothLe.getDefault().addDeviceCallback(deviceCallback = new DeviceCallbackWrapper() {

            @Override
            public void musicControl() {
                super.musicControl();


                Log.d("FF433", "手环控制App开始音乐成功1:" + playing);
                DebugLog.d("手环控制App开始音乐成功:" + playing);
                // The config is loaded again on every command, so a changed setting applies to the
                // next command without restarting the service.
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());

                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;
                        if (!mMusicPlayPackageName.equals("")) {

                            // The flag follows the player: with music active, 127 (pause) goes
                            // out and clears it. Otherwise 126 (play) goes out and sets it.
                            playing = audioManager.isMusicActive();
                            if (audioManager.isMusicActive()) {
                                if (playing) {
                                    playing = false;
                                    sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                                    return;
                                }
                                playing = true;
                                sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);

                            } else {
                                if (audioManager.isMusicActive()) {
                                    playing = false;
                                    sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                                } else {
                                    playing = true;
                                    sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                                }
                            }


                        }
                    }
                }

            }

            @Override
            public void exitMusic() {
                super.exitMusic();
                Log.d("FF433", "下一首1:");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

                        // Only an active player gets a pause here, and playing is left as it was.
                        if (audioManager.isMusicActive()) {
                            sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);

                        }
                    }
                }

            }

            @Override
            public void preMusic() {
                super.preMusic();

                Log.d("FF433", "上一首1:");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

                        // When nothing plays, a play key goes out first, so the previous-track key
                        // follows a play press. With music active, only the previous-track key is
                        // sent.
                        if (!audioManager.isMusicActive()) {
                            if (mMusicPlayPackageName.equals("")) {

                            } else {

                            }
                            sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                        }

                        // The flag is set to true whether or not music was active before this
                        // command.
                        playing = true;
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);

                        DebugLog.d("android.os.Build.MANUFACTURER:" + android.os.Build.MANUFACTURER);
                        // On devices whose manufacturer string matches this name (case ignored),
                        // the previous-track key is sent a second time 100 ms later. Play is added
                        // then if the player is still idle.
                        if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
                            DebugLog.d("魅族手机再发一次");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                    if (!audioManager.isMusicActive()) {
                                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                                    }
                                }
                            }, 100);
                        }

                    }
                }

            }

            @Override
            public void nextMusic() {
                super.nextMusic();

                DebugLog.d("下一曲成功");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

                        // Same sequence as preMusic without the delayed resend: play first if
                        // idle, then the next-track key, and playing becomes true.
                        if (!audioManager.isMusicActive()) {
                            if (mMusicPlayPackageName.equals("")) {

                            } else {

                            }
                            sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                        }

                        playing = true;
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);

                    }
                }

            }

            @Override
            public void addVol() {
                super.addVol();
                DebugLog.d("音量加成功");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        // sendMusicKeyEvent calls dispatchMediaKeyToAudioService twice (down, then
                        // up), and each call maps VOLUME_UP to adjustStreamVolume. One addVol
                        // therefore raises the music stream by two steps and shows the volume UI.
                        // subVol lowers it the same way.
                        sendMusicKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                    }
                }

            }

            @Override
            public void subVol() {
                super.subVol();
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        sendMusicKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                    }
                }

            }
        });

    }

    /**
     * Both timestamps are one millisecond before now. changeAction copies the down event with
     * ACTION_UP and keeps those times, so the pair reads as one press and release with repeat
     * count 0.
     */
    private void sendMusicKeyEvent(int KeyCode) {

        long eventtime = SystemClock.uptimeMillis() - 1;
        KeyEvent keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN,
                KeyCode, 0);

        dispatchMediaKeyToAudioService(keyEvent, KeyCode);
        keyEvent = KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP);
        dispatchMediaKeyToAudioService(keyEvent, KeyCode);

        DebugLog.d("----AudioManager 发送键值成功----");
    }

    /**
     * Refetches the AudioManager if the field is null and returns without acting if it is still
     * null. Volume codes adjust STREAM_MUSIC directly. Any other code is dispatched as a media
     * key, and an exception from that call is printed and swallowed so the callback continues.
     */
    private void dispatchMediaKeyToAudioService(KeyEvent event, int KeyCode) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager == null) {
            return;
        }
        if (KeyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (KeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

        } else {
            try {
                audioManager.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by a field initializer, so it exists before onCreate registers the callback that
     * posts to it.
     */
    private Handler handler = new Handler();

    /**
     * Delegates to NotificationListenerService, so binding behaves as it does for any notification
     * listener.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance saved in onCreate, so the BluetoothLe singleton stops calling
        // into this destroyed service.
        BluetoothLe.getDefault().removeDeviceCallback(deviceCallback);
    }


}
