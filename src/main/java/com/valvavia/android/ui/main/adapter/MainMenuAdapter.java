/*
 * For each MainMenuSet tile, fillData sets the title and icon, sets up the corner edit button, and
 * then picks a value, unit and timestamp by the tile id. The live readings in MainFragmentNew take
 * priority when they are positive and are stamped with the current time. Otherwise each tile uses
 * the newest database row with a positive value, dated by that row. All three results are written
 * together at the end, with "--" for a tile with id 8 or below that found nothing. setEdit
 * switches edit mode and rebinds every tile. Taps on the corner button reach the BGA item child
 * click listener, which can tell the two grids apart by the button's tag.
 */
package com.valvavia.android.ui.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.greendao.gen.DrinkWaterDayBeanDao;
import com.valvavia.android.greendao.gen.HealthActivityDao;
import com.valvavia.android.greendao.gen.HealthBloodItemDao;
import com.valvavia.android.greendao.gen.HealthHeartRateItemDao;
import com.valvavia.android.greendao.gen.HealthSleepDao;
import com.valvavia.android.greendao.gen.TempInfoDao;
import com.valvavia.android.greendao.gen.WeightDataDao;
import com.valvavia.android.model.bean.DetailTimeType;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.DetailSleep2Presenter;
import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;
import com.valvavia.android.ui.main.bean.MainMenuSet;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.fragment.MainFragmentNew;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

/**
 * The home tab's tiles, one per MainMenuSet: title and icon by the tile's id, and its newest value
 * read from the database at bind time (heart rate, blood pressure, SpO2 and temperature prefer the
 * watch's current values in MainFragmentNew.currentHealthHeartRate / currentTempInfo), with the
 * day it is from. The corner button moves a tile between the shown and the hidden grid: tagged
 * "show" on a shown tile (visible in edit mode), "hide" on a hidden one.
 */
public class MainMenuAdapter extends BGARecyclerViewAdapter<MainMenuSet> {
    /**
     * Formats each tile's date; the English locale keeps the digits ASCII.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Affects only the buttons of shown tiles; hidden tiles always show theirs.
     */
    private boolean isEdit;

    public MainMenuAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_main_menu);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // The full rebind updates every button's visibility and also reruns each bound tile's
        // database query.
        notifyDataSetChangedWrapper();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers the corner button so its taps go to the adapter's item child click listener.
        helper.setItemChildClickListener(R.id.ivMenuEdit);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MainMenuSet model) {
        helper.setText(R.id.tvMenuTitle, mContext.getString(model.getTitleRes()));
        helper.setImageResource(R.id.ivMenuIcon, icon(model.getId().intValue()));

        View edit = helper.getView(R.id.ivMenuEdit);
        // Shown tiles get the remove icon, visible only in edit mode; hidden tiles get the add
        // icon, always visible.
        if (model.getIsShow()) {
            edit.setTag("show");
            helper.setImageResource(R.id.ivMenuEdit, R.mipmap.main_menu_remove);
            edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        } else {
            edit.setTag("hide");
            helper.setImageResource(R.id.ivMenuEdit, R.mipmap.main_menu_add);
            edit.setVisibility(View.VISIBLE);
        }

        // An empty value with date 0 is how a tile signals that nothing was found.
        String value = "";
        String unit = "";
        long date = 0;
        // The queries run on each bind, on the thread doing the binding.
        DaoSession daoSession = AppApplication.getInstance().getDaoSession();
        UserBean user = AppApplication.getInstance().getUserBean();
        switch (model.getId().intValue()) {
            case 1: {
                // The newest sport record: its distance.
                HealthActivity activity = daoSession.getHealthActivityDao().queryBuilder()
                        .orderDesc(HealthActivityDao.Properties.Date).limit(1).unique();
                if (activity != null) {
                    // Distance is stored in metres, so 2500 becomes 2.5 km, shown as "2.50"; miles
                    // go through UnitUtil.km2mile.
                    float km = activity.getDistance() / 1000f;
                    boolean isKm = AppApplication.getInstance().isDistUnitKm();
                    value = NumUtil.float2String(isKm ? km : UnitUtil.km2mile(km), 2);
                    unit = mContext.getString(isKm ? R.string.unit_kilometer : R.string.unit_mi);
                    date = activity.getDate();
                }
                break;
            }
            case 2: {
                TempInfo temp = MainFragmentNew.currentTempInfo;
                // The live reading is used only when positive; otherwise the newest stored row
                // with a positive temperature, dated by that row.
                if (temp == null || temp.getTmpHandler() <= 0) {
                    temp = daoSession.getTempInfoDao().queryBuilder().where(TempInfoDao.Properties.TmpHandler.gt(0))
                            .orderDesc(TempInfoDao.Properties.Date).limit(1).unique();
                    // With no stored row either, the date stays 0 and the tile later shows "--".
                    date = temp == null ? 0 : temp.getDate();
                } else {
                    date = System.currentTimeMillis();
                }
                if (temp != null) {
                    double celsius = temp.getTmpHandler();
                    // Temperature unit 1 is Fahrenheit, 0 Celsius.
                    if (user != null && user.getTemperatureUnit() == 1) {
                        // For example, 36.5 °C becomes 36.5 * 9 / 5 + 32 = 97.7, shown as "97.7".
                        value = NumUtil.float2String((float) (celsius * 9 / 5 + 32), 1);
                        unit = mContext.getString(R.string.main_unit_fahrenheit);
                    } else {
                        value = NumUtil.float2String((float) celsius, 1);
                        unit = mContext.getString(R.string.main_unit_celsius);
                    }
                }
                break;
            }
            case 3: {
                HealthHeartRate current = MainFragmentNew.currentHealthHeartRate;
                if (current != null && current.getSilentHeart() > 0) {
                    value = String.valueOf(current.getSilentHeart());
                    date = System.currentTimeMillis();
                } else {
                    HealthHeartRateItem item = daoSession.getHealthHeartRateItemDao().queryBuilder()
                            .where(HealthHeartRateItemDao.Properties.HeartRaveValue.gt(0))
                            .orderDesc(HealthHeartRateItemDao.Properties.Date).limit(1).unique();
                    if (item != null) {
                        value = String.valueOf(item.getHeartRaveValue());
                        date = item.getDate();
                    }
                }
                // The unit is set only once a value was found, so an empty tile shows no "bpm".
                if (!value.isEmpty()) {
                    unit = mContext.getString(R.string.main_unit_bpm);
                }
                break;
            }
            case 4: {
                HealthSleep sleep = daoSession.getHealthSleepDao().queryBuilder()
                        .where(HealthSleepDao.Properties.TotalSleepMinutes.gt(0))
                        .orderDesc(HealthSleepDao.Properties.Date).limit(1).unique();
                if (sleep != null) {
                    // The night that ends on that day, as the sleep screen counts it (from the evening before).
                    int minutes = new DetailSleep2Presenter().getDetailCurrent(DetailTimeType.DAY, new Date(sleep.getDate()))
                            .mainVO.healthSleep.getTotalSleepMinutes();
                    value = mContext.getString(R.string.main_sleep_value, minutes / 60, minutes % 60);
                    date = sleep.getDate();
                }
                break;
            }
            case 5: {
                HealthHeartRate current = MainFragmentNew.currentHealthHeartRate;
                // Both numbers must be positive before the live reading is used, e.g. 120 and 80
                // shown as "120/80".
                if (current != null && current.getSs() > 0 && current.getFz() > 0) {
                    value = current.getSs() + "/" + current.getFz();
                    date = System.currentTimeMillis();
                } else {
                    HealthBloodItem item = daoSession.getHealthBloodItemDao().queryBuilder()
                            .where(HealthBloodItemDao.Properties.SsValue.gt(0), HealthBloodItemDao.Properties.FzValue.gt(0))
                            .orderDesc(HealthBloodItemDao.Properties.Date).limit(1).unique();
                    if (item != null) {
                        value = item.getSsValue() + "/" + item.getFzValue();
                        date = item.getDate();
                    }
                }
                if (!value.isEmpty()) {
                    unit = mContext.getString(R.string.main_unit_mmhg);
                }
                break;
            }
            case 6: {
                HealthHeartRate current = MainFragmentNew.currentHealthHeartRate;
                // The live oxygen reading is used only when positive, otherwise the newest stored
                // row with a positive value.
                if (current != null && current.getOxygen() > 0) {
                    value = String.valueOf(current.getOxygen());
                    date = System.currentTimeMillis();
                } else {
                    HealthBloodItem item = daoSession.getHealthBloodItemDao().queryBuilder()
                            .where(HealthBloodItemDao.Properties.OxygenValue.gt(0))
                            .orderDesc(HealthBloodItemDao.Properties.Date).limit(1).unique();
                    if (item != null) {
                        value = String.valueOf(item.getOxygenValue());
                        date = item.getDate();
                    }
                }
                if (!value.isEmpty()) {
                    unit = "%";
                }
                break;
            }
            case 7: {
                // A day with drinking reminders recorded; the bean holds no amount.
                DrinkWaterDayBean water = daoSession.getDrinkWaterDayBeanDao().queryBuilder()
                        .orderDesc(DrinkWaterDayBeanDao.Properties.Data).limit(1).unique();
                if (water != null) {
                    // Only the date is set, so with data this tile shows a blank value and the
                    // date; with none it shows "--".
                    date = water.getData();
                }
                break;
            }
            case 8: {
                WeightData weight = daoSession.getWeightDataDao().queryBuilder()
                        .orderDesc(WeightDataDao.Properties.Data).limit(1).unique();
                if (weight != null) {
                    boolean isKm = AppApplication.getInstance().isDistUnitKm();
                    // The pound value is the one stored with the record, not converted here; the
                    // unit follows the distance unit setting.
                    value = NumUtil.float2String(isKm ? weight.getWeight() : weight.getWeightLb(), 1);
                    unit = mContext.getString(isKm ? R.string.main_unit_kg : R.string.unit_lbs);
                    date = weight.getData();
                }
                break;
            }
            default:
                // 9 women's health and 10 family open their screens; they show no value.
                break;
        }
        // "--" is used only for ids 1-8 with neither value nor date. Ids above 8 always show their
        // empty value, and the water tile with a date shows a blank value.
        helper.setText(R.id.tvMenuValue, value.isEmpty() && date == 0 && model.getId() <= 8 ? "--" : value);
        helper.setText(R.id.tvMenuUnit, unit);
        // A date of 0 leaves the date line empty.
        helper.setText(R.id.tvMenuDate, date == 0 ? "" : DAY.format(new Date(date)));
    }

    private static int icon(int id) {
        // Any id outside 1-9, including 10, gets the family icon.
        switch (id) {
            case 1:
                return R.mipmap.main_menu_sport;
            case 2:
                return R.mipmap.main_menu_temp;
            case 3:
                return R.mipmap.main_menu_heart;
            case 4:
                return R.mipmap.main_menu_sleep;
            case 5:
                return R.mipmap.main_menu_blood;
            case 6:
                return R.mipmap.main_menu_oxygen;
            case 7:
                return R.mipmap.main_menu_water;
            case 8:
                return R.mipmap.main_menu_weight;
            case 9:
                return R.mipmap.main_menu_women;
            default:
                return R.mipmap.main_menu_family;
        }
    }
}
