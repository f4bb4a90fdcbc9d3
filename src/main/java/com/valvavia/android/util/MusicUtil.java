package com.valvavia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.MusicPlayData;
import com.valvavia.android.sevice.MusicContrlTwoService;
import com.valvavia.android.util.log.DebugLog;
import com.valvavia.android.views.CustomToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicUtil {

    private CustomToggleButton customToggleButton;
    private Activity activity;
    /**
     * Bound to the looper of the thread that constructs MusicUtil, so the delayed toggle update
     * runs on that thread.
     */
    private Handler handler = new Handler();

    public MusicUtil(Activity activity, CustomToggleButton customToggleButton) {
        this.activity = activity;
        this.customToggleButton = customToggleButton;
    }

    public void openMusicService() {
        // The toggle is optional; the service starts even when none was given.
        if (customToggleButton != null)
            customToggleButton.setSwitchState(true);
        Intent intent = new Intent(activity, MusicContrlTwoService.class);
        activity.startService(intent);
    }

    /**
     * 延时500毫秒将开关设为相反状态
     */
    public void setNotConnectedNoticeSwitchState(final boolean isSwitchOn) {
        if (customToggleButton != null) {
            // The posted task is never cancelled, so it runs after 500 ms even if the activity has
            // finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    customToggleButton.setSwitchState(!isSwitchOn);
                }
            }, 500);
        }
    }

    public void addListener() {
    }

    public void removeListener() {

    }

    public void setNoticeMusicPlay(boolean isOpen) {
    }

    protected boolean isDeviceConnected() {
        return false;
    }

    /**
     * 音频类型
     */
    public static final String TYPE_AUDIO = "audio/*";

    /**
     * 获取安装了的音乐播放器列表
     */
    public static ArrayList<MusicPlayData> getMusicPlayLists() {
        // Delegates to the audio-viewer query, not to the media-button list built by the overload
        // taking withIcons, and so always loads icons.
        return getMusicPlayerLists();
    }


    /**
     * 获取可响应媒体按键的应用列表以及系统音乐播放器
     */
    public static ArrayList<MusicPlayData> getMusicPlayLists(boolean withIcons) {
        // withIcons decides whether icons are loaded, while label and package name are always filled.
        // Duplicates are dropped through MusicPlayData equality, and the system player, if found,
        // is appended last.
        PackageManager packageManager = AppApplication.getContext().getPackageManager();
        ArrayList<MusicPlayData> lists = new ArrayList<>();
        // One app can register several media-button receivers, which is how the same package can
        // appear more than once in this result.
        List<ResolveInfo> resolveInfoList = getShareApps(AppApplication.getContext());
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo res = resolveInfoList.get(i);
            MusicPlayData info = new MusicPlayData();
            if (withIcons) {
                info.setPlayIcon(res.loadIcon(packageManager));
            }
            info.setPlayName(res.loadLabel(packageManager).toString());
            info.setPackageName(res.activityInfo.packageName);
            if (!lists.contains(info))
                lists.add(info);
        }
        // The system player is appended without the contains check and always with its icon,
        // whatever withIcons says.
        MusicPlayData systemPlayer = queryFilterAppInfo();
        if (systemPlayer != null)
            lists.add(systemPlayer);
        return lists;
    }


    /**
     * 获取安装了的音乐播放器列表
     */
    public static ArrayList<MusicPlayData> getMusicPlayerLists() {
        PackageManager packageManager = AppApplication.getContext().getApplicationContext().getPackageManager();
        ArrayList<MusicPlayData> lists = new ArrayList<MusicPlayData>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setDataAndType(Uri.fromFile(new File("")), TYPE_AUDIO);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo res = resolveInfoList.get(i);
            MusicPlayData info = new MusicPlayData();
            info.setPlayIcon(res.loadIcon(packageManager));
            info.setPlayName(res.loadLabel(packageManager).toString());
            info.setPackageName(res.activityInfo.packageName);
            lists.add(info);
        }
        return lists;
    }


    /**
     * 获取默认设置播放器名称
     */
    public static String getSelectedMusic() {
        String name = "";
        List<MusicPlayData> lists = MusicUtil.getMusicPlayerLists();
        // If the saved package is null or not installed, equals never matches and the first
        // player's name is used; with no players the empty string is returned. Example: players A
        // then B with B saved gives B's name.
        String packageName = SPHelper.getDeviceConfig(AppApplication.getContext()).musicPackageName;

        DebugLog.d("getMusicPlayPackageName:" + packageName);
        boolean found = false;
        if (lists != null && !lists.isEmpty()) {
            for (MusicPlayData player : lists) {
                if (player.getPackageName().equals(packageName)) {
                    found = true;
                    name = player.getPlayName();
                    break;
                }
            }
            if (!found)//默认第一个作为提示
                name = lists.get(0).playName;
        }
        DebugLog.d("musicName:" + name);
        return name;
    }

    /**
     * 查找系统音乐播放器
     */
    private static MusicPlayData queryFilterAppInfo() {
        PackageManager pm = AppApplication.getContext().getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, 0);
        // Scans every launcher activity and returns the first whose package is com.android.music,
        // or null when none matches.
        for (ResolveInfo reInfo : resolveInfoList) {
            String pkgName = reInfo.activityInfo.packageName;

            if (pkgName.equals("com.android.music")) {
                MusicPlayData info = new MusicPlayData();
                info.setPlayIcon(reInfo.activityInfo.loadIcon(pm));
                info.setPlayName(reInfo.activityInfo.loadLabel(pm).toString());
                info.setPackageName(pkgName);
                return info;
            }
        }
        return null;
    }


    /**
     * @param context 上下文
     * @return 当前系统中可响应媒体按键的应用List列表
     */
    public static List<ResolveInfo> getShareApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PackageManager pManager = context.getPackageManager();
        // GET_RESOLVED_FILTER fills each result's filter field with the intent filter that
        // matched.
        return pManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS | PackageManager.GET_RESOLVED_FILTER);
    }
}
