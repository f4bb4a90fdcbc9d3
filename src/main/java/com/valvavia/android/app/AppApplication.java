/*
 * Sets up process-wide state when the app starts and keeps it where the rest of the app can reach
 * it through static members. onCreate picks the server address and initialises Bluetooth,
 * libraries, crash logging and sharing. It also registers Bluetooth, network and locale receivers,
 * and starts the phone-side services when the notice listener is enabled. A per-user greenDAO
 * database is opened on the first getDaoSession call and then reused. A static activity list,
 * filled through addActivity, lets toLogin and finishAll close every tracked screen before the
 * login screen opens.
 */
package com.valvavia.android.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.valvavia.android.R;
import com.valvavia.android.greendao.gen.DaoMaster;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.greendao.helper.DbOpenHelper;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.receiver.BleReceiver;
import com.valvavia.android.receiver.NetworkConnectChangedReceiver;
import com.valvavia.android.sevice.AssistService;
import com.valvavia.android.sevice.IntelligentNotificationService;
import com.valvavia.android.sevice.LocaleChangeReceiver;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.util.AppSharedPreferencesUtils;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ToastUtil;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.log.LogUtil;
import com.mob.MobSDK;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application
 */

public class AppApplication extends MultiDexApplication {
    /**
     * Built together by setDatabase; once mDaoSession is set, the getters return it and do not
     * reopen the database.
     */
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private DbOpenHelper mHelper;
    private SQLiteDatabase db;
    /**
     * Private, so only isSysndata and setSysndata touch it; onCreate resets it to false at each
     * process start.
     */
    private boolean isSysndata = false;
    /**
     * Held in memory only; nothing in this class saves it or the location below.
     */
    private DeviceUpdate deviceUpdate;
    private LocationBean aMapLocation;

    public DeviceUpdate getDeviceUpdate() {
        return deviceUpdate;
    }

    public void setDeviceUpdate(DeviceUpdate deviceUpdate) {
        this.deviceUpdate = deviceUpdate;
    }

    public LocationBean getaMapLocation() {
      return aMapLocation;
    }

    public void setaMapLocation(LocationBean aMapLocation) {
        this.aMapLocation = aMapLocation;
    }
    public static int steps = 0;// 步数
    public static float recordWeight = 0;// 当天记录的体重数据
    public static String fromActivity;
    public static int isBluetoothOpen;
    public static boolean isCanAddDevice = true;
    public static boolean isRunningEcg;
    public static boolean isRunningDialCenter;
    /**
     * Loaded from SPHelper in onCreate and saved back there by setUserBean; setDatabase() and
     * isDistUnitKm read it.
     */
    private UserBean userBean;
    public static int firstConnect;
    public static int firstComming;
    public static boolean isTest = false;
    public static boolean isTestLocation = true;
    public static boolean isAssReceivePhone;
    public static boolean isPhoneReceivePhone;
    public static boolean isConnect = false;
    public static boolean isRefresh = false;
    public static boolean isRegister = false;
    public static boolean isShowChoose = false;
    public static boolean isWaterBack = false;
    public static boolean isChooseCountryBack = false;
    public static String SERVER_URL;
    public static boolean isGetUserinfo;
    public static boolean isLoginOut;
    /**
     * Assigned at the start of onCreate; until then getInstance returns null and getContext throws
     * a NullPointerException.
     */
    private static AppApplication app;
    public static boolean isCamer;
    /**
     * Holds only activities passed to addActivity; removeActivity, finishActivity and finishAll
     * act on this list alone.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        isSysndata = false;
        isCamer = false;
        isRunningEcg = false;
        // Only the exact string "true" selects the first address; a missing, empty or any other
        // value selects the second.
        String testHttp = SharePreferenceUtils.getString(this, "testHttp");
        if (!TextUtils.isEmpty(testHttp)&&testHttp.equals("true")){
            SERVER_URL = "http://203.0.113.10:9090/service/";
        }else {
            SERVER_URL = "https://api.example/service/";
        }
        // The "SERVER_URL" setting, where stored, points the app at another server.
        SERVER_URL = SharePreferenceUtils.getString(this, "SERVER_URL", SERVER_URL);

        // 推荐使用ViewTarget.setTagId()保护view tag
        ViewTarget.setTagId(R.id.glide_tag);

        BluetoothLe.getDefault().init(this);
        // A saved bound device whose connected flag is false is saved again with the flag set to
        // true, so each process start begins with the stored device marked as connected.
        BLEDevice bleDevice = SPHelper.getBindBLEDevice();
        if (bleDevice != null) {
            if (!bleDevice.isConnected()) {
                bleDevice.setConnected(true);
                SPHelper.saveBLEDevice(bleDevice);
            }
        }
        intLib();
        /* Crash日志收集 */
        initCrashHandler();
        AppSharedPreferencesUtils.getInstance().init(this);
        registerBleReceiver();
        initShareSDK();
        registerNetorkReceiver();
        closeAndroidPDialog();
        userBean = SPHelper.getCurrentUserBean();
        //读取google安全提供稳驱动
        try {
            // Updates the security provider through Google Play services; if Play services are
            // missing or need repair, the exception is only printed and startup continues.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // A high priority puts this receiver early in the order among receivers of the locale
        // change.
        mIntentFilter.setPriority(1000);
        LocaleChangeReceiver mLocaleReceiver = new LocaleChangeReceiver();
        registerReceiver(mLocaleReceiver, mIntentFilter);
        // Once the notices are set up (the notice listener let in, as the notice screen checks),
        // every start of the app runs the phone-side services again.
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // The secure setting lists the enabled listeners by component name, so a contains check on
        // the service class name finds it; a null setting skips the start.
        if (listeners != null && listeners.contains(IntelligentNotificationService.class.getName())) {
            startNotifyService();
        }

        LogUtil.d("测试：AppApplication:onCreate()");
    }

    /**
     * android 9.0 反射
     */
    private void closeAndroidPDialog() {
        // The two blocks are independent, so a failure in the first is printed and the second
        // still runs. The first only looks up a hidden constructor and makes it accessible. The
        // second sets the ActivityThread flag that records the hidden-API warning as already
        // shown.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setDatabase(){
        // Requires userBean to be set, or getUserId throws; a user id of 42 gives the name
        // "zhihuiju-42-db", so each user gets a separate database file.
        mHelper = new DbOpenHelper(this, "zhihuiju-" + userBean.getUserId() + "-db");
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public void setDatabase(int userId){
        mHelper = new DbOpenHelper(this, "zhihuiju-" + userId + "-db");
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        // Opens the database from the saved user on first use; later calls return the same session
        // even if the user has changed since.
        if (mDaoSession == null) {
            setDatabase();
        }
        return mDaoSession;
    }
    public DaoSession getDaoSession(int userId){
        // The userId is used only when no session exists yet; after that it is ignored and the
        // existing session is returned.
        if (mDaoSession == null) {
            setDatabase(userId);
        }
        return mDaoSession;
    }
    /**
     * 初始化系统
     */
    private void intLib() {
        LibContext.getInstance().init(this);
    }
    private void registerBleReceiver() {
        // Registered on the application, so it stays for the life of the process; it receives only
        // Bluetooth adapter on/off state changes.
        BleReceiver receiver = new BleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);
    }

    /**
     * 初始化Crash异常捕获类
     */
    private void initCrashHandler(){
        LibContext.getInstance().initCrashHandler(Constants.CRASH_PATH);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    private void registerNetorkReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered at runtime on the application, so it lasts as long as the process does.
        registerReceiver(new NetworkConnectChangedReceiver(),intentFilter);
    }

    /**
     *  去登录界面
     * @param txt 原因
     */
    public static void toLogin(String txt) {
        // A null reason skips the toast; the password and token are blanked and the login flags
        // set before any screen changes.
        if (txt!=null){
            ToastUtil.showToast(txt);
        }
        SharePreferenceUtils.putString(AppApplication.getContext(),"USER_PASSWORD","");
        SharePreferenceUtils.putString(AppApplication.getContext(),"USER_TOKEN","");
        SharePreferenceUtils.putString(AppApplication.getContext(),"IS_TO_LOGIN","1");
        SharePreferenceUtils.putBool(AppApplication.getContext(),"IS_LOGIN_STATE",false);
        SPHelper.saveUserBean(null);
        Bundle bundle = new Bundle();
        bundle.putString("from","WelcomeActivity");
        Intent intent = new Intent();
        intent.setClass(AppApplication.getInstance(), LoginNewActivity.class);
        // NEW_TASK is required because the login screen is started from the application context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // Every open activity is finished before the login screen starts, the main screen too.
        finishAll();
        AppApplication.getInstance().startActivity(intent);
    }

    private void startNotifyService() {
        // From Android O, services started from the background must go through
        // startForegroundService, and each service is then expected to call startForeground
        // shortly after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, IntelligentNotificationService.class));
            startForegroundService(new Intent(this, AssistService.class));
        }
        else {
            startService(new Intent(this, IntelligentNotificationService.class));
            startService(new Intent(this, AssistService.class));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so that classes in secondary dex files can be loaded by
        // everything onCreate touches.
        MultiDex.install(this);
    }

    //获取上下文
    public static Context getContext() {
        return app.getApplicationContext() ;
    }
    //单例模式中获取惟一的AppApplication实例
    public static AppApplication getInstance(){
        return app;
    }
    //添加Activity
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    //获取Activity栈
    public static List<Activity> getActivities() {
        return activities;
    }
    //设置Activity栈
    public static void setActivities(List<Activity> activities) {
        AppApplication.activities = activities;
    }
    //移除Activity
    public static void removeActivity(Activity activity) {
        // An activity not in the list is left running; otherwise it is finished and then dropped
        // from the list.
        if(!activities.contains(activity))
            return;
        activity.finish();
        activities.remove(activity);
    }
    //指定类名，移除Activity
    public static void finishActivity(Class<?> cls){
        // Removing through the iterator lets the list shrink during the loop without a
        // ConcurrentModificationException; the class must match exactly, so subclasses are not
        // finished.
        for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
            Activity activity = iterator.next();
            if (activity.getClass() == cls) {
                iterator.remove();
                activity.finish();
            }
        }
    }
    //移除所有Activity
    public static void finishAll() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped; the list itself is not changed here.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    /**
     * 初始化ShareSDK
     */
    private void initShareSDK() {
        MobSDK.init(this);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        SPHelper.saveUserBean(userBean);
    }

    public boolean isDistUnitKm(){
        // A null user counts as metric; a unit of UNIT_METRIC (0) gives true, and UNIT_BRITISH (1)
        // or any other value gives false.
        if (userBean == null)
            return true;
        else
            return userBean.getUnit() == BleContant.UNIT_METRIC;
    }
    public boolean isSysndata() {
        return isSysndata;
    }

    public void setSysndata(boolean sysndata) {
        isSysndata = sysndata;
    }

}
