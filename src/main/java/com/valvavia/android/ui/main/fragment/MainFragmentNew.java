/*
 * Drives the home dashboard: a pull-to-refresh header that starts a Bluetooth LE data sync through
 * the presenter, a two-column grid of health tiles whose order and visibility persist in the
 * MainMenuSet table, and rotating banners that ask the user to verify an email or finish a
 * setting. A sync runs two loops on one Handler: progressRun animates a percentage toward the
 * value reported through updateProgress, and timeoutRun counts seconds since the last report.
 * Reaching 100 or bleTimeout ends the sync and clears the app-wide syncing flag. After
 * requestSuccess the grid is reloaded, data is uploaded when a token is stored and earned medals
 * are shown.
 */
package com.valvavia.android.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.BleContant;
import com.valvavia.android.base.BaseMvpFragment;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.greendao.gen.DrinkWaterDayBeanDao;
import com.valvavia.android.greendao.gen.HealthActivityDao;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;
import com.valvavia.android.greendao.gen.HealthHeartRateItemDao;
import com.valvavia.android.greendao.gen.HealthSleepItemDao;
import com.valvavia.android.greendao.gen.HealthSportDao;
import com.valvavia.android.greendao.gen.MainMenuSetDao;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.greendao.gen.TempInfoDao;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.CountryBean;
import com.valvavia.android.model.bean.DetailType;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.model.bean.MedalResult;
import com.valvavia.android.model.bean.MusicPlayData;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.MainFragmentContract;
import com.valvavia.android.persenter.main.MainFragmentPresenter;
import com.valvavia.android.ui.device.activity.FirmwareUpdateActivity;
import com.valvavia.android.ui.device.activity.FirmwareUpdateOtaActivity;
import com.valvavia.android.ui.device.activity.PreMenstrualSetActivity;
import com.valvavia.android.ui.device.activity.ScanDeviceActivity;
import com.valvavia.android.ui.device.activity.WomenHealthActivity;
import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;
import com.valvavia.android.ui.main.activity.ChooseCountryOrRegionActivity;
import com.valvavia.android.ui.main.activity.DetailActivity2;
import com.valvavia.android.ui.main.activity.DetailBloodOxygenActivity2;
import com.valvavia.android.ui.main.activity.DetailBloodPressActivity2;
import com.valvavia.android.ui.main.activity.DetailHeartRateActivity2;
import com.valvavia.android.ui.main.activity.DetailSleepActivity2;
import com.valvavia.android.ui.main.activity.DrinkWaterHistoryActivity2;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.RegisterFirstActivity;
import com.valvavia.android.ui.main.activity.SetPhoneWenActivity;
import com.valvavia.android.ui.main.activity.TempHistoryActivity2;
import com.valvavia.android.ui.main.activity.VerificationEmailActivity;
import com.valvavia.android.ui.main.activity.WeightDetailActivity;
import com.valvavia.android.ui.main.adapter.BGAMyRefreshViewHolder;
import com.valvavia.android.ui.main.adapter.MainMenuAdapter;
import com.valvavia.android.ui.main.bean.MainMenuSet;
import com.valvavia.android.ui.main.listener.OnRecyclerItemClickListener;
import com.valvavia.android.ui.mine.activity.FamilyActivity;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.ui.sport.activity.SportRecordActivityNew;
import com.valvavia.android.util.AnimationsContainer;
import com.valvavia.android.util.BaseCmdUtil;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.CommonUtil;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.GsonUtil;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.MusicUtil;
import com.valvavia.android.util.NetUtils;
import com.valvavia.android.util.NetworkUtil;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.ProDbUtils;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ToastUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ViewUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.BluetoothUUID;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;
import com.valvavia.android.util.thirddataplatform.GoogleFitPresenter;
import com.valvavia.android.views.SpaceGridItemMainMenu;
import com.valvavia.android.views.SpaceGridItemMainMenuHide;
import com.valvavia.android.views.SportPieView;
import com.valvavia.android.views.calendarview.bean.PreMenstrual;
import com.valvavia.android.views.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The presenter reaches the screen through the MainFragmentContract.View callbacks below, and
 * several of them switch to the UI thread themselves with runOnUiThread. The fragment is also the
 * click listener of both grid adapters and the delegate of the refresh layout, so every pull or
 * beginRefreshing call lands in onBGARefreshLayoutBeginRefreshing. Much state is shared through
 * AppApplication statics such as firstComming, isRegister, isRunningEcg and the syncing flag, and
 * these gate the refresh and presenter-timer decisions below.
 */
public class MainFragmentNew extends BaseMvpFragment<MainFragmentPresenter> implements MainFragmentContract.View, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
    /**
     * Assigned in initView only when the googlefit preference is 1 and a network is connected. An
     * existing singleton is reused and given the current activity. requestSuccess calls saveData
     * only when this is non-null, so with the preference off nothing is saved through it.
     */
    GoogleFitPresenter googleFitPresenter;
    /**
     * Deferred-sync flag, shared as a static. connect sets it when a device connects while this
     * fragment is hidden or paused, and getReflashData handles it on the next visit by beginning a
     * refresh and clearing it. It stays set while the bound device is in DFU state, so the update
     * prompt returns on every visit until that changes.
     */
    public static boolean updateData = false;
    /**
     * Banner close flags, 0 or 1, read by updateBanners. tvClose sets onClickClose1, and
     * onVisiable puts it back to 0 when AppApplication.firstComming is 1. img_close2 sets
     * onClickClose2 and nothing in this class clears it, so within this instance the verify banner
     * stays closed.
     */
    public int onClickClose1, onClickClose2;
    private TextView tvKcalValue, tvDisValue, tvTagUnitDis;
    private SportPieView sportDataPie;
    /**
     * Latest heart rate and temperature pushed by the presenter through updateCurrentData. They
     * are static, so they outlive this fragment instance and can be read without a reference to
     * it. updateCurrentData writes both before redrawing the grid.
     */
    public static TempInfo currentTempInfo;
    public static HealthHeartRate currentHealthHeartRate;
    /**
     * Most recently resumed activity as recorded by aliveCallbacks. It stays null until an
     * activity resumes after the first bleTimeout. bleTimeout asks the host to show ECG only when
     * this activity's decor view is visible.
     */
    public Activity aliveActivity;
    /** Keeps aliveActivity up to date; registered at the first timeout, unregistered at destroy. */
    private Application.ActivityLifecycleCallbacks aliveCallbacks;

    /**
     * Its tag holds the mode: "edit" while the grid is idle and "finish" while editing.
     * editMainMenu and the long-press listener compare getTag() with equals, so the tag must be
     * non-null before the first click or long press.
     */
    @BindView(R.id.btnEdit)
    TextView btnEdit;
    @BindView(R.id.mRecyclerViewShow)
    RecyclerView mRecyclerViewShow;
    @BindView(R.id.mRecyclerViewHide)
    RecyclerView mRecyclerViewHide;
    @BindView(R.id.hideLayout)
    LinearLayout hideLayout;
    /**
     * Every sync here starts with beginRefreshing on this layout, which reports back to
     * onBGARefreshLayoutBeginRefreshing; endRefreshing closes the header again.
     */
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Owns the header text. On each tick, progressRun rewrites its refreshing text with the
     * current percentage.
     */
    private BGAMyRefreshViewHolder refreshViewHolder;
    @BindView(R.id.bar_bg_title)
    RelativeLayout barBgTitle;
    /**
     * Shared working copy of the user. updateBanners, tvClose, onActivityResult and the refresh
     * callback overwrite it from AppApplication, and saveUserBean persists whichever object was
     * assigned last, so the order of those assignments decides what gets saved.
     */
    UserBean userBean;
    /**
     * True after onPause or oninVisiable and false again in onVisiable. connect checks it together
     * with isVisible(), so a connection that arrives while the page is paused only sets updateData
     * instead of opening a refresh.
     */
    private boolean isPausePage = false;
    private MainMenuAdapter mAdapterShow, mAdapterHide;
    /**
     * These lists mirror the adapters' data. editMainMenu writes exactly these two lists back to
     * the table when editing finishes, which is why onItemChildClick and onRVItemClick reassign
     * them from the adapters.
     */
    private List<MainMenuSet> showMenus = new ArrayList<>();
    private List<MainMenuSet> hideMenus = new ArrayList<>();
    private MainMenuSetDao mainMenuSetDao;
    private int item = 1;
    /**
     * Header of the show grid, holding the step pie and the calorie and distance values. It
     * occupies layout position 0, which is why the long-press handler refuses to drag position 0
     * and onMove refuses header targets.
     */
    private View headerView;
    /**
     * Both sync runnables post here. A Handler built with no Looper argument binds to the looper
     * of the thread that creates it, so the runnables run on the UI thread as long as the fragment
     * is created there.
     */
    Handler handler = new Handler();
    private int timeoutSeconds = 0;
    private boolean emailIsVerifity;
    /**
     * Connection-failure dialog, created once and reused by showScanDialog. bleTimeout dismisses
     * it before showing it again.
     */
    Dialog dialog;
    /**
     * Sync watchdog. Each run adds one to timeoutSeconds and reposts itself a second later.
     * bleTimeout fires once timeoutSeconds passes 30. updateProgress and refTimeOut reset the
     * count, so this measures seconds since the last progress report, not since the sync began.
     * Example: with no reports after the first post at t=0, timeoutSeconds reaches 31 at about
     * t=30 s and bleTimeout runs.
     */
    Runnable timeoutRun = new Runnable() {
        @Override
        public void run() {
            timeoutSeconds++;
            if (timeoutSeconds <= 30) {
                handler.postDelayed(timeoutRun, 1000);
            } else {
                bleTimeout();
            }
        }
    };
    /**
     * Counts bleTimeout calls. It is reset only when it reaches three, so the scan-failure dialog
     * appears on every third timeout: counts 1 and 2 reconnect quietly, and 3 shows the dialog and
     * returns the count to 0.
     */
    private int faildCount;
    /**
     * Percentage currently shown in the refresh header, from 0 to 100.
     * onBGARefreshLayoutBeginRefreshing, unConnect and the 100 branch of progressRun set it back
     * to 0.
     */
    private int progressIndex = 0;
    /**
     * Target percentage the animation climbs toward. updateProgress sets it from the presenter.
     * bleTimeout forces it to 100 so the animation runs to its end and finishes the sync, and
     * unConnect resets it to 0.
     */
    private int nowProgress;
    /**
     * Moves the header percentage one step per tick toward nowProgress. It reposts itself even
     * after catching up, so it keeps waiting for the next report. Example: with nowProgress at 40,
     * the index rises from 0 to 40 in about 2 s of 50 ms ticks, then holds at 40 until
     * updateProgress raises the target.
     */
    Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            // Reaching 100 is the normal end of a sync. It stops both runnables, clears the
            // app-wide syncing flag that other paths check before starting work, closes the
            // refresh header and lets the device tab send the reads it held back (305).
            if (progressIndex == 100) {
                timeoutSeconds = 0;
                progressIndex = 0;
                handler.removeCallbacks(timeoutRun);
                handler.removeCallbacks(progressRun);
                AppApplication.getInstance().setSysndata(false);
                EventBusHelper.post(305);
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
            } else {
                // The shown value never passes the reported one; once they are equal, a tick only
                // redraws the same text.
                if (progressIndex < nowProgress) {
                    progressIndex++;
                }
                // The text is skipped while the fragment is detached, but the loop keeps
                // reposting, so it still ends through the 100 branch once nowProgress gets there.
                if (getActivity() != null) {
                    refreshViewHolder.setRefreshingText(getActivity().getResources().getString(R.string.server_sync_data) + " " + progressIndex + "%");
                }
                // The tick length depends on the shown value: 50 ms up to 50, 60 ms from 51 to 95,
                // and 30 ms above that. A straight climb from 0 to 100 takes about 50×50 + 45×60 +
                // 5×30 ms, roughly 5.35 s, so the bar cannot finish faster than that even if the
                // presenter reports 100 at once.
                if (progressIndex <= 50) {
                    // Removing the pending copy before reposting keeps a single chain alive, even
                    // when onBGARefreshLayoutBeginRefreshing posts progressRun again while an
                    // earlier chain is still waiting.
                    handler.removeCallbacks(progressRun);
                    handler.postDelayed(progressRun, 50);
                } else if (progressIndex <= 95) {
                    handler.removeCallbacks(progressRun);
                    handler.postDelayed(progressRun, 60);
                } else {
                    handler.removeCallbacks(progressRun);
                    handler.postDelayed(progressRun, 30);
                }
            }
        }
    };
    /**
     * Bluetooth-off dialog, built once by initView. onDestroy cancels it and sets it to null, so a
     * later initView builds a new one.
     */
    private CommonDialog commonDialog;
    /**
     * Assigned near the end of initView. getAddDeviceStatus treats a null value as a disconnected
     * device.
     */
    private BluetoothLe mBluetoothLe;
    /**
     * Firmware-update prompt. getReflashData and connect dismiss any open one before showing
     * another, so at most one is on screen.
     */
    private Dialog mUpdateDialog;

    private String had_set;

    /**
     * Re-reads the "had_set" preference on every message and routes to updateBanners(2) when it is
     * missing or different, or to updateBanners(1) when it is set. Only what == 111 is acted on.
     * Other values, such as the 222 sent by getGoVerify, are logged and otherwise ignored.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            had_set = SharePreferenceUtils.getString(getContext(), "had_set");
            Log.d("GGG32", "msg.what:" + msg.what);
            if (msg.what == 111) {
                if (TextUtils.isEmpty(had_set) || !had_set.equals("had_set")) {
                    //未设置
                    updateBanners(2);
                    return;
                }else {
                    lin_keep_health1.setVisibility(View.GONE);
                    viewFliper.stopFlipping();
                    Log.d("GGG32", "AppApplication.isLoginOut:" + AppApplication.isLoginOut);
                    //设置过
                    if (!AppApplication.isLoginOut) {
                        updateBanners(1);
                    } else {
                       Log.d("GGG32","2222:");
                       updateBanners(1);
                    }
                }

            }
        }
    };

    private boolean canRunnable;
    /**
     * Drag-only reordering for the show grid. Swipe is off and long-press drag is disabled, so a
     * drag starts only when the custom long-press listener in initView calls startDrag in edit
     * mode.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid allows moves in all four directions and a vertical list only up and down. Any
            // other layout manager leaves dragFlags at 0, which turns dragging off.
            int dragFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
            // A header or footer target is not moved into. Returning true without calling moveItem
            // keeps the header fixed at position 0 while the drag goes on.
            if (mAdapterShow.isHeaderOrFooter(target)) {
                return true;
            }
            // moveItem reorders only the adapter's list. The new order is saved only when
            // editMainMenu's finish branch renumbers showMenus and rewrites the table.
            mAdapterShow.moveItem(src, target);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Runs each time the view is created, and the order of its steps matters. The menu DAO must
     * exist before getShowMenuView, the refresh delegate must be set before beginRefreshing, and
     * the header must be inflated before it is added to the show adapter. The Bluetooth and
     * location dialogs and the user-info request come last.
     */
    @Override
    protected void initView() {
        super.initView();
        mainMenuSetDao = AppApplication.getInstance().getDaoSession().getMainMenuSetDao();
        // The googlefit preference defaults to 0. Only the value 1 with a live network creates or
        // reuses the presenter; any other value leaves the field null.
        int googlefit = SharePreferenceUtils.getInt(getContext(), "googlefit", 0);
        Log.d("hhr4", "googleFit2:" + googlefit);
        if (googlefit == 1) {
            if (NetworkUtil.checkNetworkConnect(getContext())) {
                if (GoogleFitPresenter.getInstance() != null) {
                    googleFitPresenter = GoogleFitPresenter.getInstance();
                    googleFitPresenter.setActivity(getActivity());
                } else {
                    googleFitPresenter = GoogleFitPresenter.getInstance(getActivity());
                }
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barBgTitle.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil.getStatusHeight(requireActivity());
        barBgTitle.setLayoutParams(layoutParams);
        // The delegate has to be registered before beginRefreshing below, or the opening refresh
        // would not reach onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        refreshViewHolder = new BGAMyRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setPullDownRefreshText(getActivity().getResources().getString(R.string.pull_to_refresh_pull_label));
        refreshViewHolder.setReleaseRefreshText(getActivity().getResources().getString(R.string.pull_to_refresh_release_label));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        Log.d("GGG3g2", "1111");
        // Starts the first sync as soon as the screen is built. If the delegate callback runs
        // before mAdapterShow is created below, its null check ends the refresh instead of
        // syncing. When no device is connected, the refresh ends at once.
        mRefreshLayout.beginRefreshing();

        initHeaderView();

        // Reads the saved tile order, seeding the ten defaults on the very first run.
        showMenus = getShowMenuView();
        mAdapterShow = new MainMenuAdapter(mRecyclerViewShow);
        mAdapterShow.setOnRVItemClickListener(this);
        mAdapterShow.setOnItemChildClickListener(this);
        mAdapterShow.setData(showMenus);
        // The header is added after the data and sits at layout position 0, ahead of the tiles.
        mAdapterShow.addHeaderView(headerView);

        // The hidden grid gets only the child-click listener, so its tiles can be moved back but
        // not opened.
        mAdapterHide = new MainMenuAdapter(mRecyclerViewHide);
        mAdapterHide.setOnItemChildClickListener(this);

        mRecyclerViewShow.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        mRecyclerViewShow.addItemDecoration(new SpaceGridItemMainMenu(ScreenUtil.dp2px(4)));

        mRecyclerViewHide.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        mRecyclerViewHide.addItemDecoration(new SpaceGridItemMainMenuHide(ScreenUtil.dp2px(4)));

        // Plain taps are left empty here because the adapter's onRVItemClick already handles them;
        // this listener exists for the long press.
        mRecyclerViewShow.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerViewShow) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // Position 0 is the header, and dragging is allowed only while btnEdit is tagged
                // "finish", that is, in edit mode.
                if (viewHolder.getLayoutPosition() != 0 && btnEdit.getTag().equals("finish")) {
                    helper.startDrag(viewHolder);
                    Vibrator vib = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE); //震动70毫秒
                    vib.vibrate(70);
                }
            }
        });

        // The show grid needs the adapter's header-and-footer wrapper for the header to be drawn.
        // The hidden grid has no header and uses the adapter directly.
        mRecyclerViewShow.setAdapter(mAdapterShow.getHeaderAndFooterAdapter());
        mRecyclerViewHide.setAdapter(mAdapterHide);
        // Nested scrolling is off so the outer NestedScrollView scrolls the header and both grids
        // as one page.
        mRecyclerViewShow.setNestedScrollingEnabled(false);
        mRecyclerViewHide.setNestedScrollingEnabled(false);
        helper.attachToRecyclerView(mRecyclerViewShow);
        // With Bluetooth on, only the CommonUtil.isOPen check runs; if it returns false, a
        // reminder offers the system location settings (request 1000). With Bluetooth off, a
        // dialog first asks to turn Bluetooth on, and either of its buttons then runs the same
        // isOPen check.
        if (BluetoothLe.getDefault().isBluetoothOpen()) {
            if (!CommonUtil.isOPen(getActivity())) {
                DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_location_title),
                        getResources().getString(R.string.permisson_location_tips), getResources().getString(R.string.permisson_location_open), view -> {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 1000);
                        }, view -> {
                        });
            }
        } else {
            Log.d("GFGF4", "RRRR");
            // Built once and reused, so a second initView while the object still exists shows the
            // same instance again.
            if (commonDialog == null) {
                commonDialog = new CommonDialog.Builder(getActivity())
                        .isVertical(false)
                        .setTitle(R.string.fresh_ble_close)
                        .setLeftButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                            if (!CommonUtil.isOPen(getActivity())) {
                                DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_location_title),
                                        getResources().getString(R.string.permisson_location_tips), getResources().getString(R.string.permisson_location_open), view -> {
                                            Intent intent = new Intent();
                                            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, 1000);
                                            // On this path the cancel button still asks for
                                            // Bluetooth. It does so only after the user chooses to
                                            // open the location settings, and then sends both
                                            // intents one after the other.
                                            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                                            }
                                            startActivityForResult(enableBluetooth, 1);
                                        }, view -> {
                                        });
                            }
                        })
                        .setMessage(R.string.open_ble)
                        .setRightButton(R.string.dialog_sure, (dialog, which) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                            }
                            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Request code 1 is also used by the scan screen opened from
                            // linAddDevice; onActivityResult here reacts only to result code 203.
                            startActivityForResult(enableBluetooth, 1);
                            dialog.dismiss();
                            if (!CommonUtil.isOPen(getActivity())) {
                                DialogHelperNew.showRemindDialog(getActivity(), getResources().getString(R.string.permisson_location_title),
                                        getResources().getString(R.string.permisson_location_tips), getResources().getString(R.string.permisson_location_open), view -> {
                                            Intent intent = new Intent();
                                            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, 1000);
                                        }, view -> {
                                        });
                            }
                        })
                        .create();
            }
            commonDialog.show();
        }
        // From here on, getAddDeviceStatus can read the connection through this field; before this
        // line it treats the device as disconnected.
        mBluetoothLe = BluetoothLe.getDefault();
        viewFliper.startFlipping();
        viewFliper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
        viewFliper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
        // The response arrives in setUserInfo, which fills in the email state and refreshes the
        // banners.
        if (NetUtils.isConnected() && !TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
            mPresenter.getUserInfo();
        }
    }

    /**
     * The three header areas open the step, calorie and distance details for today. Taps are
     * ignored while the grid is in edit mode, or when ButtonUtils reports a fast double click on
     * the same view id.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_header, null);
        sportDataPie = headerView.findViewById(R.id.sportDataPie);
        tvKcalValue = headerView.findViewById(R.id.tvKcalVaule);
        tvDisValue = headerView.findViewById(R.id.tvDisVaule);
        tvTagUnitDis = headerView.findViewById(R.id.tvTagUnitDis);

        headerView.findViewById(R.id.rlSteps).setOnClickListener(view -> {
            if (mAdapterShow.isEdit()) {
                return;
            }
            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                // Calendar.MONTH is zero-based, hence the +1: on the fifth of March the date is
                // built from the year, 3 and 5.
                Calendar calendar = Calendar.getInstance();
                DetailActivity2.startActivity(getActivity(), DetailType.STEP, ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        });

        headerView.findViewById(R.id.rlKcal).setOnClickListener(view -> {
            if (mAdapterShow.isEdit()) {
                return;
            }
            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                Calendar calendar = Calendar.getInstance();
                DetailActivity2.startActivity(getActivity(), DetailType.CAL, ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        });

        headerView.findViewById(R.id.rlDistance).setOnClickListener(view -> {
            if (mAdapterShow.isEdit()) {
                return;
            }
            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                Calendar calendar = Calendar.getInstance();
                DetailActivity2.startActivity(getActivity(), DetailType.DISTANCE, ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        });

        tvKcalValue.getPaint().setFakeBoldText(true);
        tvDisValue.getPaint().setFakeBoldText(true);
    }

    /**
     * Returns the visible tiles sorted by Order. onRVItemClick and the update methods switch on
     * the ids 1 to 10 seeded here, so these ids must stay stable; changing one breaks that tile's
     * click and redraw.
     */
    private List<MainMenuSet> getShowMenuView() {
        List<MainMenuSet> savedMenus = mainMenuSetDao
                .queryBuilder()
                .orderAsc(MainMenuSetDao.Properties.Order)
                .list();
        // An empty table means a first run. Ten rows go in with ids 1 to 10 and orders 0 to 9, in
        // one transaction, and every row is visible except id 9 (title_women_health).
        if (savedMenus == null || savedMenus.size() == 0) {
            List<MainMenuSet> menuSets = new ArrayList<>();
            menuSets.add(new MainMenuSet(1L, true, System.currentTimeMillis() - 100, R.string.sport_history_title, 0));//运动
            menuSets.add(new MainMenuSet(2L, true, System.currentTimeMillis() - 200, R.string.main_tmp_title, 1));//体温
            menuSets.add(new MainMenuSet(3L, true, System.currentTimeMillis() - 300, R.string.heart_rate, 2));//心率
            menuSets.add(new MainMenuSet(4L, true, System.currentTimeMillis() - 400, R.string.detail_sleep, 3));//睡眠
            menuSets.add(new MainMenuSet(5L, true, System.currentTimeMillis() - 500, R.string.blood_title, 4));//血压
            menuSets.add(new MainMenuSet(6L, true, System.currentTimeMillis() - 600, R.string.oxygen_title, 5));//血氧
            menuSets.add(new MainMenuSet(7L, true, System.currentTimeMillis() - 700, R.string.title_drink_water, 6));//喝水提醒
            menuSets.add(new MainMenuSet(8L, true, System.currentTimeMillis() - 800, R.string.weight_title, 7));//体重
            menuSets.add(new MainMenuSet(9L, false, System.currentTimeMillis() - 900, R.string.title_women_health, 8));//女性健康
            menuSets.add(new MainMenuSet(10L, true, System.currentTimeMillis() - 1000, R.string.familyhealth_title, 9));//健康家庭
            mainMenuSetDao.insertInTx(menuSets);
        }
        // The table is queried again after seeding, so the returned list always comes from the
        // table, filtered to isShow and sorted by Order.
        return mainMenuSetDao
                .queryBuilder().where(MainMenuSetDao.Properties.IsShow.eq(true))
                .orderAsc(MainMenuSetDao.Properties.Order)
                .list();
    }

    /**
     * Uses the same ordering as the visible list. It fills the hidden grid when editing starts.
     */
    private List<MainMenuSet> getHideMenuView() {
        return mainMenuSetDao
                .queryBuilder().where(MainMenuSetDao.Properties.IsShow.eq(false))
                .orderAsc(MainMenuSetDao.Properties.Order)
                .list();
    }

    /**
     * Runs each time the tab becomes visible. It clears the keep-health close flag on a first
     * visit, reads the isConnect extra and switches the status bar to dark icons. It then
     * refreshes the banners through bannerHandler and re-checks the device through getReflashData.
     */
    @Override
    protected void onVisiable() {
        super.onVisiable();
        Log.d("GGG32", "onView");
        if (AppApplication.firstComming == 1) {
            onClickClose1 = 0;
            Log.d("GGG32", "恢复 firstComming = 0   1111111111");
        }
        // Null unless the hosting activity was started with an isConnect extra.
        // onBGARefreshLayoutBeginRefreshing shows the disconnected toast only when it is null.
        isConnect = getActivity().getIntent().getStringExtra("isConnect");
        isPausePage = false;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the guard. The fullscreen
        // layout flag lets content draw under the status bar, and barBgTitle pads that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        refreshBanners();
        getReflashData(2);
    }

    /**
     * Goes through bannerHandler rather than calling updateBanners directly, so the update runs on
     * a later pass of the looper and re-reads the had_set preference each time.
     */
    private void refreshBanners() {
        bannerHandler.sendEmptyMessage(111);
    }

    private String isConnect;

    /**
     * Keeps the screen in step with the device. While Bluetooth is off, only the device row is
     * redrawn at the end. With Bluetooth on, the distance unit label is updated first. Then either
     * a deferred sync is handled through updateData or, when the device is connected and idle, the
     * presenter's startTime is called.
     */
    private void getReflashData(int from) {
        /**
         * 加载页面数据
         */
        mainMenuSetDao = AppApplication.getInstance().getDaoSession().getMainMenuSetDao();
        if (!BluetoothLe.getDefault().isBluetoothOpen()) {
            Log.d("ggf32", "BluetoothLe.getDefault().isBluetoothOpen() == false");
        } else {
            Log.d("ggf32", "BluetoothLe.getDefault().isBluetoothOpen() == true");
            if (tvTagUnitDis != null) {
                tvTagUnitDis.setText(AppApplication.getInstance().isDistUnitKm() ? getContext().getString(R.string.unit_kilometer) : getContext().getString(R.string.unit_mi));
            }

            // updateData means a connection arrived while this page was hidden or paused; now that
            // the page is visible, it is handled here.
            if (updateData) {
                Log.d("ggf32", "updateData_true:" + updateData);
                if (SPHelper.getBindBLEDevice() != null && BluetoothLe.getDefault().getConnected()) {
                    // A sync already running or an ECG measurement drops the deferred request
                    // instead of keeping it for later.
                    if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                        BLEDevice bleDevice = SPHelper.getBindBLEDevice();
                        // A device left in DFU state gets the firmware prompt instead of a sync,
                        // and updateData stays true, so the prompt comes back on the next visit.
                        if (bleDevice != null && bleDevice.isDfu()) {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            mUpdateDialog = DialogHelperNew.showUpdateDeviceAgain(getActivity(), (v) -> {
                                mUpdateDialog.dismiss();
                                mPresenter.stopTime();
                                BLEDevice device = SPHelper.getBindBLEDevice();
                                if (device != null) {
                                    // A charge of 20 or less blocks the update with a toast; 21
                                    // and above go on to the update screen.
                                    if (device.power <= 20) {
                                        ToastUtil.showToast(getActivity().getString(R.string.device_update_power_lmit));
                                    } else {
                                        // Product names starting with "T" open
                                        // FirmwareUpdateOtaActivity; all others open
                                        // FirmwareUpdateActivity.
                                        if (device.mDeviceProduct.startsWith("T")) {
                                            IntentUtil.goToActivity(getActivity(), FirmwareUpdateOtaActivity.class);
                                        } else {
                                            IntentUtil.goToActivity(getActivity(), FirmwareUpdateActivity.class);
                                        }
                                    }
                                }
                            });
                        } else {
                            Log.d("GGG3g2", "222");
                            mRefreshLayout.beginRefreshing();
                            updateData = false;
                        }
                    }else {
                        updateData = false;
                    }
                }
            } else {
                // With no deferred work, the presenter's startTime is called on the UI thread when
                // the device is connected and no sync or ECG is running.
                if (BluetoothLe.getDefault().getConnected() && !AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    requireActivity().runOnUiThread(() -> {
                        mPresenter.startTime();
                        Log.d("GGG3g2", "starttime_1");
                    });
                }
            }
        }
        getAddDeviceStatus(1);
    }

    /**
     * Draws the device row in one of three states: bound and connected; bound but disconnected or
     * with mBluetoothLe still null; and nothing bound. It also sets AppApplication.isCanAddDevice,
     * which linAddDevice checks before opening the scanner, so only the unbound state lets the row
     * start a scan.
     */
    private void getAddDeviceStatus(int from) {
        BLEDevice bindBLEDevice = SPHelper.getBindBLEDevice();
        if (bindBLEDevice != null) {
            if (mBluetoothLe != null) {
                if (mBluetoothLe.getConnected()) {
                    img_add_device.setImageDrawable(getResources().getDrawable(R.mipmap.watch_connect));
                    lin_add_device.setBackground(getResources().getDrawable(R.drawable.add_device_bg));
                    tv_deviceName.setTextColor(getResources().getColor(R.color.color_52D0CF));
                    // Alpha 77 out of 255 leaves the row background at about 30 percent opacity.
                    lin_add_device.getBackground().setAlpha(77);
                    //背景透明
                    if (img_add_device.getBackground() != null) {
                        img_add_device.getBackground().setAlpha(77);
                    }
                    // On the first visit with a connected device, a refresh starts here.
                    // oninVisiable sets firstComming back to 0, so later visits skip it.
                    if (AppApplication.firstComming == 1) {
                        Log.d("GGG32", "恢复 firstComming = 0");
                        mRefreshLayout.beginRefreshing();
                    }
                } else {
                    img_add_device.setImageDrawable(getResources().getDrawable(R.mipmap.watch_unconnect));
                    lin_add_device.setBackground(getResources().getDrawable(R.drawable.add_device_bg));
                    tv_deviceName.setTextColor(getResources().getColor(R.color.color_52D0CF_30));
                    lin_add_device.getBackground().setAlpha(77);
                }
            } else {
                img_add_device.setImageDrawable(getResources().getDrawable(R.mipmap.watch_unconnect));
                lin_add_device.setBackground(getResources().getDrawable(R.drawable.add_device_bg));
                tv_deviceName.setTextColor(getResources().getColor(R.color.color_52D0CF_30));
                lin_add_device.getBackground().setAlpha(77);
            }
            // A bound device turns the add action off, so tapping the row no longer opens the
            // scanner.
            AppApplication.isCanAddDevice = false;
            // An empty device name keeps whatever text the row showed before.
            if (!TextUtils.isEmpty(bindBLEDevice.mDeviceName)) {
                tv_deviceName.setText(bindBLEDevice.mDeviceName);
            }
        } else {
            img_add_device.setImageDrawable(getResources().getDrawable(R.mipmap.add_device));
            img_add_device.setEnabled(true);
            AppApplication.isCanAddDevice = true;
            tv_deviceName.setText(getResources().getString(R.string.device_add_device));
            lin_add_device.setBackground(getResources().getDrawable(R.drawable.add_device_bg));
            tv_deviceName.setTextColor(getResources().getColor(R.color.color_sport_select));
        }
    }

    /**
     * Called when the tab leaves the screen. The presenter's stopTime runs, and
     * BluetoothLe.destroy() is called only while the syncing flag is clear. firstComming returns
     * to 0 so the first-visit refreshes do not repeat.
     */
    @Override
    public void oninVisiable() {
        super.oninVisiable();
        isPausePage = true;
        mPresenter.stopTime();
        if (!AppApplication.getInstance().isSysndata()) {
            BluetoothLe.getDefault().destroy();
        }
        AppApplication.firstComming = 0;
    }

    /**
     * Decides whether to refresh on return. If disconnected during registration, a refresh starts;
     * its callback finds no connection and no isConnect extra and clears isRegister without a
     * toast. If disconnected otherwise, a reconnect is requested unless AppApplication.isConnect
     * is set. If connected during registration, one refresh runs and isRegister is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("GGG32", "onResume");
        if (!BluetoothLe.getDefault().getConnected()) {
            if (AppApplication.isRegister) {
                Log.d("GGG3g2", "444");
                mRefreshLayout.beginRefreshing();
            } else if (!AppApplication.isConnect) {
                BluetoothLe.getDefault().reconnect(25);
            }
        } else {
            if (AppApplication.isRegister) {
                Log.d("GGG3g2", "555");
                mRefreshLayout.beginRefreshing();
                AppApplication.isRegister = false;
            }
        }
        getStepData();
        getReflashData(1);
        // isGetUserinfo asks for one refresh plus a fresh user-info request. The refresh is
        // skipped during registration, since the branch above already started one, and the flag is
        // cleared even without a network.
        if (AppApplication.isGetUserinfo) {
            if (!AppApplication.isRegister) {
                mRefreshLayout.beginRefreshing();
                Log.d("GGG3g2", "66666");
            }
            AppApplication.isGetUserinfo = false;
            if (NetUtils.isConnected()) {
                mPresenter.getUserInfo();
            }
        }
    }


    /**
     * Runs only when AppApplication.isWaterBack is set. It sends the user's gender, age, height,
     * weight and step distance to the device's write characteristic. A reply whose first byte is
     * 131 runs requestSuccess, and a failed write runs requestFaild.
     */
    private void getStepData() {
        /**
         * 单独同步
         */
        if (AppApplication.isWaterBack) {
            UserBean userBean = AppApplication.getInstance().getUserBean();
            mWeight = (int) userBean.getWeight();
            // Weights above 301 are already in tenths of a kg: they go into the command as they
            // are, and are divided by ten and saved back to the user record. Otherwise the value
            // is multiplied by ten before it goes into the command. Example: 70.6 is written as 706.
            if (mWeight > 301) {
                userBean.setWeight(mWeight / 10f);
                AppApplication.getInstance().setUserBean(userBean);
                SPHelper.saveUserBean(userBean);
            } else {
                mWeight = Math.round(userBean.getWeight() * 10);
            }
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getUserInfo(userBean.getGender(),
                    userBean.getAge(),
                    userBean.getHeight(),
                    mWeight, userBean.getStepDistance()), BluetoothUUID.SERVICE, BluetoothUUID.WRITE, new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                    // The reply is copied into a 20-byte buffer by BaseCmdUtil.copy, and only its
                    // first byte is examined.
                    byte[] value = new byte[20];
                    BaseCmdUtil.copy(characteristic.getValue(), value);
                    // Java bytes are signed, so the mask is needed: the byte -125 becomes 131 and
                    // matches the case below, while without the mask it would stay -125.
                    int cmd = value[0] & 0xFF;
                    switch (cmd) {
                        case 131:
                            requestSuccess();
                            break;
                    }
                }

                @Override
                public void onFailed(WriteBleException e) {
                    requestFaild();
                }
            });
            // The flag is cleared as soon as the write is queued, not when a reply comes, so a
            // failed write is not sent again on the next resume.
            AppApplication.isWaterBack = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPausePage = true;
    }

    /**
     * Closes the keep-health banner for this instance, records the close in the onClickClose1
     * preference, then re-runs the banner logic.
     */
    @OnClick(R.id.tvClose)
    void tvClose() {
        userBean = AppApplication.getInstance().getUserBean();
        onClickClose1 = 1;
        refreshBanners();
        SharePreferenceUtils.putBool(getContext(), "onClickClose1", true);
    }

    /**
     * Closing the verify banner stores the current time, which starts the seven-day suppression in
     * updateBanners and getGoVerify.
     */
    @OnClick(R.id.img_close2)
    void img_close2() {
        SharePreferenceUtils.putLong(getContext(), "bing_time", System.currentTimeMillis());
        onClickClose2 = 1;
        refreshBanners();
    }

    @OnClick(R.id.tvGoset)
    void tvGoset() {
        startActivity(new Intent(getContext(), SetPhoneWenActivity.class));
    }

    /**
     * Handles two unverified cases: with no email the user goes to RegisterFirstActivity to bind
     * one, and with an email to VerificationEmailActivity. A verified user or a null user bean
     * does nothing.
     */
    @OnClick(R.id.tv_go_yanz)
    void goVerify() {
        UserBean userBean = AppApplication.getInstance().getUserBean();
        if (userBean != null) {
            if (TextUtils.isEmpty(userBean.getEmail()) && !userBean.isEmailVerified()) {
                //未绑定 and 验证
                UserBean userBean1 = AppApplication.getInstance().getUserBean();
                Bundle bundle = new Bundle();
                // The email extra is the stored email when the user name is non-empty, and ""
                // otherwise; the username extra below follows the same rule.
                bundle.putString("email", userBean1.getUserName().isEmpty() ? "" : userBean1.getEmail());
                bundle.putString("title", "main");
                bundle.putString("info", "info");
                Log.d("FFDD221", "main_nfo:");
                IntentUtil.goToActivity(getContext(), RegisterFirstActivity.class, bundle);
            } else if (!TextUtils.isEmpty(userBean.getEmail()) && !userBean.isEmailVerified()) {
                //绑定 and 验证
                UserBean userBean1 = AppApplication.getInstance().getUserBean();
                Bundle bundle = new Bundle();
                bundle.putString("username", userBean1.getUserName().isEmpty() ? "" : userBean1.getEmail());
                IntentUtil.goToActivity(getContext(), VerificationEmailActivity.class, bundle);
            }
        }
    }

    /**
     * Toggles edit mode, refused with a toast while a sync runs. Entering edit mode loads the
     * hidden tiles and shows their panel. Finishing renumbers both lists in their current order,
     * marks each tile's visibility from the list it is in, and replaces the whole table, so the
     * saved layout is what the two grids show.
     */
    @OnClick(R.id.btnEdit)
    void editMainMenu() {
        if (AppApplication.getInstance().isSysndata()) {
            showToast(getResources().getString(R.string.server_sync_data));
        } else {
            if (btnEdit.getTag().equals("edit")) {
                hideMenus = getHideMenuView();
                if (hideMenus.size() > 0) {
                    mAdapterHide.setData(hideMenus);
                }
                hideLayout.setVisibility(View.VISIBLE);
                btnEdit.setTag("finish");
                btnEdit.setTextColor(getResources().getColor(R.color.white));
                btnEdit.setBackgroundResource(R.drawable.bg_blue_round_rect_shap);
                btnEdit.setText(getResources().getString(R.string.finished));
                mAdapterShow.setEdit(true);
            } else {
                hideLayout.setVisibility(View.GONE);
                btnEdit.setTag("edit");
                btnEdit.setText(getResources().getString(R.string.main_meau_edit));
                btnEdit.setBackgroundResource(R.drawable.bg_white_round_rect);
                btnEdit.setTextColor(getResources().getColor(R.color.normal_font_color));
                btnEdit.setText(getResources().getString(R.string.main_meau_edit));
                mAdapterShow.setEdit(false);

                // Orders restart at 0 in each list. Example: three shown and two hidden tiles get
                // orders 0, 1, 2 and 0, 1. The queries filter by isShow before sorting, so the
                // repeated numbers never meet.
                if (showMenus.size() > 0) {
                    for (int j = 0; j < showMenus.size(); j++) {
                        showMenus.get(j).setOrder(j);
                        showMenus.get(j).setIsShow(true);
                    }
                }
                if (hideMenus.size() > 0) {
                    for (int i = 0; i < hideMenus.size(); i++) {
                        hideMenus.get(i).setOrder(i);
                        hideMenus.get(i).setIsShow(false);
                    }
                }
                // The table is emptied and refilled rather than updated, and the entities keep
                // their ids; any row that is in neither list disappears.
                mainMenuSetDao.deleteAll();
                List<MainMenuSet> mainMenuSets = new ArrayList<>(showMenus);
                mainMenuSets.addAll(hideMenus);
                mainMenuSetDao.insertInTx(mainMenuSets);
            }
        }
    }

    /**
     * With Bluetooth off, it only offers to turn Bluetooth on (request 1) and stops. Otherwise the
     * scanner opens, tagged "MainActivity" with request code 1, and only when no device is bound.
     */
    @OnClick(R.id.lin_add_device)
    void linAddDevice() {
        if (!mBluetoothLe.isBluetoothOpen()) {
            new CommonDialog.Builder(getActivity())
                    .isVertical(false)
                    .setTitle(R.string.fresh_ble_close)
                    .setLeftButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setMessage(R.string.open_ble)
                    .setRightButton(R.string.dialog_sure, (dialog, which) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                        }
                        Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBluetooth, 1);
                        dialog.dismiss();
                    })
                    .create().show();
            return;
        }
        if (AppApplication.isCanAddDevice) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "MainActivity");
            IntentUtil.goToActivityForResult(getActivity(), ScanDeviceActivity.class, bundle, 1);
        }
    }

    /**
     * Opens the detail screen for a visible tile, and does nothing in edit mode. For ids 1 to 7 it
     * looks up the newest stored record with a real value and opens the detail on that record's
     * day, falling back to today when the table has none.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View convertView, int position) {
        if (mAdapterShow.isEdit()) {
            return;
        }
        if (position < 0) {
            return;
        }
        // Read back from the adapter so that a drag, or a tile moved between grids, is reflected
        // before indexing by position.
        showMenus = mAdapterShow.getData();
        Calendar calendar = Calendar.getInstance();
        MainMenuSet mainMenuSet = showMenus.get(position);
        if (mainMenuSet.getId() == 1) {
            // limit(1) with a descending date sort leaves at most one row, which unique() returns;
            // it returns null on an empty table.
            HealthActivity healthActivity = AppApplication.getInstance().getDaoSession().getHealthActivityDao().queryBuilder().orderDesc(HealthActivityDao.Properties.Date).limit(1).build().unique();
            Bundle bundle = new Bundle();
            if (healthActivity != null) {
                bundle.putSerializable("date", ProDbUtils.getDate(healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay()));
            } else {
                bundle.putSerializable("date", ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
            IntentUtil.goToActivity(getActivity(), SportRecordActivityNew.class, bundle);
        } else if (mainMenuSet.getId() == 2) {
            // Only readings with TmpHandler above 0 count, so empty temperature rows do not pick
            // the date.
            TempInfo tempInfo = AppApplication.getInstance().getDaoSession().getTempInfoDao().queryBuilder().where(TempInfoDao.Properties.TmpHandler.gt(0)).orderDesc(TempInfoDao.Properties.Date).limit(1).build().unique();
            if (tempInfo != null) {
                TempHistoryActivity2.startActivity(getActivity(), tempInfo.getYear(), tempInfo.getMonth(), tempInfo.getDay());
            } else {
                TempHistoryActivity2.startActivity(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (mainMenuSet.getId() == 3) {
            HealthHeartRateItem healthHeartRateItem = AppApplication.getInstance().getDaoSession().getHealthHeartRateItemDao().queryBuilder().where(HealthHeartRateItemDao.Properties.HeartRaveValue.gt(0)).limit(1).orderDesc(HealthHeartRateItemDao.Properties.Date).build().unique();
            if (healthHeartRateItem != null) {
                DetailHeartRateActivity2.startActivity(getActivity(), ProDbUtils.getDate(healthHeartRateItem.getYear(), healthHeartRateItem.getMonth(), healthHeartRateItem.getDay()));
            } else {
                DetailHeartRateActivity2.startActivity(getActivity(), ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        } else if (mainMenuSet.getId() == 4) {
            HealthSleepItem healthSleepItem = AppApplication.getInstance().getDaoSession().getHealthSleepItemDao().queryBuilder().where(HealthSleepItemDao.Properties.SleepStatus.gt(0)).limit(1).orderDesc(HealthSleepItemDao.Properties.Date).build().unique();
            if (healthSleepItem != null) {
                DetailSleepActivity2.startActivity(getActivity(), ProDbUtils.getDate(healthSleepItem.getYear(), healthSleepItem.getMonth(), healthSleepItem.getDay()));
            } else {
                DetailSleepActivity2.startActivity(getActivity(), ProDbUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        } else if (mainMenuSet.getId() == 5) {
            // Both SsValue and FzValue must be positive for a blood-pressure row to count. The
            // oxygen tile below reads the same table but needs only OxygenValue.
            HealthBloodItem healthBloodItem = AppApplication.getInstance().getDaoSession().getHealthBloodItemDao().queryBuilder().where(HealthBloodItemDao.Properties.SsValue.gt(0), HealthBloodItemDao.Properties.FzValue.gt(0)).orderDesc(HealthBloodItemDao.Properties.Date).limit(1).build().unique();
            if (healthBloodItem != null) {
                DetailBloodPressActivity2.startActivity(getActivity(), healthBloodItem.getYear(), healthBloodItem.getMonth(), healthBloodItem.getDay());
            } else {
                DetailBloodPressActivity2.startActivity(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (mainMenuSet.getId() == 6) {
            HealthBloodItem healthBloodItem = AppApplication.getInstance().getDaoSession().getHealthBloodItemDao().queryBuilder().where(HealthBloodItemDao.Properties.OxygenValue.gt(0)).orderDesc(HealthBloodItemDao.Properties.Date).limit(1).build().unique();
            if (healthBloodItem != null) {
                DetailBloodOxygenActivity2.startActivity(getActivity(), healthBloodItem.getYear(), healthBloodItem.getMonth(), healthBloodItem.getDay());
            } else {
                DetailBloodOxygenActivity2.startActivity(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (mainMenuSet.getId() == 7) {
            DrinkWaterDayBean drinkWaterDayBean = AppApplication.getInstance().getDaoSession().getDrinkWaterDayBeanDao().queryBuilder().orderDesc(DrinkWaterDayBeanDao.Properties.Data).limit(1).build().unique();
            if (drinkWaterDayBean != null) {
                DrinkWaterHistoryActivity2.startActivity(getActivity(), drinkWaterDayBean.getYear(), drinkWaterDayBean.getMonth(), drinkWaterDayBean.getDay());
            } else {
                DrinkWaterHistoryActivity2.startActivity(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (mainMenuSet.getId() == 8) {
            IntentUtil.goToActivity(getActivity(), WeightDetailActivity.class);
        } else if (mainMenuSet.getId() == 9) {
            // With no stored PreMenstrual row, the setup screen opens first with from = 1; once a
            // row exists, the tile opens WomenHealthActivity directly.
            PreMenstrual preMenstrual = AppApplication.getInstance().getDaoSession().getPreMenstrualDao().queryBuilder().unique();
            if (preMenstrual == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                IntentUtil.goToActivity(getActivity(), PreMenstrualSetActivity.class, bundle);
            } else {
                IntentUtil.goToActivity(getActivity(), WomenHealthActivity.class);
            }
        } else if (mainMenuSet.getId() == 10) {
            // The family tile needs a stored USER_TOKEN; without one it only shows the login
            // toast.
            if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
                IntentUtil.goToActivity(getActivity(), FamilyActivity.class);
            } else {
                showToast(getResources().getString(R.string.to_login));
            }
        }
    }

    /**
     * Moves a tile between the grids when its child button is clicked. The tag "show" marks a tile
     * of the visible grid, and any other tag a hidden tile. The moved tile's isShow flag is
     * flipped and it is appended to the end of the other grid; the saved order changes only when
     * editing finishes.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getTag().equals("show")) {
            // The item is read before removeItem, because after removal the same position would
            // point at the next tile.
            showMenus.get(position).setIsShow(false);
            mAdapterHide.addLastItem(showMenus.get(position));
            mAdapterShow.removeItem(position);
        } else {
            hideMenus.get(position).setIsShow(true);
            mAdapterShow.addLastItem(hideMenus.get(position));
            mAdapterHide.removeItem(position);
        }
        // Both mirrors are re-read so editMainMenu saves the lists as the adapters now hold them.
        hideMenus = mAdapterHide.getData();
        showMenus = mAdapterShow.getData();
    }

    //BGARefreshLayout.BGARefreshLayoutDelegate
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Entry point of every sync. While an ECG measurement runs, only the user info is fetched
        // again and the refresh ends with a measuring toast. When connected and not editing, the
        // progress is reset, the syncing flag set, both runnables started and the presenter told
        // to sync. Editing or a missing adapter ends the refresh at once.
        isConnect = getActivity().getIntent().getStringExtra("isConnect");
        if (!AppApplication.isRunningEcg) {
            if (BluetoothLe.getDefault().getConnected()) {
                // The device checks and the pending weight command run first, while the syncing
                // flag is still clear.
                getReflashData(3);
                getStepData();
                if (mAdapterShow != null) {
                    if (!mAdapterShow.isEdit()) {
                        progressIndex = 0;
                        mPresenter.stopTime();
                        // The flag is set before the runnables start, so editMainMenu,
                        // getReflashData and requestSuccess already see a sync in progress.
                        AppApplication.getInstance().setSysndata(true);
                        // post rather than postDelayed, so the first tick of each runnable runs on
                        // the next looper pass and timeoutRun starts counting from there.
                        handler.post(timeoutRun);
                        handler.post(progressRun);
                        // A newly bound watch is told the user's body data, as on a profile change.
                        BLEDevice bound = SPHelper.getBindBLEDevice();
                        if (bound != null && bound.synchConfig != BleContant.SYNCH_CONFIG_SUCCESS) {
                            userBean = AppApplication.getInstance().getUserBean();
                            mPresenter.sendUserToBle(userBean);
                        }
                        mPresenter.synchDate();
                    } else {
                        mRefreshLayout.endRefreshing();
                    }
                } else {
                    mRefreshLayout.endRefreshing();
                }
            } else {
                if (isConnect == null) {
                    // A refresh during registration clears isRegister instead of showing the
                    // disconnected toast, so only that first refresh is silent.
                    if (!AppApplication.isRegister) {
                        showToast(getActivity().getResources().getString(R.string.disConnected));
                    } else {
                        AppApplication.isRegister = false;
                    }
                }
                mRefreshLayout.endRefreshing();
            }
        } else {
            if (NetUtils.isConnected()) {
                if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
                    mPresenter.getUserInfo();
                }
            }
            showToast(getResources().getString(R.string.measureing));
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Loading more is not supported; returning false tells the layout there is nothing to load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    /**
     * Runs on the UI thread after a successful sync or after the weight-command reply. It reloads
     * the grid from the table, posts event 101 and asks the host to show ECG, so the host must be
     * MainActivityNew. With a token stored it checks medals and uploads data. It starts the music
     * service when enabled, and finally calls the presenter's startTime or stopTime.
     */
    @Override
    public void requestSuccess() {
        requireActivity().runOnUiThread(() -> {
            AppApplication.firstConnect = 0;
            showMenus = getShowMenuView();
            hideMenus = getHideMenuView();
            mAdapterShow.setData(showMenus);
            EventBusHelper.post(101);
            ((MainActivityNew) getActivity()).showEcg();
            if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
                checkMedal();
            }

            MusicUtil musicUtil = new MusicUtil(getActivity(), null);
            DeviceConfig deviceConfig = SPHelper.getDeviceConfig(getContext());
            List<MusicPlayData> musicPlayLists = MusicUtil.getMusicPlayLists();
            // With no player found, the music setup is skipped. When music is enabled and no
            // package was chosen yet, the first player in the list becomes the default before the
            // config is saved and the service opened.
            if (musicPlayLists.size() != 0) {
                if (deviceConfig.isMusic) {
                    if (deviceConfig.musicPackageName == null) {
                        deviceConfig.musicAppName = musicPlayLists.get(0).getPlayName();
                        deviceConfig.musicPackageName = musicPlayLists.get(0).packageName;
                    }
                    SPHelper.saveDeviceConfig(deviceConfig);
                    musicUtil.openMusicService();
                }
            }

            if (googleFitPresenter != null) {
                googleFitPresenter.saveData();
            }
            if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
                // 上传计步数据
                mPresenter.uploadDataStep();
                mPresenter.uploadDataHeart();
                mPresenter.uploadDataSleep();
                mPresenter.uploadDataSport();
                mPresenter.uploadDatatBlood();
                // With a token, steps, heart rate, sleep, sport and blood data are always
                // uploaded. Temperature and ECG are uploaded only when the saved DeviceModel
                // reports them, and neither when no model is saved.
                DeviceModel deviceModel = SPHelper.getDeviceModel();
                if (deviceModel != null) {
                    if (deviceModel.isTemperature()) {
                        mPresenter.uploadDataTemp();
                    }
                    if (deviceModel.isEcg()) {
                        mPresenter.uploadDatatEcg();
                    }
                }
            }
            // startTime runs only when no sync or ECG is running and the fragment is visible; in
            // every other case stopTime runs.
            if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                if (isVisible()) {
                    mPresenter.startTime();
                } else {
                    mPresenter.stopTime();
                }
            } else {
                mPresenter.stopTime();
            }
        });

    }

    /**
     * Fills the header from a day's totals on the UI thread. A null sport or user shows zeros but
     * still applies the step goal, so the pie keeps its scale.
     */
    @Override
    public void updateSportVaule(HealthSport sport) {
        requireActivity().runOnUiThread(() -> {
            UserBean userBean = AppApplication.getInstance().getUserBean();

            if (sport != null && userBean != null) {
                Log.d("FF4325", "返回卡路里:" + sport.getTotalCalory());
                // The cast truncates, so 123.9 kcal shows as 123.
                tvKcalValue.setText((int) sport.getTotalCalory() + "");
                // Total distance is divided by 1000 before display. Example: 3456 becomes 3.456,
                // shown with two decimals under the kilometer label, or converted by
                // UnitUtil.km2mile when miles are selected.
                float dis = sport.getTotalDistance() / 1000f;
                float distance = AppApplication.getInstance().isDistUnitKm() ? dis : UnitUtil.km2mile(dis);
                tvDisValue.setText(NumUtil.float2String(distance, 2));
                tvTagUnitDis.setText(AppApplication.getInstance().isDistUnitKm() ? getContext().getString(R.string.unit_kilometer) : getContext().getString(R.string.unit_mi));
                int goalStep = SPHelper.getDeviceConfig(getContext()).goal.goalStep;
                sportDataPie.setSportGoal(goalStep);
                sportDataPie.setSportSteps(sport.getTotalStepCount(), false);
            } else {
                tvKcalValue.setText("0");
                float dis = 0;
                float distance = AppApplication.getInstance().isDistUnitKm() ? dis : UnitUtil.km2mile(dis);
                tvDisValue.setText(NumUtil.float2String(distance, 2));
                int goalStep = SPHelper.getDeviceConfig(getContext()).goal.goalStep;
                sportDataPie.setSportGoal(goalStep);
                sportDataPie.setSportSteps(0, false);
                tvTagUnitDis.setText(AppApplication.getInstance().isDistUnitKm() ? getContext().getString(R.string.unit_kilometer) : getContext().getString(R.string.unit_mi));
            }
        });
    }

    /**
     * Acts only when no DeviceModel is saved. It clears the saved device, model, update info and
     * app notice, then runs the timeout path, which counts toward the scan dialog. With a model
     * saved, the failure is ignored here.
     */
    @Override
    public void requestFaild() {
        if (SPHelper.getDeviceModel() == null) {
            SPHelper.saveBLEDevice(null);
            SPHelper.saveDeviceModel(null);
            SPHelper.saveDeviceUpdate(null);
            SPHelper.saveAppNotice(null, getContext());
            bleTimeout();
        }
    }

    /**
     * Each report restarts the watchdog from 0 and moves the animation target.
     */
    @Override
    public void updateProgress(int nowProgress) {
        timeoutSeconds = 0;
        this.nowProgress = nowProgress;
    }

    /**
     * Keeps the watchdog from firing during long steps, without moving the progress target.
     */
    @Override
    public void refTimeOut() {
        timeoutSeconds = 0;
    }

    /**
     * The statics are written on the calling thread and the redraw is posted to the UI thread, so
     * both values are set before the grid rebinds.
     */
    @Override
    public void updateCurrentData(HealthHeartRate healthHeartRate, TempInfo tempInfo) {
        MainFragmentNew.currentHealthHeartRate = healthHeartRate;
        MainFragmentNew.currentTempInfo = tempInfo;
        requireActivity().runOnUiThread(() -> {
            mAdapterShow.notifyDataSetChangedWrapper();
        });
    }

    /**
     * Merges the server profile into the in-memory user and updates the verify banner. For login
     * types 1 and 2, a missing country code opens the country picker once, because the
     * isshowchoose preference is written right after and nothing here clears it. The banner label
     * is set to bind or verify, and the banners are refreshed at the end.
     */
    @Override
    public void setUserInfo(UserInfoBean data) {
        UserBean user = AppApplication.getInstance().getUserBean();
        viewFliper.setVisibility(View.VISIBLE);
        if (data != null) {
            // An empty email from the server leaves the local one unchanged; the verified flag and
            // step size are copied as they come.
            if (!TextUtils.isEmpty(data.getEmail())) {
                user.setEmail(data.getEmail());
            }
            emailIsVerifity = data.isEmailVerified();
            user.setEmailVerified(data.isEmailVerified());
            user.setStepDistance(data.getStepSize());
            if (!TextUtils.isEmpty(data.getCountryCode())) {
                // The literal text "null" is treated as a missing code and stored as empty.
                if (data.getCountryCode().equals("null")) {
                    if (data.getLoginType() == 1 || data.getLoginType() == 2) {
                        if (TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "isshowchoose"))) {
                            DialogHelperNew.showCountryDialog(getActivity(), getContext().getResources().getString(R.string.selection_area_description), (v) -> {
                                // The picker's result is handled in onActivityResult, which
                                // matches on result code 203, not on this request code.
                                startActivityForResult(new Intent(getContext(), ChooseCountryOrRegionActivity.class), 203);
                                getActivity().overridePendingTransition(0, 0);
                            }, (v) -> {
                            });
                            SharePreferenceUtils.putString(getContext(), "isshowchoose", "isshowchoose");
                        }
                    }
                    user.setCountryCode("");
                } else {
                    user.setCountryCode(data.getCountryCode());
                }
                // A verified email hides the verify row and stops flipping. For an unverified
                // email, the row is shown here only when had_set is set; otherwise updateBanners
                // decides.
                if (data.isEmailVerified()) {
                    rela_go_verify2.setVisibility(View.GONE);
                    viewFliper.stopFlipping();
                } else {
                    had_set = SharePreferenceUtils.getString(getContext(), "had_set");
                    Log.d("GGG32", "resume_1：" + had_set);
                    if (!TextUtils.isEmpty(had_set) && had_set.equals("had_set")) {
                        lin_keep_health1.setVisibility(View.GONE);
                        Log.d("GGG32", "resume_2");
                        viewFliper.setVisibility(View.VISIBLE);
                        rela_go_verify2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (data.getLoginType() == 1 || data.getLoginType() == 2) {
                    if (TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "isshowchoose"))) {
                        DialogHelperNew.showCountryDialog(getActivity(), getContext().getResources().getString(R.string.selection_area_description), (v) -> {
                            startActivityForResult(new Intent(getContext(), ChooseCountryOrRegionActivity.class), 203);
                            getActivity().overridePendingTransition(0, 0);
                        }, (v) -> {
                        });
                        SharePreferenceUtils.putString(getContext(), "isshowchoose", "isshowchoose");
                    }
                }
            }
            AppApplication.getInstance().setUserBean(user);
            Log.d("GGGr32", "user.getEmail():" + user.getEmail() + "  user.isEmailVerified():" + user.isEmailVerified());
            // The label depends on whether an email is present; a verified user keeps the previous
            // label.
            if (TextUtils.isEmpty(user.getEmail()) && !user.isEmailVerified()) {
                //未绑定 and 验证
                tv_go_yanz2.setText(getResources().getString(R.string.to_bind));
            } else if (!TextUtils.isEmpty(user.getEmail()) && !user.isEmailVerified()) {
                //绑定 and 验证
                tv_go_yanz2.setText(getResources().getString(R.string.to_verify));
            }
            refreshBanners();
        }
    }


    //获取是否登录 和是否验证 （添加必没有点击X）
    private void updateBanners(int phoneState) {//1:已经设置过  2：没有设置过
        // Decides which account banners are shown: the "keep health" row, the verify-email row and
        // the flipper holding them. phoneState is 1 when the "had_set" preference is set and 2
        // otherwise. The inputs are the banner-close timestamp, email verification and the two
        // close flags.
        this.userBean = AppApplication.getInstance().getUserBean();
        // 0 means the verify banner was never closed; img_close2 stores the close time.
        long closeTime = SharePreferenceUtils.getLong(getContext(), "bing_time");
        Log.d("GGG32", "111111_currentTime:" + closeTime + "  currentTime:" + closeTime + " a:" + phoneState);
        if (closeTime != 0L) {
            // Compares the seconds since the close with one week, 604800 s. Example: a close eight
            // days ago gives 691200 > 604800, so the full rules below apply; a close three days
            // ago gives 259200 and falls into the seven-day branch.
            long elapsed = (System.currentTimeMillis() - closeTime) / 1000;
            long week = 7 * 24 * 60 * 60;
            // Past the window, visibility follows email verification, phoneState and
            // onClickClose2; nothing in this branch starts flipping.
            if (elapsed > week) {
                if (userBean != null) {
                    if (!userBean.isEmailVerified()) {
                        //未验证
                        if (phoneState == 1) {//已经设置过(未验证)
                            if (onClickClose2 == 0) {
                                viewFliper.setVisibility(View.VISIBLE);
                                lin_keep_health1.setVisibility(View.GONE);
                                rela_go_verify2.setVisibility(View.VISIBLE);
                                viewFliper.stopFlipping();
                            } else if (onClickClose2 == 1) {
                                rela_go_verify2.setVisibility(View.GONE);
                                lin_keep_health1.setVisibility(View.GONE);
                                viewFliper.setVisibility(View.GONE);
                                viewFliper.stopFlipping();
                            }
                        } else if (phoneState == 2) {//没有设置过(未验证)
                            if (onClickClose2 == 0) {
                                viewFliper.setVisibility(View.VISIBLE);
                                lin_keep_health1.setVisibility(View.VISIBLE);
                                rela_go_verify2.setVisibility(View.GONE);
                                viewFliper.stopFlipping();
                            } else if (onClickClose2 == 1) {
                                rela_go_verify2.setVisibility(View.GONE);
                                lin_keep_health1.setVisibility(View.VISIBLE);
                                viewFliper.setVisibility(View.VISIBLE);
                                viewFliper.stopFlipping();
                            }
                        }
                    } else {
                        //验证过
                        if (phoneState == 1) {//验证过(已经设置过)
                            rela_go_verify2.setVisibility(View.GONE);
                            lin_keep_health1.setVisibility(View.GONE);
                            viewFliper.setVisibility(View.GONE);
                            viewFliper.stopFlipping();
                        } else if (phoneState == 2) {//验证过(没有设置过)
                            rela_go_verify2.setVisibility(View.GONE);
                            lin_keep_health1.setVisibility(View.VISIBLE);
                            viewFliper.setVisibility(View.VISIBLE);
                            viewFliper.stopFlipping();
                        }
                    }
                } else {
                    viewFliper.setVisibility(View.GONE);
                    rela_go_verify2.setVisibility(View.GONE);
                }
            } else {
                //在7天内
                rela_go_verify2.setVisibility(View.GONE);
                // Within the window the verify row is hidden; with phoneState 2, the keep-health
                // row still shows unless onClickClose1 is 1.
                if (phoneState == 1) {
                    lin_keep_health1.setVisibility(View.GONE);
                    viewFliper.setVisibility(View.GONE);
                } else if (phoneState == 2) {
                    if (onClickClose1 == 0) {
                        lin_keep_health1.setVisibility(View.VISIBLE);
                        viewFliper.setVisibility(View.VISIBLE);
                    } else if (onClickClose1 == 1) {
                        viewFliper.setVisibility(View.GONE);
                        lin_keep_health1.setVisibility(View.GONE);
                    }
                }
                Log.d("GGG32", "hhhhh");
                viewFliper.stopFlipping();
            }
        } else {
            //closeTime = 0  phoneState:1设置过  phoneState:2没有设置
            if (userBean == null) {
                // With no user bean the whole flipper is hidden, as past the seven-day window.
                viewFliper.setVisibility(View.GONE);
                rela_go_verify2.setVisibility(View.GONE);
            } else if (!userBean.isEmailVerified()) {
                //未验证
                if (phoneState == 1) {//已经设置过(未验证)
                    if (onClickClose2 == 0) {
                        viewFliper.setVisibility(View.VISIBLE);
                        lin_keep_health1.setVisibility(View.GONE);
                        rela_go_verify2.setVisibility(View.VISIBLE);
                        viewFliper.stopFlipping();
                    } else if (onClickClose2 == 1) {
                        rela_go_verify2.setVisibility(View.GONE);
                        lin_keep_health1.setVisibility(View.GONE);
                        viewFliper.setVisibility(View.GONE);
                        viewFliper.stopFlipping();
                    }
                } else if (phoneState == 2) {//没有设置过(未验证)
                    Log.d("GGG32", "a == 2 onClickClose1:" + onClickClose1 + "   onClickClose2:" + onClickClose2);
                    // The banner was never closed, the email is unverified and the setting is not
                    // set, so the two close flags decide.
                    if (onClickClose1 == 0) {
                        if (onClickClose2 == 0) {
                            viewFliper.setVisibility(View.VISIBLE);
                            rela_go_verify2.setVisibility(View.VISIBLE);
                            // The only branch of updateBanners that starts the flipper: never
                            // closed, unverified, not set, and neither banner closed in this
                            // instance.
                            viewFliper.startFlipping();
                        } else if (onClickClose2 == 1) {
                            rela_go_verify2.setVisibility(View.GONE);
                            viewFliper.setVisibility(View.GONE);
                            viewFliper.stopFlipping();
                        }
                    } else if (onClickClose1 == 1) {
                        if (onClickClose2 == 0) {
                            viewFliper.setVisibility(View.VISIBLE);
                            rela_go_verify2.setVisibility(View.VISIBLE);
                        } else if (onClickClose2 == 1) {
                            Log.d("GGG32", "AppApplication.isLoginOut:" + AppApplication.isLoginOut);
                            // After a logout, the verify row comes back even though onClickClose2
                            // is 1.
                            if (AppApplication.isLoginOut) {
                                rela_go_verify2.setVisibility(View.VISIBLE);
                                viewFliper.setVisibility(View.VISIBLE);
                            } else {
                                rela_go_verify2.setVisibility(View.GONE);
                                viewFliper.setVisibility(View.GONE);
                            }
                        }
                        viewFliper.stopFlipping();
                        lin_keep_health1.setVisibility(View.GONE);
                    }

                }
            } else {
                //验证过
                if (phoneState == 1) {//验证过(已经设置过)
                    rela_go_verify2.setVisibility(View.GONE);
                    lin_keep_health1.setVisibility(View.GONE);
                    viewFliper.setVisibility(View.GONE);
                    viewFliper.stopFlipping();
                } else if (phoneState == 2) {//验证过(没有设置过)
                    viewFliper.stopFlipping();
                    Log.d("GGG32", "onClickClose1:" + onClickClose1);
                    if (onClickClose1 == 0) {
                        lin_keep_health1.setVisibility(View.VISIBLE);
                        rela_go_verify2.setVisibility(View.GONE);
                        viewFliper.setVisibility(View.VISIBLE);
                    } else if (onClickClose1 == 1) {
                        lin_keep_health1.setVisibility(View.GONE);
                        rela_go_verify2.setVisibility(View.GONE);
                        viewFliper.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Called by the presenter after the user update. It stores the userBean field in
     * AppApplication and through SPHelper. It refreshes the USER_BASE JSON only when
     * USER_TOKEN_BASE is set and equals the user's token, so the field must be non-null whenever
     * that preference is set.
     */
    @Override
    public void saveUserBean(int i) {
        DialogHelperNew.dismissWait();
        AppApplication.getInstance().setUserBean(userBean);
        SPHelper.saveUserBean(userBean);
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN_BASE"))) {
            if (userBean.getToken().equals(SharePreferenceUtils.getString(getContext(), "USER_TOKEN_BASE"))) {
                SharePreferenceUtils.put(getContext(), "USER_BASE", GsonUtil.toJson(userBean));
            }
        }
    }

    @Override
    public void saveFaild() {
    }

    /**
     * Called when the device connects. While the fragment is hidden or paused, it only sets
     * updateData for getReflashData to handle on the next visit. Otherwise a DFU device gets the
     * firmware prompt, and any other device starts a refresh when no sync or ECG is running, then
     * redraws the device row.
     */
    public void connect() {
        if (!isVisible() || isPausePage) {
            updateData = true;
            return;
        } else {
            BLEDevice bleDevice = SPHelper.getBindBLEDevice();
            if (bleDevice != null && bleDevice.isDfu()) {
                if (mUpdateDialog != null) {
                    mUpdateDialog.dismiss();
                }
                mUpdateDialog = DialogHelperNew.showUpdateDeviceAgain(getActivity(), (v) -> {
                    mUpdateDialog.dismiss();
                    mPresenter.stopTime();
                    BLEDevice device = SPHelper.getBindBLEDevice();
                    if (device != null) {
                        if (device.power <= 20) {
                            ToastUtil.showToast(getActivity().getString(R.string.device_update_power_lmit));
                        } else {
                            if (device.mDeviceProduct.startsWith("T")) {
                                IntentUtil.goToActivity(getActivity(), FirmwareUpdateOtaActivity.class);
                            } else {
                                IntentUtil.goToActivity(getActivity(), FirmwareUpdateActivity.class);
                            }
                        }
                    }
                });
            } else {
                updateData = false;
                if (!AppApplication.getInstance().isSysndata() && !AppApplication.isRunningEcg) {
                    mRefreshLayout.beginRefreshing();
                    Log.d("GGG3g2", "77777");
                    getAddDeviceStatus(2);
                }
            }
        }
    }

    /**
     * Called when the device disconnects. It stops both sync loops, zeroes all three progress
     * counters and clears the syncing flag. It then calls the presenter's stopTime and
     * stopWeather, closes the refresh header and redraws the device row as disconnected.
     */
    public void unConnect(int from) {
        nowProgress = 0;
        timeoutSeconds = 0;
        progressIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(timeoutRun);
            handler.removeCallbacks(progressRun);
        }
        AppApplication.getInstance().setSysndata(false);
        mPresenter.stopTime();
        mPresenter.stopWeather();
        mRefreshLayout.endRefreshing();
        isConnect = "false";
        getAddDeviceStatus(3);
    }

    public void scrollTop() {
        mRecyclerViewShow.scrollToPosition(0);
    }

    /**
     * Ends a sync that went silent. nowProgress is forced to 100, so a running progressRun climbs
     * to 100 and ends through its normal branch. BluetoothLe is destroyed, its tags are cancelled,
     * it is closed and a reconnect is requested. The syncing flag is then cleared and the
     * presenter's startTime called. Every third call shows the scan-failure dialog, and the others
     * request another reconnect.
     */
    public void bleTimeout() {
        timeoutSeconds = 0;
        nowProgress = 100;
        if (getActivity() != null) {
            showToast(getActivity().getResources().getString(R.string.ble_connect_timeout));
        }
        BluetoothLe.getDefault().destroy();
        BluetoothLe.getDefault().cancelAllTag();
        BluetoothLe.getDefault().close(7);
        BluetoothLe.getDefault().reconnect(26);
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
        }
        AppApplication.getInstance().setSysndata(false);
        mPresenter.startTime();
        faildCount++;
        // The callbacks are registered on the first timeout only, and from then on aliveActivity
        // follows resumes. On that first timeout it is still null, so showEcg is skipped.
        if (aliveCallbacks == null) AppApplication.getInstance().registerActivityLifecycleCallbacks(aliveCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                aliveActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        try {
            // showEcg runs only when a resumed activity has been recorded and its decor view is
            // visible. The catch also covers the cast and requireActivity, which fail when the
            // host is not MainActivityNew or the fragment is detached.
            if (!(aliveActivity == null || aliveActivity.getWindow().getDecorView().getVisibility() != View.VISIBLE)) {
                ((MainActivityNew) requireActivity()).showEcg();
            }
        } catch (Exception e) {
        }
        // Example: the first and second timeouts fall through to the reconnect below, and the
        // third resets the count and shows the dialog instead.
        if (faildCount >= 3) {
            faildCount = 0;
            if (dialog != null) {
                dialog.dismiss();
            }
            showScanDialog();
        } else {
            BluetoothLe.getDefault().reconnect(27);
        }
    }

    /**
     * The Dialog object is reused, but its content view is inflated anew each time. It cannot be
     * cancelled, so the only way out is tvSure, which requests a reconnect and closes it.
     */
    private void showScanDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.center_dialog);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scan_failed, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.connect_fail));
        view.findViewById(R.id.tvSure).setOnClickListener(v -> {
            BluetoothLe.getDefault().reconnect(28);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80 percent of the screen width: on a 1080-pixel-wide screen, 864 pixels.
        lp.width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.8);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 同步数据后刷新运动数值
     *
     * @param healthActivity
     */
    public void updateSportData(HealthActivity healthActivity) {
        // Redraws the sport tile (id 1) wherever the user has placed it; the loop searches by id
        // because the position depends on the saved order.
        for (int i = 0; i < showMenus.size(); i++) {
            if (showMenus.get(i).getId() == 1) {
                mAdapterShow.notifyItemChangedWrapper(i);
            }
        }
    }

    public void cleanHistoryData() {
        mAdapterShow.notifyDataSetChangedWrapper();
    }

    /**
     * Same id search as updateSportData, for the drink-water tile (id 7); the weight and
     * temperature variants below target ids 8 and 2.
     */
    public void updateWaterData() {
        for (int i = 0; i < showMenus.size(); i++) {
            if (showMenus.get(i).getId() == 7) {
                mAdapterShow.notifyItemChangedWrapper(i);
            }
        }
    }

    public void updateWeightData() {
        for (int i = 0; i < showMenus.size(); i++) {
            if (showMenus.get(i).getId() == 8) {
                mAdapterShow.notifyItemChangedWrapper(i);
            }
        }
    }

    public void updateTempUnit() {
        for (int i = 0; i < showMenus.size(); i++) {
            if (showMenus.get(i).getId() == 2) {
                mAdapterShow.notifyItemChangedWrapper(i);
            }
        }
    }

    /**
     * Timestamp taken once per medal check. Cumulative medals record it as their achieve time,
     * while single-day and per-activity medals use the date of the first row that qualifies.
     */
    public Calendar calendar;

    /**
     * Tests each medal not yet achieved against stored data and collects the ones now earned. The
     * medal id picks the rule: one day's steps, a streak of days, total steps, total distance of
     * activity type 0 or 1, or a single activity's distance for type 0, 1 or 3. Earned medals get
     * an achieve time and the achieved flag, are shown in the dialog and are written back in one
     * transaction.
     */
    private void checkMedal() {
        calendar = Calendar.getInstance();
        MedalDataDao medalDataDao = AppApplication.getInstance().getDaoSession().getMedalDataDao();
        // Sorted by id, so several medals earned at once appear in the dialog in id order.
        List<MedalData> list = medalDataDao.queryBuilder().where(MedalDataDao.Properties.Achieve.eq(false)).orderAsc(MedalDataDao.Properties.Id).list();
        if (list != null && list.size() > 0) {
            DaoSession daoSession = AppApplication.getInstance().getDaoSession();
            HealthSportDao healthSportDao = daoSession.getHealthSportDao();
            HealthActivityDao activityDao = daoSession.getHealthActivityDao();
            List<MedalData> achieveList = new ArrayList<>();
            for (MedalData medal : list) {
                switch ((int) medal.getId()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4: {//单日步数
                        // The threshold is (id + 2) × 10000 steps: id 0 needs 20000 and id 4 needs
                        // 60000. The earliest day that reaches it gives the achieve time.
                        List<HealthSport> sportList = healthSportDao.queryBuilder()
                                .where(HealthSportDao.Properties.TotalStepCount.ge((medal.getId() + 2) * 10000))
                                .orderAsc(HealthSportDao.Properties.Date)
                                .list();
                        if (sportList != null && sportList.size() > 0) {
                            medal.setMedalAchieveTime(sportList.get(0).getDate());
                            medal.setAchieve(true);
                            achieveList.add(medal);
                        }
                        break;
                    }
                    case 5:
                    case 6: {//连续多天步数超过10000
                        // Id 5 needs 7 and id 6 needs 21 consecutive rows above 10000 steps, taken
                        // in date order. With fewer rows than the streak length, the scan is
                        // skipped.
                        List<HealthSport> sportList2 = healthSportDao.queryBuilder().orderAsc(HealthSportDao.Properties.Date).build().list();
                        int streakDays = 0;
                        if (medal.getId() == 5) {
                            streakDays = 7;
                        } else if (medal.getId() == 6) {
                            streakDays = 21;
                        }
                        if (sportList2 != null && sportList2.size() >= streakDays) {
                            int count = 0;
                            // A row at or below 10000 resets the count. Example for id 5: seven
                            // rows in a row with 10001 steps or more award the medal at the
                            // seventh row's date, while a row of exactly 10000 breaks the streak.
                            for (int j = 0; j < sportList2.size(); j++) {
                                if (sportList2.get(j).getTotalStepCount() <= 10000) {
                                    count = 0;
                                } else {
                                    count++;
                                }
                                if (count == streakDays) {
                                    medal.setMedalAchieveTime(sportList2.get(j).getDate());
                                    medal.setAchieve(true);
                                    achieveList.add(medal);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14: {//累计步数
                        int stepGoal = 0;
                        if (medal.getId() == 7) {
                            stepGoal = 10000;
                        } else if (medal.getId() == 8) {
                            stepGoal = 100000;
                        } else if (medal.getId() == 9) {
                            stepGoal = 300000;
                        } else if (medal.getId() == 10) {
                            stepGoal = 1000000;
                        } else if (medal.getId() == 11) {
                            stepGoal = 3000000;
                        } else if (medal.getId() == 12) {
                            stepGoal = 5000000;
                        } else if (medal.getId() == 13) {
                            stepGoal = 10000000;
                        } else if (medal.getId() == 14) {
                            stepGoal = 15000000;
                        }
                        // Compares the total steps over every stored day with the goal picked from
                        // the id; id 7 needs 10000 in total and id 14 needs 15000000. If
                        // moveToFirst finds no row, no medal is awarded.
                        String sql = "select SUM(TOTAL_STEP_COUNT) FROM HEALTH_SPORT";
                        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
                        if (cursor.moveToFirst()) {
                            int value = cursor.getInt(0);
                            if (value >= stepGoal) {
                                medal.setMedalAchieveTime(calendar.getTimeInMillis());
                                medal.setAchieve(true);
                                achieveList.add(medal);
                            }
                        }
                        cursor.close();
                        break;
                    }
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20: {//累计距离 Type 0
                        int distanceGoal = 0;
                        if (medal.getId() == 15) {
                            distanceGoal = 20000;
                        } else if (medal.getId() == 16) {
                            distanceGoal = 50000;
                        } else if (medal.getId() == 17) {
                            distanceGoal = 100000;
                        } else if (medal.getId() == 18) {
                            distanceGoal = 200000;
                        } else if (medal.getId() == 19) {
                            distanceGoal = 500000;
                        } else if (medal.getId() == 20) {
                            distanceGoal = 1000000;
                        }
                        // Compares the summed Distance over type-0 activities with goals from
                        // 20000 (id 15) to 1000000 (id 20).
                        String sql2 = "select SUM(Distance) FROM HEALTH_ACTIVITY WHERE Type = 0";
                        Cursor cursor2 = daoSession.getDatabase().rawQuery(sql2, null);
                        if (cursor2.moveToFirst()) {
                            int value = cursor2.getInt(0);
                            if (value >= distanceGoal) {
                                medal.setMedalAchieveTime(calendar.getTimeInMillis());
                                medal.setAchieve(true);
                                achieveList.add(medal);
                            }
                        }
                        cursor2.close();
                        break;
                    }
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25: {//单次距离 Type 0
                        int distanceGoal = 0;
                        if (medal.getId() == 21) {
                            distanceGoal = 1000;
                        } else if (medal.getId() == 22) {
                            distanceGoal = 3000;
                        } else if (medal.getId() == 23) {
                            distanceGoal = 5000;
                        } else if (medal.getId() == 24) {
                            distanceGoal = 10000;
                        } else if (medal.getId() == 25) {
                            distanceGoal = 20000;
                        }
                        // One type-0 activity reaching the goal is enough; the oldest such
                        // activity gives the achieve time.
                        List<HealthActivity> healthActivities = activityDao.queryBuilder()
                                .where(
                                        HealthActivityDao.Properties.Distance.ge(distanceGoal),
                                        HealthActivityDao.Properties.Type.eq(0)
                                ).orderAsc(HealthActivityDao.Properties.Date).list();
                        if (healthActivities != null && healthActivities.size() > 0) {
                            medal.setMedalAchieveTime(healthActivities.get(0).getDate());
                            medal.setAchieve(true);
                            achieveList.add(medal);
                        }
                        break;
                    }
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35: {//累计距离 Type 1
                        int distanceGoal = 0;
                        if (medal.getId() == 26) {
                            distanceGoal = 20000;
                        } else if (medal.getId() == 27) {
                            distanceGoal = 50000;
                        } else if (medal.getId() == 28) {
                            distanceGoal = 100000;
                        } else if (medal.getId() == 29) {
                            distanceGoal = 300000;
                        } else if (medal.getId() == 30) {
                            distanceGoal = 500000;
                        } else if (medal.getId() == 31) {
                            distanceGoal = 1000000;
                        } else if (medal.getId() == 32) {
                            distanceGoal = 2000000;
                        } else if (medal.getId() == 33) {
                            distanceGoal = 3000000;
                        } else if (medal.getId() == 34) {
                            distanceGoal = 4000000;
                        } else if (medal.getId() == 35) {
                            distanceGoal = 5000000;
                        }
                        // Same as the type-0 total, for type-1 activities, with goals from 20000
                        // (id 26) to 5000000 (id 35).
                        String sql3 = "select SUM(Distance) FROM HEALTH_ACTIVITY WHERE Type = 1";
                        Cursor cursor3 = daoSession.getDatabase().rawQuery(sql3, null);
                        if (cursor3.moveToFirst()) {
                            int value = cursor3.getInt(0);
                            if (value >= distanceGoal) {
                                medal.setMedalAchieveTime(calendar.getTimeInMillis());
                                medal.setAchieve(true);
                                achieveList.add(medal);
                            }
                        }
                        cursor3.close();
                        break;
                    }
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41: {//单次距离 Type 1
                        int distanceGoal = 0;
                        if (medal.getId() == 36) {
                            distanceGoal = 3000;
                        } else if (medal.getId() == 37) {
                            distanceGoal = 5000;
                        } else if (medal.getId() == 38) {
                            distanceGoal = 10000;
                        } else if (medal.getId() == 39) {
                            distanceGoal = 21097;
                        } else if (medal.getId() == 40) {
                            distanceGoal = 42195;
                        } else if (medal.getId() == 41) {
                            distanceGoal = 100000;
                        }
                        // A single type-1 activity must reach goals from 3000 (id 36) to 100000
                        // (id 41), and the earliest match gives the date.
                        List<HealthActivity> healthActivities = activityDao.queryBuilder()
                                .where(
                                        HealthActivityDao.Properties.Distance.ge(distanceGoal),
                                        HealthActivityDao.Properties.Type.eq(1))
                                .orderAsc(HealthActivityDao.Properties.Date).list();
                        if (healthActivities != null && healthActivities.size() > 0) {
                            medal.setMedalAchieveTime(healthActivities.get(0).getDate());
                            medal.setAchieve(true);
                            achieveList.add(medal);
                        }
                        break;
                    }
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46: {//单次距离 Type 3
                        int distanceGoal = 0;
                        if (medal.getId() == 42) {
                            distanceGoal = 5000;
                        } else if (medal.getId() == 43) {
                            distanceGoal = 10000;
                        } else if (medal.getId() == 44) {
                            distanceGoal = 50000;
                        } else if (medal.getId() == 45) {
                            distanceGoal = 80000;
                        } else if (medal.getId() == 46) {
                            distanceGoal = 100000;
                        }
                        // A single type-3 activity must reach goals from 5000 (id 42) to 100000
                        // (id 46), and the earliest match gives the date.
                        List<HealthActivity> healthActivities = activityDao.queryBuilder()
                                .where(
                                        HealthActivityDao.Properties.Distance.ge(distanceGoal),
                                        HealthActivityDao.Properties.Type.eq(3))
                                .orderAsc(HealthActivityDao.Properties.Date).list();
                        if (healthActivities != null && healthActivities.size() > 0) {
                            medal.setMedalAchieveTime(healthActivities.get(0).getDate());
                            medal.setAchieve(true);
                            achieveList.add(medal);
                        }
                        break;
                    }
                }
            }
            // If nothing was earned, there is no dialog and no database write.
            if (achieveList.size() > 0) {
                showMedalDialog(achieveList);
                // Saving the achieved flag removes these medals from the Achieve = false query, so
                // this check awards each one at most once.
                medalDataDao.updateInTx(achieveList);
            }
        }
    }

    /**
     * State of the medal dialog: the index into the current achieveList, the medal on screen and
     * the frame animation.
     */
    private int currentMedalIndex = 0;
    private Dialog medalDialog;
    private MedalData medalData;
    private AnimationsContainer.FramesSequenceAnimation animation = null;

    /**
     * Adds the earned medals, with their ids and formatted achieve dates, to the user's medal list
     * and sends it through mPresenter.updateUser. It then shows a full-screen dialog that steps
     * through them. The list must be non-empty, since its first entry is shown at once.
     */
    private void showMedalDialog(List<MedalData> achieveList) {
        currentMedalIndex = 0;
        UserBean userBean = AppApplication.getInstance().getUserBean();
        // A user without medals starts from an empty list, so the new entries are never added to a
        // null.
        List<MedalResult> medalResults = userBean.getMedals();
        if (medalResults == null) {
            medalResults = new ArrayList<>();
        }
        for (MedalData medalDataResult : achieveList) {
            medalResults.add(new MedalResult(
                    (int) medalDataResult.getId(),
                    DateUtil.format(DateUtil.simpleDateFormat, new Date(medalDataResult.getMedalAchieveTime()))
            ));
        }
        userBean.setMedals(medalResults);
        mPresenter.updateUser(userBean);
        medalData = achieveList.get(currentMedalIndex);
        if (medalDialog == null) {
            medalDialog = new Dialog(requireActivity(), R.style.MyDialog);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_medal, null);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        ImageView imgMedleRes = view.findViewById(R.id.imgMedalRes);
        ImageView imgAnimation = view.findViewById(R.id.imgAnimation);
        TextView txtMedleName = view.findViewById(R.id.txtMedalName);
        TextView txtMedleTips = view.findViewById(R.id.txtMedalTips);
        Button btnSure = view.findViewById(R.id.btnSure);

        ViewUtil.addDefaultScreenArea(imgClose, 20, 20, 20, 20);
        imgClose.setOnClickListener(v -> {
            medalDialog.dismiss();
        });
        btnSure.setOnClickListener(v -> {
            // Example with three medals: the first shows at once, and sure moves to the second and
            // then the third. Sure on the third (index 2 = size − 1) closes the dialog. The close
            // icon dismisses it at any time and skips the rest.
            if (currentMedalIndex == achieveList.size() - 1) {
                medalDialog.dismiss();
            } else {
                medalData = achieveList.get(++currentMedalIndex);
                imgMedleRes.setImageResource(medalData.getMedleAchieveRes());
                txtMedleName.setText(getResources().getString(medalData.getMedalTitle()));
                txtMedleTips.setText(getResources().getString(medalData.getMedalTips()));
            }
        });
        imgMedleRes.setImageResource(medalData.getMedleAchieveRes());
        txtMedleName.setText(getResources().getString(medalData.getMedalTitle()));
        txtMedleTips.setText(getResources().getString(medalData.getMedalTips()));
        // The frames come from R.array.medal_anim and play on imgAnimation; the animation starts
        // before the dialog is shown.
        animation = AnimationsContainer.getInstance(R.array.medal_anim, 40).createProgressDialogAnim(imgAnimation);
        animation.start();
        medalDialog.setContentView(view);
        medalDialog.setCancelable(false);
        Window dialogWindow = medalDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();//获取屏幕分辨率
        // Width and height are set to the full display size, so the dialog covers the screen.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        dialogWindow.setAttributes(lp);
        medalDialog.show();
    }

    @BindView(R.id.rela_go_verify2)
    RelativeLayout rela_go_verify2;
    @BindView(R.id.tv_go_yanz2)
    TextView tv_go_yanz2;
    @BindView(R.id.lin_all_main)
    LinearLayout lin_all_main;
    @BindView(R.id.img_add_device)
    ImageView img_add_device;
    @BindView(R.id.lin_add_device)
    LinearLayout lin_add_device;
    @BindView(R.id.tv_deviceName)
    TextView tv_deviceName;
    @BindView(R.id.viewFliper)
    ViewFlipper viewFliper;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.lin_keep_health1)
    RelativeLayout lin_keep_health1;

    /**
     * Hides the verify banner for verified users or within seven days of a close, and shows it
     * after the window. bannerHandler acts only on the 111 sent here.
     */
    private void getGoVerify() {
        UserBean userBean = AppApplication.getInstance().getUserBean();
        if (userBean != null) {
            if (userBean.isEmailVerified()) {
                rela_go_verify2.setVisibility(View.GONE);
                bannerHandler.sendEmptyMessage(222);
            } else {
                //未验证
                if (userBean != null) {
                    // A close time of 0, meaning never closed, changes neither the verify row nor
                    // the handler; only the label below is set.
                    long closeTime = SharePreferenceUtils.getLong(getContext(), "bing_time");
                    if (closeTime != 0L) {
                        // Compares the seconds since the close with 604800, the same seven-day
                        // rule that updateBanners applies.
                        long elapsed = (System.currentTimeMillis() - closeTime) / 1000;
                        long week = 7L * 24L * 60L * 60L;
                        if (elapsed > week) {
                            if (userBean != null && !userBean.isEmailVerified()) {
                                rela_go_verify2.setVisibility(View.VISIBLE);
                                bannerHandler.sendEmptyMessage(111);
                            }
                        } else {
                            //在7天内
                            rela_go_verify2.setVisibility(View.GONE);
                            bannerHandler.sendEmptyMessage(222);
                        }
                    }
                }

                Log.d("GGGr32", "userBean.getEmail():" + userBean.getEmail() + "  userBean.isEmailVerified():" + userBean.isEmailVerified());
                if (TextUtils.isEmpty(userBean.getEmail()) && !userBean.isEmailVerified()) {
                    //未绑定 and 验证
                    tv_go_yanz2.setText(getResources().getString(R.string.to_bind));
                } else if (!TextUtils.isEmpty(userBean.getEmail()) && !userBean.isEmailVerified()) {
                    //绑定 and 验证
                    tv_go_yanz2.setText(getResources().getString(R.string.to_verify));
                }
            }
        }
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 1016: {
                CountryBean countryBean = (CountryBean) message.getData();
                if (countryBean != null) {
                    TextUtils.isEmpty(countryBean.getName());
                }
                break;
            }
            // Event 1017 fetches the profile again when online with a stored token; the answer
            // arrives in setUserInfo.
            case 1017:
                if (NetUtils.isConnected()) {
                    if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
                        mPresenter.getUserInfo();
                    }
                }
                break;
        }
    }

    /**
     * Hiding sets inVisible to 1 and showing sets canRunnable to true. The work for tab visibility
     * itself runs in onVisiable and oninVisiable.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("FDD433", "hidden:" + hidden);
        if (hidden) {
            inVisible = 1;
        } else {
            canRunnable = true;
        }
    }

    private int inVisible;
    private int mWeight;

    /**
     * Handles the country picker started from setUserInfo. It matches on result code 203 and
     * expects a non-null data intent. The code extra is prefixed with "", so a missing extra
     * becomes the text "null", the same value setUserInfo treats as no country. The user is then
     * sent to the device through sendUserToBle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 203) {
            String code = data.getStringExtra("code");
            userBean = AppApplication.getInstance().getUserBean();
            userBean.setCountryCode("" + code);
            mPresenter.sendUserToBle(userBean);
        }
    }


    /**
     * Stopping also sets inVisible to 1, as hiding does.
     */
    @Override
    public void onStop() {
        super.onStop();
        inVisible = 1;
    }

    /**
     * Stops the flipper animation, releases the Bluetooth dialog built in initView and the
     * activity callbacks of the timeouts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        canRunnable = false;
        if (viewFliper != null) {
            viewFliper.clearAnimation();
        }
        if (commonDialog != null) {
            commonDialog.cancel();
            commonDialog = null;
        }
        if (aliveCallbacks != null) {
            AppApplication.getInstance().unregisterActivityLifecycleCallbacks(aliveCallbacks);
        }
    }
}
