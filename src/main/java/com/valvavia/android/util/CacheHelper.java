/*
 * Holds app-wide session state in one eagerly created instance and turns sport type codes into
 * localized names. Sport names live in a static SparseArray filled from string resources through
 * the application context. It is filled when the class loads and again on every getSportName call.
 * Login and tourist status are read from shared preferences, while the user ID is fetched once
 * from the application's user bean and then kept. Remaining flags are plain fields that callers
 * set and read.
 */
package com.valvavia.android.util;

import android.util.SparseArray;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.app.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CacheHelper implements Constants {

    /**
     * 运动项目
     */
    private static SparseArray<String> sportType = new SparseArray<>();

    static {
        // Runs when the class loads, so the application context must already be available the
        // first time CacheHelper is touched. Code 2 is never filled, so it has no name.
        sportType.put(4, AppApplication.getContext().getResources().getString(R.string.sport_type_run_in_door));
        sportType.put(5, AppApplication.getContext().getResources().getString(R.string.sport_type_train));
        sportType.put(9 ,AppApplication.getContext().getResources().getString(R.string.sport_type2_rope_skipping));
        sportType.put(7, AppApplication.getContext().getResources().getString(R.string.sport_type2_basketball));
        sportType.put(8, AppApplication.getContext().getResources().getString(R.string.sport_type0_badminton));
        sportType.put(0, AppApplication.getContext().getResources().getString(R.string.sport_type0_walk));
        sportType.put(1, AppApplication.getContext().getResources().getString(R.string.sport_type0_run));
        sportType.put(3, AppApplication.getContext().getResources().getString(R.string.sport_type0_by_bike));
        sportType.put(6, AppApplication.getContext().getResources().getString(R.string.sport_type2_footballl));
        sportType.put(11, AppApplication.getContext().getResources().getString(R.string.sport_type1_sit_up));
        sportType.put(10,AppApplication.getContext().getResources().getString(R.string.sport_type1_push_up));
        sportType.put(12,AppApplication.getContext().getResources().getString(R.string.sport_type0_mountain_climbing));
        sportType.put(13,AppApplication.getContext().getResources().getString(R.string.sport_type2_tennis));

        sportType.put(14,AppApplication.getContext().getResources().getString(R.string.sport_type1_high_intensity));
        sportType.put(15,AppApplication.getContext().getResources().getString(R.string.sport_type1_indoor_cycling));
        sportType.put(16,AppApplication.getContext().getResources().getString(R.string.sport_type1_fitness));
        sportType.put(17,AppApplication.getContext().getResources().getString(R.string.sport_type1_rugby));
        sportType.put(18,AppApplication.getContext().getResources().getString(R.string.sport_type1_golf));
        sportType.put(19,AppApplication.getContext().getResources().getString(R.string.sport_type1_dynamic_bicycle));
        sportType.put(20,AppApplication.getContext().getResources().getString(R.string.sport_type1_weightlifting));
        sportType.put(21,AppApplication.getContext().getResources().getString(R.string.sport_type1_roller));
        sportType.put(22,AppApplication.getContext().getResources().getString(R.string.sport_type1_dancing));
        sportType.put(23,AppApplication.getContext().getResources().getString(R.string.sport_type1_yoga));
        sportType.put(24,AppApplication.getContext().getResources().getString(R.string.sport_type1_indoor_walk));
        sportType.put(25, AppApplication.getContext().getResources().getString(R.string.sport_type1_on_foot));

    }


    public static String getSportName(int key) {
        // Clearing and refilling on every call means names come from the resources as they stand
        // at call time, not at class load. The entries from the static block are always replaced
        // before any lookup here.
        sportType.clear();
        sportType.put(4, AppApplication.getContext().getResources().getString(R.string.sport_type_run_in_door));
        sportType.put(5, AppApplication.getContext().getResources().getString(R.string.sport_type_train));
        sportType.put(9 ,AppApplication.getContext().getResources().getString(R.string.sport_type2_rope_skipping));
        sportType.put(7, AppApplication.getContext().getResources().getString(R.string.sport_type2_basketball));
        sportType.put(8, AppApplication.getContext().getResources().getString(R.string.sport_type0_badminton));
        sportType.put(0, AppApplication.getContext().getResources().getString(R.string.sport_type0_walk));
        sportType.put(1, AppApplication.getContext().getResources().getString(R.string.sport_type0_run));
        sportType.put(3, AppApplication.getContext().getResources().getString(R.string.sport_type0_by_bike));
        sportType.put(6, AppApplication.getContext().getResources().getString(R.string.sport_type2_footballl));
        sportType.put(11, AppApplication.getContext().getResources().getString(R.string.sport_type1_sit_up));
        sportType.put(10,AppApplication.getContext().getResources().getString(R.string.sport_type1_push_up));
        sportType.put(12,AppApplication.getContext().getResources().getString(R.string.sport_type0_mountain_climbing));
        sportType.put(13,AppApplication.getContext().getResources().getString(R.string.sport_type2_tennis));
        sportType.put(14,AppApplication.getContext().getResources().getString(R.string.sport_type1_high_intensity));
        sportType.put(15,AppApplication.getContext().getResources().getString(R.string.sport_type1_indoor_cycling));
        sportType.put(16,AppApplication.getContext().getResources().getString(R.string.sport_type1_fitness));
        sportType.put(17,AppApplication.getContext().getResources().getString(R.string.sport_type1_rugby));
        sportType.put(18,AppApplication.getContext().getResources().getString(R.string.sport_type1_golf));
        sportType.put(19,AppApplication.getContext().getResources().getString(R.string.sport_type1_dynamic_bicycle));
        sportType.put(20,AppApplication.getContext().getResources().getString(R.string.sport_type1_weightlifting));
        sportType.put(21,AppApplication.getContext().getResources().getString(R.string.sport_type1_roller));
        sportType.put(22,AppApplication.getContext().getResources().getString(R.string.sport_type1_dancing));
        sportType.put(23,AppApplication.getContext().getResources().getString(R.string.sport_type1_yoga));
        sportType.put(24,AppApplication.getContext().getResources().getString(R.string.sport_type1_indoor_walk));
        sportType.put(25, AppApplication.getContext().getResources().getString(R.string.sport_type1_on_foot));
        String name = sportType.get(key);
        // Unknown codes, such as 2 or 26, give an empty string rather than null.
        if (name == null) {
            return "";
        }
        return name;
    }

    /*游客账号格式化后用户ID*/
    public static final String touristUserId = "123456";
    /*是否打开单位切换功能*/
    private boolean isJumpUnit;

    /**
     * Public and also settable through setNeedRefreshTimeLineData, so callers may write it either
     * way.
     */
    public boolean isNeedRefreshTimeLineData;
    /**
     * True:自动登录，False：手动登录或者游客登录
     **/
    private boolean isAutoLogin;
    /*是否自动登录状态下,弹出恢复数据窗口*/
    private boolean isLoginShowBackUp = false;
    public boolean isMonekyTest = false;
    private static boolean isTestShowWeight = false;

    private String userId;
    /**
     * Written by setLogin and read only by getUserId. isLogin() reports the saved preference
     * instead, so setLogin(true) must be called before getUserId can return an ID.
     */
    private boolean isLogin;
    /**
     * getDateList returns this list itself, so every caller shares and may change the same
     * instance.
     */
    private List<Date> dateList = new ArrayList<>();

    /**
     * Created during class loading after the static block has filled sportType, and returned by
     * every getInstance call.
     */
    private static CacheHelper cacheHelper = new CacheHelper();

    private CacheHelper() {
        DateUtil.todayYearMonthDay();
        initData();
    }

    public void initData() {

    }

    public void setNeedRefreshTimeLineData(boolean needRefreshTimeLineData) {
        isNeedRefreshTimeLineData = needRefreshTimeLineData;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setLoginShowBackUp(boolean loginShowBackUp) {
        isLoginShowBackUp = loginShowBackUp;
    }

    public boolean isLoginShowBackUp() {
        return isLoginShowBackUp;
    }


    public List<Date> getDateList() {
        return dateList;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isLogin() {
        // Reads the saved IS_LOGIN_STATE preference, defaulting to false when absent, and ignores
        // the isLogin field.
        return (boolean) SharePreferenceUtils.get(AppApplication.getContext(), "IS_LOGIN_STATE", false);
    }

    /**
     * 判断是否为游客登录
     *
     * @return true 游客登录 false 非游客登录
     */
    public boolean isTourist() {
        // Reads IS_TOURIST_STATE from preferences; with no saved value the user counts as not a
        // tourist.
        return (boolean) SharePreferenceUtils.get(AppApplication.getContext(), "IS_TOURIST_STATE", false);
    }

    public String getUserId() {
        // Once an ID is found it is kept for the life of the instance; setLogin(false) does not
        // clear it, so later calls return the same ID.
        if (userId != null) return userId;
        // Before any ID is cached, a false isLogin field gives null without touching the user
        // bean.
        if (!isLogin) return null;
        // The field is taken from the signed-in user's bean.
        userId = AppApplication.getInstance().getUserBean().getUserId();
        return userId;
    }

    public static CacheHelper getInstance() {
        return cacheHelper;
    }

    public boolean isJumpUnit() {
        return isJumpUnit;
    }

    public void setJumpUnit(boolean jumpUnit) {
        isJumpUnit = jumpUnit;
    }

}
