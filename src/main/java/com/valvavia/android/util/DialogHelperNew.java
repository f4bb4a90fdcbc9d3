/*
 * Builds and shows the app's dialogs. These are a shared loading dialog, text dialogs with one or
 * two buttons, wheel pickers for a number, sex, birthday, height, weight and reminder delay, app
 * and firmware update prompts, a medal card and a web page dialog. Most methods build a new Dialog
 * per call, inflate a layout, set the window width to a fraction of the screen, wire buttons that
 * dismiss and then call back, and show it. Two static fields keep dialogs between calls:
 * waitDialog until dismissWait clears it, and dialog, which showCountryDialog reuses for the same
 * Activity. The birthday picker shares the static START_YEAR, END_YEAR and mCurrentYear with its
 * wheel listeners, so showWheelBirthDayDialog must set the year range before initTimePicker reads
 * it.
 */
package com.valvavia.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.BLEDevice;
import com.valvavia.android.model.bean.DeviceUpdate;
import com.valvavia.android.ui.device.activity.FirmwareUpdateActivity;
import com.valvavia.android.ui.device.activity.FirmwareUpdateOtaActivity;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.views.dialog.CommonDialog;
import com.valvavia.android.views.dialog.WheelViewDialog;
import com.valvavia.android.views.wheel.ArrayWheelAdapter;
import com.valvavia.android.views.wheel.NewWheelView;
import com.valvavia.android.views.wheel.NumericWheelAdapter;
import com.valvavia.android.views.wheel.OnWheelChangedNewListener;
import com.valvavia.android.views.wheel.WheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Every method here is static, and the static fields keep their values across calls and Activities
 * for as long as the process lives.
 */
public class DialogHelperNew {

    /**
     * The one loading dialog used by buildWaitDialog and dismissWait; it stays non-null from its
     * first build until dismissWait clears it, and holds on to the Activity it was built with for
     * that whole time.
     */
    private static Dialog waitDialog;
    /**
     * Picker year range; showWheelBirthDayDialog overwrites both values with the current year
     * minus 100 and the current year, and the year wheel maps index 0 to START_YEAR.
     */
    private static int START_YEAR = 1920;
    private static int END_YEAR = 2090;
    /**
     * Year last picked on the birthday year wheel; the month listener compares it with the
     * calendar year to cap the day list, and being static it keeps its value from one dialog to
     * the next.
     */
    private static int mCurrentYear;

    /**
     * 显示加载的等待窗口
     *
     * @param context      上下文
     * @param iscancellable 是否可以取消
     * @return 返回的对话框
     */
    public static Dialog buildWaitDialog(Activity context, boolean iscancellable) {
        // An existing dialog is reused as is, still tied to the Activity it was first built with;
        // only dismissWait lets the next call build a fresh one on the caller's Activity.
        if (waitDialog == null) {
            waitDialog = new Dialog(context, R.style.theme_dialog);
        }
        // The layout is inflated again on every call, so setContentView replaces whatever view the
        // reused dialog held before.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        waitDialog.setContentView(view);
        waitDialog.setCancelable(iscancellable);
        // Showing a dialog on a finishing Activity can fail with a window token error, so show is
        // skipped then; the dialog is still kept in waitDialog and returned.
        if (!context.isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }


    /**
     * 对话框
     */
    public static Dialog getConfirmDialog(Context context, View v, boolean isCancel) {
        // Wraps the caller's view at 80% of screen width but does not show it, so the caller must
        // call show; a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px.
        Dialog dialog = new Dialog(context, R.style.center_dialog);
        dialog.setContentView(v);
        dialog.setCancelable(isCancel);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        return dialog;
    }

    /**
     * Gives true only for a non-null Context that is an Activity not yet destroyed; an application
     * or service context always gives false.
     */
    public static boolean isActivityNotDestroyed(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (!(mContext instanceof Activity)) {
            return false;
        }
        return !((Activity) mContext).isDestroyed();
    }

    /**
     * 关闭等待窗口
     */
    public static void dismissWait() {
        // Nulling the field after dismiss makes the next buildWaitDialog build a new dialog; a
        // call with no pending dialog does nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Shows a single-field input dialog and hands the typed number to the callback when OK is
     * pressed with non-empty text.
     */
    public static void getInputDialog(final Context mContext, int limSize, String title, String tips, SetInputCallback callback) {
        final Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        TextView tvTips = view.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        dialogTitle.setText(title);
        EditText etInput = view.findViewById(R.id.etInput);
        // The hint shows limSize as plain decimal text, so 50 becomes "50".
        etInput.setHint(limSize + "");
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        // Focus is requested so the soft keyboard, when it opens, types into this field.
        etInput.requestFocus();
        // The same manager is captured by both button lambdas so each can close the keyboard
        // before its dismiss.
        InputMethodManager inputManager =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.findViewById(R.id.tvCanle).setOnClickListener((v) -> {
            // The keyboard is hidden through the field's window token first, otherwise it can stay
            // open over the screen after the dialog is gone.
            inputManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            dialog.dismiss();
        });
        view.findViewById(R.id.tvSure).setOnClickListener((v) -> {
            inputManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            dialog.dismiss();
            // Empty text closes the dialog without calling back; non-empty text goes through
            // Integer.parseInt, so text that is not a whole number within int range throws instead
            // of reaching the callback.
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                callback.sure(Integer.parseInt(etInput.getText().toString()));
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Same picker with a step of 1, so the reported value equals the chosen wheel value.
     */
    public static void showWheelDialog(Context mContext, int target, int min, int max, final WheelViewDialog.OnSelectClick click) {
        showWheelDialog(mContext, target, min, max, 1, click);
    }

    /**
     * One-wheel numeric picker; the second and third wheels are hidden and the result comes back
     * as the first argument of onSelect, with 0 for the other two.
     */
    public static void showWheelDialog(Context mContext, int target, int min, int max, int space, final WheelViewDialog.OnSelectClick click) {
        final WheelViewDialog wvd = new WheelViewDialog(mContext);
        final NewWheelView wv_1 = wvd.getWv_1();
        wv_1.setVisibility(View.VISIBLE);
        wv_1.setVisibleItems(3);
        wvd.getWv_2().setVisibility(View.GONE);
        wvd.getWv_3().setVisibility(View.GONE);


        // Clamps target into [min, max] in two steps: with min 10 and max 100, a target of 150
        // becomes 100 and a target of 5 becomes 10.
        int currentItem = target > max ? max : target;
        currentItem = currentItem < min ? min : currentItem;
        wv_1.setAdapter(new NumericWheelAdapter(min, max, space));
        // The wheel index is the value minus min, so value 40 with min 10 sits at index 30.
        wv_1.setCurrentItem(currentItem - min);
        wv_1.setAddZero(false);
        wvd.findViewById(R.id.set).setOnClickListener(v -> {
            if (click != null) {
                // The reported value is (index + min) * space: with space 1, min 10 and index 30
                // it is 40; with space 5, min 1 and index 2 it is 15.
                click.onSelect((wv_1.getCurrentItem() + min) * space, 0, 0);
            }
            wvd.dismiss();
        });

        wvd.show();
    }


    //初始化运动目标
    private static void initSportTargetPicker(Context mContext, int[] targets, final NewWheelView wheel1, final NewWheelView wheel2) {

        String[] targetType = mContext.getResources().getStringArray(R.array.target_type);
        wheel1.setAdapter(new ArrayWheelAdapter<String>(targetType, 25));
        wheel1.setCyclic(true);
        wheel1.setCurrentItem(targets[0]);
        wheel1.setVisibleItems(3); // Number of items
        //目标时间，距离
        final List sportTimeList = CommonUtil.getSportTimeList();
        final List sportDistanceList = CommonUtil.getSportDistanceList();
        final List promptCalorieList = CommonUtil.getPromptCalorieList();

        Object[] objectArray;
        // Type 0 picks the time list, 1 the distance list and any other value the calorie list;
        // the listener below applies the same mapping.
        if (targets[0] == 0) {
            objectArray = sportTimeList.toArray();
        } else if (1 == targets[0]) {
            objectArray = sportDistanceList.toArray();
        } else {
            objectArray = promptCalorieList.toArray();
        }
        wheel2.setAdapter(new ArrayWheelAdapter<Object>(objectArray, 100));
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(targets[1]);
        wheel2.setVisibleItems(3);
        // When the type wheel moves, the second wheel gets the list for the new type; no
        // setCurrentItem call follows here, so its index is left to the wheel itself.
        wheel1.addChangingListener(new OnWheelChangedNewListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                Object[] childValue;
                if (newValue == 0) {
                    childValue = sportTimeList.toArray();
                } else if (1 == newValue) {
                    childValue = sportDistanceList.toArray();
                } else {
                    childValue = promptCalorieList.toArray();
                }
                wheel2.setAdapter(new ArrayWheelAdapter<Object>(childValue, 100));
            }
        });
    }


    /**
     * 您还没保存运动数据
     *
     * @return
     */
    public static Dialog showSportLowTipDialog(Activity context, IOnclickListener sportListener) {
        // Non-cancelable, so only the two buttons end it; each forwards to the listener when it is
        // not null, and the dialog is shown before it is returned so the caller can dismiss it
        // later.
        Dialog noticeDialog = new CommonDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.not_save_title)
                .setMessage(R.string.not_save_message)
                .setLeftTextColor(R.color.sport_dialog_btn)
                .setRightTextColor(R.color.sport_dialog_btn)
                .setLeftButton(R.string.continues, (DialogInterface dialog, int which) -> {
                    if (sportListener != null) {
                        sportListener.leftButton();
                    }
                })
                .setRightButton(R.string.remind_sport_end, (DialogInterface dialog, int which) -> {
                    if (sportListener != null) {
                        sportListener.rightButton();
                    }

                }).create();
        noticeDialog.show();
        return noticeDialog;
    }

    /**
     * 选择性别
     */
    public static void showWheelSexDialog(Context context, int sex, final WheelViewDialog.OnSelectClick selectClick) {

        //性别选择
        final WheelViewDialog wheelViewDialog = new WheelViewDialog(context);
        // The window is widened to 90% of the screen before the wheels are set up; a 1080 px
        // screen gives 972 px.
        Window dialogWindow = wheelViewDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(params);

        wheelViewDialog.getTitle1().setText(context.getResources().getString(R.string.select_sex));


        NewWheelView wv_1 = wheelViewDialog.getWv_1();
        wv_1.setAddZero(false);
        wv_1.setVisibility(View.VISIBLE);
        wv_1.setVisibleItems(3);
        wv_1.setCyclic(false);
        wheelViewDialog.getWv_2().setVisibility(View.GONE);
        wheelViewDialog.getWv_3().setVisibility(View.GONE);

        // sex is taken as an index into the unit_sex string array, and the same index comes back
        // as the first onSelect argument.
        String[] sexs = context.getResources().getStringArray(R.array.unit_sex);

        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(sexs, 25);
        wv_1.setAdapter(arrayWheelAdapter);
        wv_1.setCurrentItem(sex);

        // Dismisses after calling back, so the callback runs while the dialog is still showing.
        wheelViewDialog.findViewById(R.id.set).setOnClickListener(v -> {
            if (selectClick != null) {
                selectClick.onSelect(wv_1.getCurrentItem(), 0, 0);
            }
            wheelViewDialog.dismiss();
        });

        wheelViewDialog.show();
    }

    // 显示日期滚轮
    public static void showWheelBirthDayDialog(Context mContext, int[] birthday, final WheelViewDialog.OnSelectClick click) {

        //生日选择
        WheelViewDialog dialog = new WheelViewDialog(mContext, R.style.MyDialog);
        // This variant sets the dialog_wheelviews layout itself and finds its three wheels by id
        // instead of using the getWv_ accessors.
        dialog.setContentView(R.layout.dialog_wheelviews);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Activity activity = (Activity) mContext;
        // lp and params below are both taken from getAttributes of the same window, so the later
        // 90% width written into params is the one that takes effect.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();

        final NewWheelView wv_year = dialog.findViewById(R.id.wv_1);
        final NewWheelView wv_month = dialog.findViewById(R.id.wv_2);
        final NewWheelView wv_day = dialog.findViewById(R.id.wv_3);
        final TextView title = dialog.findViewById(R.id.tv_title1);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(params);

        title.setText(mContext.getResources().getString(R.string.select_birthday));

        Log.d("GFFD33", "选择生日");

        // The year range is set here, before initTimePicker builds the year adapter from
        // START_YEAR and END_YEAR, so the wheel covers the last 100 years up to the current one.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        START_YEAR = year - 100;
        END_YEAR = year;
        wv_year.setVisibility(View.VISIBLE);
        wv_month.setVisibility(View.VISIBLE);
        wv_day.setVisibility(View.VISIBLE);

        initTimePicker(mContext, birthday, wv_year, wv_month, wv_day);
        dialog.findViewById(R.id.cancle).setOnClickListener(v -> {
            dialog.dismiss();

        });
        dialog.findViewById(R.id.set).setOnClickListener(v -> {
            if (click != null) {
                // Turns the three indexes back into values: year = index + START_YEAR, month =
                // index + 1, day = index + 1, so indexes 30, 4 and 9 give START_YEAR + 30, 5 and
                // 10.
                click.onSelect(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
            }
            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * birthday holds {year, month counted from 1, day}; the method fills the three wheels from it
     * and then attaches the listeners that keep the month and day lists valid.
     */
    private static void initTimePicker(Context mContext, int[] birthday, final NewWheelView wv_birthyear, final NewWheelView wv_month, final NewWheelView wv_day) {
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH);
        int curDay = cal.get(Calendar.DAY_OF_MONTH);

        /**
         * ----------init wheelview
         */
        final String[] month_big = {"1", "3", "5", "7", "8", "10", "12"};// 月大
        final String[] month_little = {"4", "6", "9", "11"}; // 月小
        // 大月
        final List<String> month_bigList = Arrays.asList(month_big);
        // 小月
        final List<String> month_littleList = Arrays.asList(month_little);

        // -------wheelview
        final NumericWheelAdapter startFullAdapter = new NumericWheelAdapter(START_YEAR, END_YEAR);
        wv_birthyear.setAdapter(startFullAdapter);// 设置"年"的显示数据
        wv_birthyear.setCyclic(false);// 是否可循环滑动
        // The year index is the offset from START_YEAR, so a birth year of START_YEAR + 30 sits at
        // index 30.
        wv_birthyear.setCurrentItem(birthday[0] - START_YEAR);// 初始化时显示的数据
        wv_birthyear.setVisibleItems(3); // Number of items

        String[] month = new String[12];
        for (int i = 0; i < month.length; i++) {
            month[i] = String.format("%02d", i + 1);
        }

        // setYearsMonth caps the month list at the current month when the birth year is the
        // current year.
        setYearsMonth(birthday[0], wv_month);// 设置"月"的显示数据
        wv_month.setCyclic(false);// 是否可循环滑动

        // Months are 1-based in birthday and 0-based on the wheel, so month 5 sits at index 4.
        wv_month.setCurrentItem(birthday[1] - 1);
        wv_month.setVisibleItems(3); // Number of items

        wv_day.setCyclic(false);// 是否可循环滑动
        wv_day.setVisibleItems(3); // Number of items
        // Day labels are built once as zero-padded strings for 31, 30, 29 and 28 day months, "01"
        // up to the last day, and then reused by the year listener.
        String[] day_big = new String[31];
        for (int i = 0; i < day_big.length; i++) {
            day_big[i] = String.format("%02d", i + 1);
        }
        String[] day_little = new String[30];
        for (int i = 0; i < day_little.length; i++) {
            day_little[i] = String.format("%02d", i + 1);
        }

        String[] day_leap = new String[29];
        for (int i = 0; i < day_leap.length; i++) {
            day_leap[i] = String.format("%02d", i + 1);
        }

        String[] day_not_leap = new String[28];
        for (int i = 0; i < day_not_leap.length; i++) {
            day_not_leap[i] = String.format("%02d", i + 1);
        }


        // This first day list follows the birthday's month and year (month 1-based, like the
        // "1".."12" strings).
        if (month_bigList.contains(String.valueOf(birthday[1]))) {
            wv_day.setAdapter(new ArrayWheelAdapter<String>(day_big, 25));
        } else if (month_littleList
                .contains(String.valueOf(birthday[1]))) {
            wv_day.setAdapter(new ArrayWheelAdapter<String>(day_little, 25));
        } else {
            // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400; a
            // year that is a multiple of 100 but not of 400 therefore gets the 28 day list.
            if (((birthday[0] % 4 == 0 && birthday[0] % 100 != 0) || birthday[0] % 400 == 0)) {
                wv_day.setAdapter(new ArrayWheelAdapter<String>(day_leap, 25));

            } else {
                wv_day.setAdapter(new ArrayWheelAdapter<String>(day_not_leap, 25));

            }
        }
        // The day index is day - 1, so the 10th sits at index 9.
        wv_day.setCurrentItem(birthday[2] - 1);

        // "年"监听
        OnWheelChangedNewListener wheelListener_year = new OnWheelChangedNewListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                int selectYear = newValue + START_YEAR;
                setYearsMonth(selectYear, wv_month);
                mCurrentYear = selectYear;


                // The month is read after setYearsMonth, which moves the month wheel to its first
                // item when the new year is the current year, so the day list then follows
                // January.
                String str = String.valueOf((wv_month.getCurrentItem() + 1));
                if (month_bigList.contains(str)) {
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(day_big, 25));
                } else if (month_littleList.contains(str)) {
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(day_little, 25));
                } else {
                    if (((selectYear % 4 == 0 && selectYear % 100 != 0) || selectYear % 400 == 0)) {
                        wv_day.setAdapter(new ArrayWheelAdapter<String>(day_leap, 25));
                    } else {
                        wv_day.setAdapter(new ArrayWheelAdapter<String>(day_not_leap, 25));
                    }
                }

            }
        };
        // "月"监听
        OnWheelChangedNewListener wheelListener_month = new OnWheelChangedNewListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                int selectMonth = newValue + 1;
                // Calendar.MONTH counts from 0, hence curMonth + 1 before comparing it with the
                // 1-based selectMonth.
                if (curMonth + 1 == selectMonth && curYear == mCurrentYear) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, curDay));
                    wv_day.setCurrentItem(0);
                } else if (month_bigList.contains(String.valueOf(selectMonth))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (month_littleList.contains(String.valueOf(selectMonth))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // The leap check reads the year from the year wheel, index + START_YEAR,
                    // rather than from mCurrentYear.
                    if ((((wv_birthyear.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_birthyear.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_birthyear.getCurrentItem() + START_YEAR) % 400 == 0)) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };

        // Listeners are attached only after the initial items are set, so setting up from birthday
        // cannot trigger them.
        wv_birthyear.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);


    }

    /**
     * Loads months 1 to 12, or 1 to the current month when realYear is the current calendar year;
     * in May that is 1 to 5, because Calendar.MONTH is 4 then and gets +1.
     */
    private static void setYearsMonth(int realYear, final NewWheelView wv_month) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int cmonth = 12;
        if (realYear == year) {
            cmonth = cal.get(Calendar.MONTH) + 1;
        }
        wv_month.setAdapter(new NumericWheelAdapter(1, cmonth));// 设置"月"的显示数据
        // Only in the current year is the month wheel moved to its first item; for any other year
        // it keeps its index.
        if (realYear == year) {
            wv_month.setCurrentItem(0);// 初始化时显示的数据
        }
    }


    //选择身高
    public static Dialog showWheelHeightDialog(Activity context, int default_height, final WheelViewDialog.OnSelectClick selectClick) {
        // Clamps the height to 40..230 before it becomes the index height - 40, so 175 maps to
        // index 135 and 300 to 190.
        default_height = Math.max(40, Math.min(230, default_height));
        // The offset 40 passed on matches the adapter's first value, so the index can be turned
        // back into a height.
        return showWheelViewDialog(context, default_height - 40, new NumericWheelAdapter(40, 230), selectClick, 40);
    }

    /**
     * One-wheel picker where WheelViewDialog handles the selection through setOnSelectClick and
     * the start offset; no set-button listener is attached here.
     */
    private static Dialog showWheelViewDialog(Activity context, int currentItem, WheelAdapter wheelAdapter, final WheelViewDialog.OnSelectClick click, int offsets) {

        WheelViewDialog wvd = new WheelViewDialog(context, R.style.MyDialog);
        NewWheelView wv_1 = wvd.getWv_1();
        wv_1.setAddZero(false);
        wv_1.setVisibility(View.VISIBLE);
        wv_1.setVisibleItems(3);
        wv_1.setCyclic(false);


        wv_1.setAdapter(wheelAdapter);

        wv_1.setCurrentItem(currentItem);
        Window dialogWindow = wvd.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(params);
        wvd.getTitle1().setText(context.getResources().getString(R.string.select_height));
        wvd.setOnSelectClick(click);
        // offsets must equal the adapter's first value, as both callers pass it: 40 for height, 1
        // for the reminder delay.
        wvd.setStartOffset1(offsets);
        wvd.show();
        return wvd;
    }


    /**
     * 身高英制
     */
    public static void showWheelHeightMileDialog(Context mContext, int cmheight, final WheelViewDialog.OnSelectClick click) {
        // Two-wheel feet and inches picker filled from a height given as cmheight; selection goes
        // through setOnSelectClick on the dialog.
        final WheelViewDialog wvd = new WheelViewDialog(mContext, R.style.MyDialog);
        NewWheelView wv_1 = wvd.findViewById(R.id.wv_1);
        NewWheelView wv_2 = wvd.findViewById(R.id.wv_2);
        wv_1.setVisibility(View.VISIBLE);
        wv_1.setVisibleItems(3);
        wv_1.setCyclic(false);

        wv_2.setVisibility(View.VISIBLE);
        wv_2.setVisibleItems(3);
        wv_2.setCyclic(false);
        wvd.setOnSelectClick(click);


        // Feet labels run from 1' to 8', so the feet index is feet - 1.
        String[] feet = new String[8];
        for (int i = 0; i < feet.length; i++) {
            feet[i] = (i + 1) + "'";
        }

        // Inch labels run from 0" to 11", so the inch index equals the inch count; inches8 holds
        // only 0" to 2", used when the feet value is 8.
        String[] inches = new String[12];
        for (int i = 0; i < inches.length; i++) {
            inches[i] = i + "\"";
        }
        String[] inches8 = new String[3];
        for (int i = 0; i < inches8.length; i++) {
            inches8[i] = i + "\"";
        }

        ArrayWheelAdapter foot = new ArrayWheelAdapter(feet, 25);
        ArrayWheelAdapter innerfoot = new ArrayWheelAdapter(inches, 25);

        wv_1.setAdapter(foot);
        wv_2.setAdapter(innerfoot);

        // The returned array is read as feet in element 0 and inches in element 1.
        int[] values = UnitFormat.inch2inch(cmheight);


        wv_1.setCurrentItem(values[0] - 1);
        // At 8 feet the inch wheel is swapped for the three-entry list before its index is set, so
        // values[1] is expected to be 0 to 2 there.
        if (values[0] == 8) {
            ArrayWheelAdapter innerfoot_8 = new ArrayWheelAdapter(inches8, 25);
            wv_2.setAdapter(innerfoot_8);
        }
        wv_2.setCurrentItem(values[1]);
        // Each branch reinstalls the feet adapter, puts the feet wheel back on newValue and resets
        // the inch wheel to 0".
        wv_1.addChangingListener(new OnWheelChangedNewListener() {
            @Override
            public void onChanged(NewWheelView wheel, int oldValue, int newValue) {
                String value = String.valueOf(newValue + 1);
                // Matches when newValue is 7, since feet[7] is "8'".
                if ((value + "'").equals(feet[feet.length - 1])) {
                    for (int i = 0; i < inches8.length; i++) {
                        inches8[i] = i + "\"";
                    }
                    wv_1.setAdapter(new ArrayWheelAdapter(feet, 25));
                    wv_2.setAdapter(new ArrayWheelAdapter(inches, 25));
                    wv_1.setCurrentItem(newValue);
                    wv_2.setCurrentItem(0);
                } else {
                    wv_1.setAdapter(new ArrayWheelAdapter(feet, 25));
                    wv_2.setAdapter(new ArrayWheelAdapter(inches, 25));

                    UnitFormat.cm2inch(cmheight);
                    wv_1.setCurrentItem(newValue);
                    wv_2.setCurrentItem(0);
                }


            }
        });


        Window dialogWindow = wvd.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(params);
        wvd.getTitle1().setText(mContext.getResources().getString(R.string.select_height));

        wvd.show();
    }

    // 体重选择
    public static void showWheelWeightDialog(Context mContext, int value, final WheelViewDialog.OnSelectClick listener) {
        final WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, R.style.MyDialog);
        final NewWheelView wv_weight = wheelViewDialog.getWv_1();
        wv_weight.setVisibility(View.VISIBLE);
        wv_weight.setVisibleItems(3);
        wheelViewDialog.getWv_2().setVisibility(View.GONE);
        wheelViewDialog.getWv_3().setVisibility(View.GONE);

        Window dialogWindow = wheelViewDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(params);
        wheelViewDialog.getTitle1().setText(mContext.getResources().getString(R.string.weight_selcet));
        // The limits are 20..300 by default and 44..661 when the app is not set to km.
        int min = 20;
        int max = 300;
        if (!AppApplication.getInstance().isDistUnitKm()) {//英制单位
            min = 44;
            max = 661;
        }

        // Clamps into the active range, so 350 on the default range becomes 300 and 10 becomes 20.
        if (value > max) {
            value = max;
        }

        if (value < min) {
            value = min;
        }
        wv_weight.setAdapter(new NumericWheelAdapter(min, max));
        // The index is value - min, so 70 on the default range sits at index 50.
        wv_weight.setCurrentItem(value - min);
        // A final copy for the anonymous listener, since min itself is reassigned above and cannot
        // be captured.
        int finalMin = min;
        wheelViewDialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports index + min, the inverse of the mapping above, in onSelect's first
                    // argument.
                    listener.onSelect(wv_weight.getCurrentItem() + finalMin, 0, 0);
                }
                wheelViewDialog.dismiss();
            }
        });

        wheelViewDialog.show();
    }

    //提醒设置,min
    public static Dialog showWheelRemindDelayDialog(Activity context, int default_remind_delay, final WheelViewDialog.OnSelectClick selectClick) {
        // Clamps to 1..240 and maps with value / 5 - 1 on a 5-step adapter, so 30 minutes gives
        // index 5; the offset passed on is 1, the adapter's first value.
        default_remind_delay = Math.max(1, Math.min(240, default_remind_delay));
        return showWheelViewDialog(context, default_remind_delay / 5 - 1, new NumericWheelAdapter(1, 240, 5), selectClick, 1);
    }


    /**
     * Two-button dialog; title and tips are hidden when empty, and both listeners are called
     * directly, so both must be non-null.
     */
    public static Dialog showRemindDialog(Activity mContext, String title, String tips, String ok, View.OnClickListener listenerOk, View.OnClickListener listenerCancal) {
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_remind, null);
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either hides the view.
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        boolean istips = TextUtils.isEmpty(tips);
        if (istips) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }

        // Each button dismisses first and then calls its listener with the inflated content view
        // v, not with the button that was clicked.
        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            listenerCancal.onClick(v);
        });
        TextView tvOk = v.findViewById(R.id.tvSure);
        tvOk.setText(ok);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerOk.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }


    /**
     * One-button variant of showRemindDialog; the tvOk button dismisses and then calls listenerYes
     * with the content view.
     */
    public static Dialog showNoticeOpenDialog(Activity mContext, String title, String tips, String yes, View.OnClickListener listenerYes) {
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice_open, null);
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        boolean istips = TextUtils.isEmpty(tips);
        if (istips) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }
        TextView tvOk = v.findViewById(R.id.tvOk);
        tvOk.setText(yes);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerYes.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }



    /**
     * One Dialog shared by showCountryDialog calls from the same Activity; a call from another
     * Activity creates it anew on that one.
     */
    static Dialog dialog;
    /**
     * Builds the two-button country dialog into the shared static field and shows it; both
     * listeners are called directly, so both must be non-null.
     */
    public static Dialog showCountryDialog(Activity mContext, String title, View.OnClickListener listenerok, View.OnClickListener listenerCancal) {
        // A new Dialog is made only when none exists or the stored one belongs to another
        // Activity; setOwnerActivity records the owner for this check.
        if (dialog == null || dialog.getOwnerActivity() != mContext) {
            dialog = new Dialog(mContext, R.style.center_dialog);
            dialog.setOwnerActivity(mContext);
        }
        // The view is inflated fresh every call and replaces the shared dialog's content, so a
        // reused dialog never keeps an earlier title.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_country, null);
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            listenerCancal.onClick(v);
        });
        TextView tvOk = v.findViewById(R.id.tvSure);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerok.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);

        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出的设置电话号码对话框
     */
    public static Dialog showSetPhoneDialog(Activity mContext, String title, String tips, String ok, View.OnClickListener listenerYes, View.OnClickListener listenerCancal) {
        // Bottom-anchored two-button dialog whose window spans the full screen width.
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_phone, null);
        //放在底部
        Window dialogWindow = dialog.getWindow();
        // Gravity is set on the window before the content, which works because getWindow already
        // exists once the Dialog is constructed.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //标题
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        //提示
        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        boolean istips = TextUtils.isEmpty(tips);
        if (istips) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            listenerCancal.onClick(v);
        });

        TextView tvOk = v.findViewById(R.id.tvSure);
        tvOk.setText(ok);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerYes.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Multiplying by 1 keeps the int full screen width, unlike the 0.8 factor used by the
        // centered dialogs.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels * 1;
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * 输入邮箱验证码
     */
    public static Dialog showNoReceiveDialog(Activity mContext, String title, String tips, String tips2, String tips3, String tips4, String ok, View.OnClickListener listenerYes, View.OnClickListener listenerCancal) {
        // Two-button dialog with a title and four tip lines, each hidden when its text is null or
        // empty.
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_email_ver, null);
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }

        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        boolean istips = TextUtils.isEmpty(tips);
        if (istips) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }

        TextView tvTips2 = v.findViewById(R.id.tvTips2);
        tvTips2.setText(tips2);
        boolean istips2 = TextUtils.isEmpty(tips2);
        if (istips2) {
            tvTips2.setVisibility(View.GONE);
        } else {
            tvTips2.setVisibility(View.VISIBLE);
        }

        TextView tvTips3 = v.findViewById(R.id.tvTips3);
        tvTips3.setText(tips3);
        boolean istips3 = TextUtils.isEmpty(tips3);
        if (istips3) {
            tvTips3.setVisibility(View.GONE);
        } else {
            tvTips3.setVisibility(View.VISIBLE);
        }

        TextView tvTips4 = v.findViewById(R.id.tvTips4);
        tvTips4.setText(tips4);
        boolean istips4 = TextUtils.isEmpty(tips4);
        if (istips4) {
            tvTips4.setVisibility(View.GONE);
        } else {
            tvTips4.setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            listenerCancal.onClick(v);
        });
        TextView tvOk = v.findViewById(R.id.tvSure);
        tvOk.setText(ok);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerYes.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }




    /**
     * 只有确认按钮的dialog
     */
    public static Dialog showTipsDialog(Activity mContext, String title, String tips, String ok, View.OnClickListener listenerOk) {
        // Unlike the other text dialogs, title and tips stay visible even when empty; the one
        // button dismisses and then calls listenerOk.
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips, null);
        TextView tvTitle = v.findViewById(R.id.dialogTitle);
        tvTitle.setText(title);

        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(tips);

        TextView tvOk = v.findViewById(R.id.tvSure);
        tvOk.setText(ok);
        tvOk.setOnClickListener((oklistener) -> {
            dialog.dismiss();
            listenerOk.onClick(v);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * 版本更新，isforceupdate == 2 时强制更新
     */
    public static Dialog showUpdateVersion(Activity mContext, int isforceupdate) {
        // Builds the app update prompt but never shows it, so the caller must call show;
        // isforceupdate == 2 is the only value treated as forced.
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_version, null);

        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            // In forced mode cancel finishes every Activity and kills the process; otherwise it
            // stores the current time in milliseconds under "VERSION_UPDATE".
            if (isforceupdate == 2) {
                AppApplication.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                SharePreferenceUtils.put(mContext, "VERSION_UPDATE", System.currentTimeMillis());
            }
        });
        // Forced mode hides cancel, and the dialog is not cancelable, so the user can only press
        // update.
        if (isforceupdate == 2) {
            v.findViewById(R.id.tvCanle).setVisibility(View.GONE);

        }

        // Opens the download page with an ACTION_VIEW intent; the dialog stays open, so a forced
        // prompt is still there on return.
        v.findViewById(R.id.tvUpdate).setOnClickListener((clickListener) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://download.example/app/download.html");
            intent.setData(content_url);
            mContext.startActivity(intent);
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        // The window is sized to 80% of the screen width and 50% of its height.
        params.height = (int) (dm.heightPixels * 0.5);
        dialogWindow.setAttributes(params);
        return dialog;
    }


    /**
     * 固件更新提示
     */
    public static Dialog showUpdateDevice(Activity mContext) {
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_version, null);

        // Reads the stored update info; when it is null the empty dialog is returned without
        // content and without being shown.
        DeviceUpdate deviceUpdate = SPHelper.getDeviceUpdate();
        if (deviceUpdate == null) return dialog;
        boolean forceupdate = deviceUpdate.isForceUpdate();
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        tvTitle.setText(mContext.getResources().getString(R.string.update_title));
        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(mContext.getResources().getString(R.string.device_update_checked));
        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
            // In forced mode cancel ends the app the same way as a forced app update.
            if (forceupdate) {
                AppApplication.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        if (forceupdate) {
            v.findViewById(R.id.tvCanle).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.tvCanle).setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.tvUpdate).setOnClickListener((clickListener) -> {
            dialog.dismiss();
            // With no bound device the dialog just closes; otherwise the device's power decides
            // whether the update can start.
            BLEDevice bleDevice = SPHelper.getBindBLEDevice();
            if (bleDevice != null) {
                Log.d("FFD34", "bleDevice:" + new Gson().toJson(bleDevice) + "  power:" + bleDevice.power);
                // A power of 20 or less only shows a toast: 20 is refused and 21 goes on.
                if (bleDevice.power <= 20) {
                    ToastUtil.showToast(mContext.getResources().getString(R.string.device_update_power_lmit));
                } else {
                    Log.d("FFD34", "model:" + bleDevice.mDeviceProduct);
                    // A product name starting with "T" goes to the OTA update screen, any other to
                    // the regular one; the name is used without a null check.
                    if (bleDevice.mDeviceProduct.startsWith("T")) {//升级用ota
                        IntentUtil.goToActivity(mContext, FirmwareUpdateOtaActivity.class);
                    } else {
                        IntentUtil.goToActivity(mContext, FirmwareUpdateActivity.class);
                    }
                }
            }
        });

        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = (int) (dm.heightPixels * 0.5);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * 固件更新提示（再次）
     */
    public static Dialog showUpdateDeviceAgain(Activity mContext, View.OnClickListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.center_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_version, null);

        TextView tvTitle = v.findViewById(R.id.tvTitle);
        tvTitle.setText(mContext.getResources().getString(R.string.update_title));
        TextView tvTips = v.findViewById(R.id.tvTips);
        tvTips.setText(mContext.getResources().getString(R.string.device_update_checked_2));
        // The cancel listener is wired before the null check, but when no update info is stored
        // the dialog is still returned unshown.
        v.findViewById(R.id.tvCanle).setOnClickListener((canlcListener) -> {
            dialog.dismiss();
        });
        DeviceUpdate deviceUpdate = SPHelper.getDeviceUpdate();
        if (deviceUpdate == null) return dialog;
        boolean forceupdate = deviceUpdate.isForceUpdate();
        if (forceupdate) {
            v.findViewById(R.id.tvCanle).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.tvCanle).setVisibility(View.VISIBLE);
        }

        // The update button does not dismiss; closing is left to the caller's listener, which gets
        // the content view.
        v.findViewById(R.id.tvUpdate).setOnClickListener((clickListener) -> listener.onClick(v));
        dialog.setContentView(v);
        dialog.setCancelable(false); // 不允许返回键关闭，只能由自己关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = (int) (dm.heightPixels * 0.5);
        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }


    /**
     * Dialog at full window width (MATCH_PARENT) on theme_dialog; not shown, so the caller calls
     * show.
     */
    public static Dialog create(Context context, View v, boolean iscancel) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        dialogWindow.setAttributes(params);
        dialog.setCancelable(iscancel);
        return dialog;
    }

    /**
     * 勋章对话框
     *
     * @param onClickListener 确认按钮的监听
     * @return
     */
    public static Dialog showMedalDialog(Activity mContext, View.OnClickListener onClickListener, MedalData medalData, boolean showclose) {
        // Full-screen medal card; the close view appears only when showclose is true.
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);// 创建自定义样式dialog
        View mcontentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_medal, null);
        TextView imgClose = mcontentView.findViewById(R.id.imgClose);
        ImageView imgMedalRes = mcontentView.findViewById(R.id.imgMedalRes);
        TextView txtMedalName = mcontentView.findViewById(R.id.txtMedalName);
        TextView txtMedalTips = mcontentView.findViewById(R.id.txtMedalTips);
        Button btnSure = mcontentView.findViewById(R.id.btnSure);
        if (showclose){
            imgClose.setVisibility(View.VISIBLE);
        }else {
            imgClose.setVisibility(View.GONE);
        }
        imgClose.setOnClickListener((click) -> dialog.dismiss());
        // The confirm button gets the caller's listener as is, so it does not dismiss the dialog
        // unless that listener does.
        btnSure.setOnClickListener(onClickListener);

        // medalData is read without a null check, so it must be non-null.
        imgMedalRes.setImageResource(medalData.getMedleAchieveRes());
        txtMedalName.setText(medalData.getMedalTitle());
        txtMedalTips.setText(medalData.getMedalTips());
        dialog.setContentView(mcontentView);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The window is set to the full display size in pixels, width and height.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

        dialogWindow.setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * Click listener that dismisses the dialog it was built with and does nothing when that dialog
     * is null.
     */
    static class DismissListener implements View.OnClickListener {
        Dialog dialog;

        public DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Callbacks for the left and right buttons of showSportLowTipDialog.
     */
    static public interface IOnclickListener {
        public void leftButton();

        public void rightButton();
    }

    /**
     *
     * @param mode  1 显示同意/取消按钮，2 显示返回按钮
     * @param mclickListener
     * @param negative_listener
     * @return
     */
    public static Dialog showWebViewDialog(int mode, Context mContext, View.OnClickListener mclickListener, View.OnClickListener negative_listener) {
        // Dialog that loads the page named by the privacypolicy_url string resource into a WebView
        // and appears only once that page has loaded.
        View mcontentView = LayoutInflater.from(mContext).inflate(R.layout.activity_web_view, null);
        Dialog mDialog = new Dialog(mContext, R.style.theme_dialog_aphe);
        WebView webView = mcontentView.findViewById(R.id.wv_privacy_policy);

        Button agree = mcontentView.findViewById(R.id.btnAgree);
        Button cancal = mcontentView.findViewById(R.id.btnCancal);
        agree.setOnClickListener(mclickListener);
        cancal.setOnClickListener(negative_listener);
        ImageView back = mcontentView.findViewById(R.id.back);
        back.setOnClickListener((bc) -> mDialog.dismiss());
        // Mode 1 shows agree and cancel, mode 2 only the back button; any other mode leaves the
        // visibility set in the layout.
        if (mode == 1) {
            agree.setVisibility(View.VISIBLE);
            cancal.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
        } else if (mode == 2) {
            agree.setVisibility(View.GONE);
            cancal.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
        WebSettings mSettings = webView.getSettings();
        mSettings.setLoadWithOverviewMode(true);      // 充满网页大小
        mSettings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用

        // The string resource is looked up by name at runtime; when no such resource exists the id
        // is 0 and no page is loaded.
        int id = mContext.getResources().getIdentifier("privacypolicy_url", "string", mContext.getPackageName());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Loading every link in the same view keeps navigation inside the dialog instead of
            // handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            //https的html加载前可以添加的方法
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时交由系统默认处理
                super.onReceivedSslError(view, handler, error);
            }

            //加载完html后显示对话框
            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog shows only from here, so when no URL resource exists, nothing in this
                // method shows it.
                mDialog.show();
            }
        });
        if (id > 0) {
            webView.loadUrl(mContext.getResources().getString(id));
        }
        // The dialog is set non-cancelable, so it is closed only by the back view or by whatever
        // the caller's listeners do.
        mDialog.setContentView(mcontentView);
        mDialog.setCancelable(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = (int) (dm.heightPixels * 0.8);
        dialogWindow.setAttributes(params);
        return mDialog;
    }

    /**
     * 设置输入监听
     */
    public  interface SetInputCallback {
        /**
         * Receives the number parsed from getInputDialog's field; it is called only for non-empty
         * text.
         */
        void sure(int value);
    }
}
