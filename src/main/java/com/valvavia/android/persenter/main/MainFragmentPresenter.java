package com.valvavia.android.persenter.main;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.BleContant;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.greendao.gen.HealthActivityDao;
import com.valvavia.android.greendao.gen.HealthBloodDao;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;
import com.valvavia.android.greendao.gen.HealthHeartRateDao;
import com.valvavia.android.greendao.gen.HealthHeartRateItemDao;
import com.valvavia.android.greendao.gen.HealthSleepDao;
import com.valvavia.android.greendao.gen.HealthSleepItemDao;
import com.valvavia.android.greendao.gen.HealthSportDao;
import com.valvavia.android.greendao.gen.HealthSportItemDao;
import com.valvavia.android.greendao.gen.TempDayInfoDao;
import com.valvavia.android.greendao.gen.TempInfoDao;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.LocationUtilGaode;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.BleCallbackWrapper;
import com.valvavia.android.util.ble.ByteDataConvertUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.HandlerBleDataResult;
import com.valvavia.android.util.ble.HealthDataHandler;
import com.valvavia.android.util.ble.HealthHrDataHandler;
import com.valvavia.android.util.ble.NoticeDataHandler;
import com.valvavia.android.util.ble.TargeDataHandler;
import com.valvavia.android.util.ble.TempDataHandler;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The home tab's presenter. It syncs the watch's history (steps and sleep, heart rate with blood
 * pressure and SpO2, temperature; one day at a time from the day of the last sync to today, the
 * watch keeping seven days) into the database through the util/ble handlers, then its workouts;
 * a newly bound watch's own settings are read back first. It reads the current
 * values every ten seconds while the tab asks for them, uploads the synced data and keeps the
 * account's profile on the server and the watch.
 */
public class MainFragmentPresenter extends BasePersenter<MainFragmentContract.View> implements MainFragmentContract.Presenter {
    private static final String TAG_SYNC = "MainFragmentPresenter.sync";
    private static final String TAG_CURRENT = "MainFragmentPresenter.current";
    /** The watch keeps today and the six days before. */
    private static final int WATCH_DAYS = 7;
    private static final long CURRENT_PERIOD = 10000;
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    /** The kinds of history in the order they are synced. */
    private static final byte[] HISTORY = {CmdHelper.CMD_HISTORY_SPORT, CmdHelper.CMD_HISTORY_HEART, CmdHelper.CMD_HISTORY_TEMP};
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final HealthDataHandler sportHandler = new HealthDataHandler();
    private final HealthHrDataHandler heartHandler = new HealthHrDataHandler();
    private final TempDataHandler tempHandler = new TempDataHandler();

    private boolean syncing;
    private long syncStart;
    /** The oldest day of this sync, in days before today. */
    private int firstDay;
    /** The kind (index in HISTORY) and the day being fetched. */
    private int kindIndex;
    private int daysAgo;
    private int daysDone;
    private int daysTotal;
    /** The day's first frame has come; the others carry on its data. */
    private boolean inTransfer;

    private HealthHeartRate currentHeart;
    private TempInfo currentTemp;

    private static Context context() {
        return AppApplication.getContext();
    }

    // ------------------------------------------------------------------ history sync

    /**
     * Fetches every kind of history for the days from the day of the last sync (LAST_SYNCH_TIME;
     * at most six days back) to today. Progress goes to updateProgress (0 at the start, then after
     * each day), each frame resets the view's watchdog (refTimeOut); the end stores the sync time,
     * shows today's totals and reports requestSuccess.
     */
    @Override
    public void synchDate() {
        long lastSync = (long) SharePreferenceUtils.get(context(), "LAST_SYNCH_TIME", 0L);
        // Whole days from the last sync to today's midnight, as HealthDataHandler counts them.
        int days = (int) ((todayStart() - lastSync) / DAY_MILLIS);
        firstDay = Math.min(Math.max(days, 1), WATCH_DAYS - 1);
        syncStart = System.currentTimeMillis();
        syncing = true;
        kindIndex = 0;
        daysAgo = firstDay;
        daysDone = 0;
        daysTotal = HISTORY.length * (firstDay + 1);
        BluetoothLe.getDefault().setOnWriteCharacteristicListener(TAG_SYNC, frameListener);
        // The view's target still holds the last sync's end (100): this one starts from 0.
        mView.updateProgress(0);
        LocationUtilGaode.StartLocation(context());
        BLEDevice bound = SPHelper.getBindBLEDevice();
        if (bound != null && bound.synchConfig != BleContant.SYNCH_CONFIG_SUCCESS) {
            requestSetting(0);
        } else {
            requestDay(BleContant.FLAG_CMD_START);
        }
    }

    /**
     * The settings a newly bound watch holds (goals, notices, heart-rate range and timed test,
     * temperature test), read in turn, each reply through its util/ble handler into DeviceConfig;
     * then the bound watch counts as set up and the history follows.
     */
    private void requestSetting(int index) {
        byte[][] reads = {CmdHelper.getGoal(), CmdHelper.getNotice(), CmdHelper.getHeartRange(), CmdHelper.getHeartTest(), CmdHelper.getTempTest()};
        if (index == reads.length) {
            BLEDevice bound = SPHelper.getBindBLEDevice();
            bound.synchConfig = BleContant.SYNCH_CONFIG_SUCCESS;
            SPHelper.saveBLEDevice(bound);
            requestDay(BleContant.FLAG_CMD_START);
            return;
        }
        BluetoothLe.getDefault().writeDataToCharacteristic(TAG_SYNC, reads[index], new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), value);
                if (!syncing || mView == null || value[0] != (byte) (reads[index][0] | 0x80)) {
                    return;
                }
                mView.refTimeOut();
                if (index == 0) {
                    new TargeDataHandler().handlerTargeData(value);
                } else if (index == 1) {
                    new NoticeDataHandler().handlerNoticeData(value);
                } else if (index == 2) {
                    heartHandler.setHeartRange(value);
                } else if (index == 3) {
                    heartHandler.handlerHartOpen(value);
                } else {
                    tempHandler.handTempTest(value);
                }
                requestSetting(index + 1);
            }

            @Override
            public void onFailed(WriteBleException exception) {
            }
        });
    }

    private void requestDay(int flag) {
        inTransfer = false;
        byte[] command;
        switch (HISTORY[kindIndex]) {
            case CmdHelper.CMD_HISTORY_SPORT:
                command = CmdHelper.getHistorySport(flag, daysAgo);
                break;
            case CmdHelper.CMD_HISTORY_HEART:
                command = CmdHelper.getHistoryHeart(flag, daysAgo);
                break;
            default:
                command = CmdHelper.getHistoryTemp(flag, daysAgo);
                break;
        }
        // The reply frames are taken by frameListener. A request the watch leaves unanswered is
        // left to the view's watchdog (no report for 30 s: bleTimeout, then startTime ends the
        // sync); requestFaild would unbind a watch whose model is not known.
        BluetoothLe.getDefault().writeDataToCharacteristic(TAG_SYNC, command, new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onFailed(WriteBleException exception) {
            }
        });
    }

    /** Every notification of the watch while syncing: the day's first frame, then its other frames. */
    private final OnLeWriteCharacteristicListener frameListener = new OnLeWriteCharacteristicListener() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (!syncing || mView == null || value == null) {
                return;
            }
            byte kind = HISTORY[kindIndex];
            if (!inTransfer) {
                // Only the reply to the request opens the day; other notifications pass by.
                if (value.length < 4 || (value[0] & 0xFF) != ((kind | 0x80) & 0xFF)) {
                    return;
                }
                mView.refTimeOut();
                int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 1, 3));
                // A bare header (one frame) means the watch holds nothing for that day.
                if (length + 4 <= CmdHelper.FRAME) {
                    dayDone();
                    return;
                }
                inTransfer = true;
                if (kind == CmdHelper.CMD_HISTORY_SPORT) {
                    sportHandler.init(value);
                } else if (kind == CmdHelper.CMD_HISTORY_HEART) {
                    heartHandler.init(value);
                } else {
                    tempHandler.init(value);
                }
            } else {
                mView.refTimeOut();
                HandlerBleDataResult result;
                if (kind == CmdHelper.CMD_HISTORY_SPORT) {
                    result = sportHandler.receiverHistory(value);
                } else if (kind == CmdHelper.CMD_HISTORY_HEART) {
                    result = heartHandler.receiverHistory(value);
                } else {
                    result = tempHandler.receiverHistory(value);
                }
                if (result.isComplete) {
                    dayDone();
                }
            }
        }

        @Override
        public void onFailed(WriteBleException exception) {
        }
    };

    /** The day is stored: on to the next day, the next kind, or the end. */
    private void dayDone() {
        inTransfer = false;
        daysDone++;
        if (daysAgo > 0) {
            daysAgo--;
            mView.updateProgress(daysDone * 100 / daysTotal);
            requestDay(BleContant.FLAG_CMD_CONTIUNE);
        } else if (kindIndex < HISTORY.length - 1) {
            kindIndex++;
            daysAgo = firstDay;
            mView.updateProgress(daysDone * 100 / daysTotal);
            requestDay(BleContant.FLAG_CMD_START);
        } else {
            requestActivity(0);
        }
    }

    /**
     * The watch's workout index (0 the oldest): one not stored yet becomes a HealthActivity and
     * the view shows it (updateSportData); past the last one the sync ends.
     */
    private void requestActivity(int index) {
        BluetoothLe.getDefault().writeDataToCharacteristic(TAG_SYNC, CmdHelper.getHistoryActivity(index), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = new byte[20];
                BaseCmdUtil.copy(characteristic.getValue(), value);
                if (!syncing || mView == null || value[0] != (byte) (CmdHelper.CMD_HISTORY_ACTIVITY | 0x80)) {
                    return;
                }
                mView.refTimeOut();
                if (value[3] == 0) {
                    syncDone();
                    return;
                }
                long date = (ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 5, 9)) & 0xFFFFFFFFL) * 1000;
                HealthActivityDao dao = daoSession().getHealthActivityDao();
                if (dao.queryBuilder().where(HealthActivityDao.Properties.Date.eq(date)).count() == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date);
                    HealthActivity record = new HealthActivity(null, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH), value[4] & 0xFF, ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 9, 13)));
                    dao.insert(record);
                    mView.updateSportData(record);
                }
                requestActivity(index + 1);
            }

            @Override
            public void onFailed(WriteBleException exception) {
            }
        });
    }

    private void syncDone() {
        endSync();
        SharePreferenceUtils.put(context(), "LAST_SYNCH_TIME", syncStart);
        mView.updateSportVaule(todaySport());
        mView.updateProgress(100);
        AppApplication.getInstance().setSysndata(false);
        mView.requestSuccess();
        sendWeather();
    }

    private void endSync() {
        syncing = false;
        inTransfer = false;
        BluetoothLe.getDefault().destroy(TAG_SYNC);
    }

    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static HealthSport todaySport() {
        int[] today = DateUtil.todayYearMonthDay();
        return AppApplication.getInstance().getDaoSession().getHealthSportDao().queryBuilder()
                .where(HealthSportDao.Properties.Year.eq(today[0]),
                        HealthSportDao.Properties.Month.eq(today[1]),
                        HealthSportDao.Properties.Day.eq(today[2]))
                .orderDesc(HealthSportDao.Properties.Date).limit(1).unique();
    }

    // ------------------------------------------------------------------ current values

    private final Runnable currentTick = new Runnable() {
        @Override
        public void run() {
            if (BluetoothLe.getDefault().getConnected() && !syncing) {
                requestCurrent();
            }
            handler.postDelayed(this, CURRENT_PERIOD);
        }
    };

    /**
     * Reads the current values now and then every ten seconds, until stopTime. The tab asks for
     * them only when no sync runs (or it gave one up on its watchdog), so a sync still open here
     * is dropped.
     */
    @Override
    public void startTime() {
        if (syncing) {
            endSync();
        }
        handler.removeCallbacks(currentTick);
        handler.post(currentTick);
    }

    /** Stops reading the current values; requests not yet answered are dropped. */
    @Override
    public void stopTime() {
        handler.removeCallbacks(currentTick);
        BluetoothLe.getDefault().destroy(TAG_CURRENT);
    }

    private void requestCurrent() {
        BluetoothLe ble = BluetoothLe.getDefault();
        ble.writeDataToCharacteristic(TAG_CURRENT, CmdHelper.getCurrentSport(), new CurrentListener(CmdHelper.CMD_CURRENT_SPORT));
        ble.writeDataToCharacteristic(TAG_CURRENT, CmdHelper.getCurrentHeart(), new CurrentListener(CmdHelper.CMD_CURRENT_HEART));
        ble.writeDataToCharacteristic(TAG_CURRENT, CmdHelper.getCurrentTemp(), new CurrentListener(CmdHelper.CMD_CURRENT_TEMP));
    }

    /** The reply to one current-value request, shown by the view (not stored). */
    private class CurrentListener implements OnLeWriteCharacteristicListener {
        private final byte kind;

        CurrentListener(byte kind) {
            this.kind = kind;
        }

        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (mView == null || value == null || value.length < 8 || (value[0] & 0xFF) != ((kind | 0x80) & 0xFF)) {
                return;
            }
            if (kind == CmdHelper.CMD_CURRENT_SPORT) {
                if (value.length >= 16) {
                    mView.updateSportVaule(sportHandler.handlerCurrent(value));
                }
                return;
            }
            if (kind == CmdHelper.CMD_CURRENT_HEART) {
                currentHeart = heartHandler.handlerCurrent(value);
            } else {
                currentTemp = tempHandler.getCurrentTemp(value);
            }
            mView.updateCurrentData(currentHeart, currentTemp);
        }

        @Override
        public void onFailed(WriteBleException exception) {
        }
    }

    // ------------------------------------------------------------------ uploads

    private interface Upload {
        void send(RequestBody body, ApiCallback<BaseBean<String>> callback);
    }

    /** Start of the day of the last successful upload of kind (0: never), where the next one begins. */
    private static long uploadedSince(String kind) {
        return SharePreferenceUtils.getLong(context(), "UPLOAD_TIME_" + kind, 0L);
    }

    /**
     * Sends {"days": days, "items": items}; once the server has them, the next upload of kind
     * begins at today's midnight (today may still grow).
     */
    private void upload(String kind, List<?> days, List<?> items, Upload upload) {
        if ((days == null || days.isEmpty()) && (items == null || items.isEmpty())) {
            return;
        }
        long uploadDay = todayStart();
        JsonObject body = new JsonObject();
        body.add("days", gson.toJsonTree(days));
        body.add("items", gson.toJsonTree(items));
        upload.send(RequestBody.create(JSON, body.toString()), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                SharePreferenceUtils.putLong(context(), "UPLOAD_TIME_" + kind, uploadDay);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    private static DaoSession daoSession() {
        return AppApplication.getInstance().getDaoSession();
    }

    @Override
    public void uploadDataStep() {
        long since = uploadedSince("STEP");
        upload("STEP",
                daoSession().getHealthSportDao().queryBuilder().where(HealthSportDao.Properties.Date.ge(since)).list(),
                daoSession().getHealthSportItemDao().queryBuilder().where(HealthSportItemDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadStep);
    }

    @Override
    public void uploadDataHeart() {
        long since = uploadedSince("HEART");
        upload("HEART",
                daoSession().getHealthHeartRateDao().queryBuilder().where(HealthHeartRateDao.Properties.Date.ge(since)).list(),
                daoSession().getHealthHeartRateItemDao().queryBuilder().where(HealthHeartRateItemDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadHeart);
    }

    @Override
    public void uploadDataSleep() {
        long since = uploadedSince("SLEEP");
        upload("SLEEP",
                daoSession().getHealthSleepDao().queryBuilder().where(HealthSleepDao.Properties.Date.ge(since)).list(),
                daoSession().getHealthSleepItemDao().queryBuilder().where(HealthSleepItemDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadSleep);
    }

    /** The sport records (HealthActivity) go as items; there are no day rows. */
    @Override
    public void uploadDataSport() {
        long since = uploadedSince("SPORT");
        upload("SPORT", null,
                daoSession().getHealthActivityDao().queryBuilder().where(HealthActivityDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadSport);
    }

    @Override
    public void uploadDatatBlood() {
        long since = uploadedSince("BLOOD");
        upload("BLOOD",
                daoSession().getHealthBloodDao().queryBuilder().where(HealthBloodDao.Properties.Data.ge(since)).list(),
                daoSession().getHealthBloodItemDao().queryBuilder().where(HealthBloodItemDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadBlood);
    }

    @Override
    public void uploadDataTemp() {
        long since = uploadedSince("TEMP");
        upload("TEMP",
                daoSession().getTempDayInfoDao().queryBuilder().where(TempDayInfoDao.Properties.Date.ge(since)).list(),
                daoSession().getTempInfoDao().queryBuilder().where(TempInfoDao.Properties.Date.ge(since)).list(),
                UserHttp::uploadTemp);
    }

    /** ECG records carry no date, so all of them go each time. */
    @Override
    public void uploadDatatEcg() {
        upload("ECG",
                daoSession().getEcgRecordInfoDao().loadAll(),
                daoSession().getECGItemInfoDao().loadAll(),
                UserHttp::uploadEcg);
    }

    // ------------------------------------------------------------------ the account

    /** The account's e-mail state, country and login type from the server, for setUserInfo. */
    @Override
    public void getUserInfo() {
        UserHttp.getUserInfo(new ApiCallback<BaseBean<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<UserInfoBean> model) {
                if (mView != null) {
                    mView.setUserInfo(model.getData());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /** Saves the profile (with its medals) on the server: saveUserBean(1), or saveFaild. */
    @Override
    public void updateUser(UserBean userBean) {
        // The server keeps the weight ×10; a stored weight above 301 already is.
        int weight = (int) userBean.getWeight();
        setUserInfo(userBean, weight > 301 ? weight : Math.round(userBean.getWeight() * 10), false);
    }

    /**
     * Saves the profile (after a country was chosen) on the server and, once saved, gives the
     * watch the body data; logged out, only the watch gets it. The view hears saveUserBean(1), or
     * saveFaild when the server refused.
     */
    public void sendUserToBle(UserBean userBean) {
        // A weight above 301 is stored ×10 (as the server sent it): it is sent as it is, and put
        // back to kg and saved.
        int weight = (int) userBean.getWeight();
        if (weight > 301) {
            userBean.setWeight(weight / 10f);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
        } else {
            weight = Math.round(userBean.getWeight() * 10);
        }
        if (TextUtils.isEmpty(SharePreferenceUtils.getString(context(), "USER_TOKEN", ""))) {
            if (BluetoothLe.getDefault().getConnected()) {
                BluetoothLe.getDefault().writeDataToCharacteristic(userInfo(userBean, weight), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        if (mView != null) {
                            mView.saveUserBean(1);
                        }
                    }

                    @Override
                    public void onFailed(WriteBleException exception) {
                    }
                });
            } else {
                mView.saveUserBean(1);
            }
            return;
        }
        setUserInfo(userBean, weight, true);
    }

    private static byte[] userInfo(UserBean userBean, int weight) {
        return CmdHelper.getUserInfo(userBean.getGender(), userBean.getAge(), userBean.getHeight(), weight, userBean.getStepDistance());
    }

    /**
     * UserHttp.setUserInfo with the profile; on success, toWatch, the watch is told the body data
     * as the user holds it then (a step length from the server may have come meanwhile).
     */
    private void setUserInfo(UserBean userBean, int weight, boolean toWatch) {
        RequestBody body = RequestBody.create(JSON, profile(userBean, weight).toString());
        UserHttp.setUserInfo(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (mView != null) {
                    mView.saveUserBean(1);
                }
                if (toWatch && BluetoothLe.getDefault().getConnected()) {
                    // The watch answers 83; the listener takes that reply.
                    BluetoothLe.getDefault().writeDataToCharacteristic(userInfo(userBean, weight), new OnLeWriteCharacteristicListener() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        }

                        @Override
                        public void onFailed(WriteBleException exception) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (mView != null) {
                    mView.saveFaild();
                    mView.hideLoading();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /** The profile as user/setUserInfo takes it (the fields MinePresenter sends). */
    private JsonObject profile(UserBean userBean, int weight) {
        JsonObject json = new JsonObject();
        json.addProperty("name", userBean.getUserName());
        json.addProperty("sex", String.valueOf(userBean.getGender()));
        json.addProperty("birthday", userBean.getYear() + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getMonth())
                + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getDay()));
        json.addProperty("height", String.valueOf(userBean.getHeight()));
        json.addProperty("weight", String.valueOf(weight));
        json.addProperty("stepSize", String.valueOf(userBean.getStepDistance()));
        json.addProperty("appleHealth", "false");
        LocationBean location = AppApplication.getInstance().getaMapLocation();
        if (location != null) {
            json.addProperty("lat", String.valueOf(location.getLatitude()));
            json.addProperty("lon", String.valueOf(location.getLongitude()));
            json.addProperty("country", location.getCountry());
            json.addProperty("city", location.getCity());
        }
        json.addProperty("unit", String.valueOf(userBean.getUnit()));
        json.add("medals", gson.toJsonTree(userBean.getMedals()));
        json.add("sos", gson.toJsonTree(userBean.getSos()));
        json.addProperty("countryCode", userBean.getCountryCode());
        return json;
    }

    /** After a sync, the weather at the phone's location (found while syncing) goes to the watch. */
    private static void sendWeather() {
        LocationBean location = AppApplication.getInstance().getaMapLocation();
        if (location != null) {
            LocationUtilGaode.getWeather(location.getLatitude(), location.getLongitude(), new BleCallbackWrapper());
        }
    }

    /**
     * Stops the weather reports to the watch when it disconnects. The weather goes once per sync
     * (sendWeather), so there is nothing to stop.
     */
    @Override
    public void stopWeather() {
    }

    @Override
    public void detachView() {
        stopTime();
        if (syncing) {
            endSync();
        }
        super.detachView();
    }
}
