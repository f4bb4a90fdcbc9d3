/*
 * Maps commands from a Bluetooth LE wearable to media keys and music-stream volume changes. Its
 * structure matches MusicContrlService: a callback registered on the BluetoothLe singleton in
 * onCreate and removed in onDestroy. Each command rereads DeviceConfig and needs isMusic true.
 * musicControl and exitMusic build their key events inline, stamped with a time captured once in
 * onCreate, and dispatch them through a freshly fetched AudioManager. preMusic and nextMusic use
 * sendMusicKeyEvent with the current time. Volume commands call adjustStreamVolume once each. The
 * callbacks share the playing flag, the AudioManager field and a handler for one delayed resend.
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

public class MusicContrlTwoService extends NotificationListenerService {
    // 音乐控制的包名

    private String mMusicPlayPackageName;
    private AudioManager mAudioManager;
    /**
     * Starts false. musicControl reads it from the player and then toggles it, and preMusic and
     * nextMusic set it true.
     */
    private boolean playing;
    private DeviceCallbackWrapper deviceCallback;
    private PackageManager packageManager;
    /**
     * Set once in onCreate. Every inline event in musicControl and exitMusic carries this same
     * down and event time, however long after startup it is sent.
     */
    private long eventtime = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        packageManager = this.getPackageManager();
        // Captured after the AudioManager lookup and before the callback is registered, so no
        // command can use the initial 0.
        eventtime = SystemClock.uptimeMillis();
        // Storing the wrapper in deviceCallback lets onDestroy remove exactly this instance.
        BluetoothLe.getDefault().addDeviceCallback(deviceCallback = new DeviceCallbackWrapper() {

            @Override
            public void musicControl() {
                super.musicControl();
                DebugLog.d("手环控制App开始音乐成功:" + playing);
                Log.d("FF433", "手环控制App开始音乐成功2:" + playing);
                Log.d("FF433", "audioManager.isMusicActive()2:" + mAudioManager.isMusicActive());
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;
                        // An empty package name skips the toggle. The name never reaches the
                        // dispatch, so the system picks the target player.
                        if (!mMusicPlayPackageName.equals("")) {

                            // The flag follows the player: music active sends pause and clears
                            // the flag. Otherwise play goes out and sets it.
                            playing = mAudioManager.isMusicActive();
                            if (mAudioManager.isMusicActive()) {
                                if (playing) {
                                    // Down and up carry the same times and are built separately
                                    // rather than through changeAction. For example, with the
                                    // service started at uptime 5000, both events are stamped 5000
                                    // even when sent at 90000.
                                    KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                                    KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                                    // This local AudioManager shadows the field for these two
                                    // dispatch calls, which go straight to dispatchMediaKeyEvent
                                    // without going through dispatchMediaKeyToAudioService.
                                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.dispatchMediaKeyEvent(downEvent);
                                    mAudioManager.dispatchMediaKeyEvent(upEvent);
                                    playing = false;

                                } else {
                                    KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                                    KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.dispatchMediaKeyEvent(downEvent);
                                    mAudioManager.dispatchMediaKeyEvent(upEvent);
                                    playing = true;

                                }

                            } else {
                                if (mAudioManager.isMusicActive()) {
                                    playing = false;
                                    KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                                    KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.dispatchMediaKeyEvent(downEvent);
                                    mAudioManager.dispatchMediaKeyEvent(upEvent);
                                } else {
                                    playing = true;
                                    KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                                    KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                            KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.dispatchMediaKeyEvent(downEvent);
                                    mAudioManager.dispatchMediaKeyEvent(upEvent);
                                }
                            }


                        }
                    }
                }
            }

            @Override
            public void exitMusic() {
                super.exitMusic();
                Log.d("FF433", "下一首2:");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

                        // In this service, exit sends the next-track key, not pause, and only
                        // while music is active. The playing flag is untouched.
                        if (mAudioManager.isMusicActive()) {
                            KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                            KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            mAudioManager.dispatchMediaKeyEvent(downEvent);
                            mAudioManager.dispatchMediaKeyEvent(upEvent);
                        }
                    }
                }

            }

            @Override
            public void preMusic() {
                super.preMusic();

                Log.d("FF433", "上一首2:");
                DeviceConfig config = SPHelper.getDeviceConfig(AppApplication.getContext());
                if (config != null) {
                    if (config.isMusic) {
                        //开启音乐提醒

                        mMusicPlayPackageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

                        // If idle, a play key goes out first, so the previous-track key follows
                        // it. These keys use sendMusicKeyEvent, so they are stamped at the current
                        // uptime, not the onCreate time.
                        if (!mAudioManager.isMusicActive()) {
                            if (mMusicPlayPackageName.equals("")) {

                            } else {

                            }
                            sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                        }

                        // The flag becomes true whether music was active before or not.
                        playing = true;
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);

                        DebugLog.d("android.os.Build.MANUFACTURER:" + android.os.Build.MANUFACTURER);
                        // For this manufacturer string (case ignored), the previous-track key is
                        // resent after 100 ms on the handler, followed by play if the player is
                        // still idle.
                        if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
                            DebugLog.d("魅族手机再发一次");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                    if (!mAudioManager.isMusicActive()) {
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

                        // Same as preMusic without the delayed resend: play if idle, then
                        // next-track, with playing set to true.
                        if (!mAudioManager.isMusicActive()) {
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
                // Uses getApplicationContext() for the config lookup, where the media commands use
                // AppApplication.getContext().
                DeviceConfig config = SPHelper.getDeviceConfig(getApplicationContext());
                if (config != null) {
                    if (config.isMusic) {
                        // One adjustStreamVolume call per command, so each addVol raises
                        // STREAM_MUSIC by a single step and shows the volume UI. subVol lowers it
                        // the same way.
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                    }
                }

            }

            @Override
            public void subVol() {
                super.subVol();
                DeviceConfig config = SPHelper.getDeviceConfig(getApplicationContext());
                if (config != null) {
                    if (config.isMusic) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                    }
                }

            }
        });

    }

    /**
     * The local eventtime shadows the field and is one millisecond before now. changeAction copies
     * the down event with ACTION_UP, keeping both timestamps and repeat count 0.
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
     * Refetches the AudioManager if the field is null and stops silently if it is still null.
     * Volume codes become adjustStreamVolume calls. Every other code is dispatched as a media key,
     * with any exception printed and swallowed.
     */
    private void dispatchMediaKeyToAudioService(KeyEvent event, int KeyCode) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioManager == null) {
            return;
        }
        if (KeyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (KeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

        } else {
            try {
                mAudioManager.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built by a field initializer, so it is ready before onCreate registers the callback that
     * posts the delayed resend.
     */
    private Handler handler = new Handler();

    /**
     * Delegates to NotificationListenerService, keeping the standard listener binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the instance registered in onCreate, so the BluetoothLe singleton no longer
        // calls into this destroyed service.
        BluetoothLe.getDefault().removeDeviceCallback(deviceCallback);
    }


}
