/*
 * Gives one unit of work its own DAO for each entity table, built from the configurations the
 * master registered. The constructor clones each configuration so that the session's identity
 * cache, the map from row key to loaded object, belongs to this session alone. It then creates
 * each DAO on that clone and registers it under its entity class, so the inherited entity-level
 * methods can find it. Callers either take a DAO from a getter or use those inherited methods, and
 * clear empties every cache at once. The fields, constructor blocks, clear and getters must stay
 * in step with DaoMaster's registration list.
 */
package com.valvavia.android.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valvavia.android.greendao.bean.ECGItemInfo;
import com.valvavia.android.greendao.bean.EcgRecordInfo;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthBlood;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.bean.HealthGpsItem;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;
import com.valvavia.android.ui.device.bean.DrinkWaterDayItem;
import com.valvavia.android.ui.device.bean.DrinkWaterGoal;
import com.valvavia.android.ui.device.bean.WomenHealthBean;
import com.valvavia.android.ui.main.bean.MainMenuSet;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.views.calendarview.bean.PreMenstrual;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a clone private to this session; clear works through these to
     * drop the cached objects.
     */
    private final DaoConfig dialDetailBDaoConfig;
    private final DaoConfig drinkWaterDayBeanDaoConfig;
    private final DaoConfig drinkWaterDayItemDaoConfig;
    private final DaoConfig drinkWaterGoalDaoConfig;
    private final DaoConfig eCGItemInfoDaoConfig;
    private final DaoConfig ecgRecordInfoDaoConfig;
    private final DaoConfig healthActivityDaoConfig;
    private final DaoConfig healthBloodDaoConfig;
    private final DaoConfig healthBloodItemDaoConfig;
    private final DaoConfig healthGpsItemDaoConfig;
    private final DaoConfig healthHeartRateDaoConfig;
    private final DaoConfig healthHeartRateItemDaoConfig;
    private final DaoConfig healthSleepDaoConfig;
    private final DaoConfig healthSleepItemDaoConfig;
    private final DaoConfig healthSportDaoConfig;
    private final DaoConfig healthSportItemDaoConfig;
    private final DaoConfig mainMenuSetDaoConfig;
    private final DaoConfig medalDataDaoConfig;
    private final DaoConfig preMenstrualDaoConfig;
    private final DaoConfig tempDayInfoDaoConfig;
    private final DaoConfig tempInfoDaoConfig;
    private final DaoConfig weightDataDaoConfig;
    private final DaoConfig womenHealthBeanDaoConfig;

    /**
     * Built once in the constructor and final, so each getter returns the same instance for the
     * whole life of the session.
     */
    private final DialDetailBDao dialDetailBDao;
    private final DrinkWaterDayBeanDao drinkWaterDayBeanDao;
    private final DrinkWaterDayItemDao drinkWaterDayItemDao;
    private final DrinkWaterGoalDao drinkWaterGoalDao;
    private final ECGItemInfoDao eCGItemInfoDao;
    private final EcgRecordInfoDao ecgRecordInfoDao;
    private final HealthActivityDao healthActivityDao;
    private final HealthBloodDao healthBloodDao;
    private final HealthBloodItemDao healthBloodItemDao;
    private final HealthGpsItemDao healthGpsItemDao;
    private final HealthHeartRateDao healthHeartRateDao;
    private final HealthHeartRateItemDao healthHeartRateItemDao;
    private final HealthSleepDao healthSleepDao;
    private final HealthSleepItemDao healthSleepItemDao;
    private final HealthSportDao healthSportDao;
    private final HealthSportItemDao healthSportItemDao;
    private final MainMenuSetDao mainMenuSetDao;
    private final MedalDataDao medalDataDao;
    private final PreMenstrualDao preMenstrualDao;
    private final TempDayInfoDao tempDayInfoDao;
    private final TempInfoDao tempInfoDao;
    private final WeightDataDao weightDataDao;
    private final WomenHealthBeanDao womenHealthBeanDao;

    /**
     * daoConfigMap is the master's map and must hold an entry for every DAO class below. get
     * returns null for a missing key, and the clone call that follows would then throw a
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super keeps db for the session's own transaction helpers such as runInTx.
        super(db);

        // Cloning before initIdentityScope matters: the master's original config is shared by
        // every session, so setting up its scope directly would let two sessions hand out and
        // overwrite the same cached objects. For example, two sessions that each load HealthSleep
        // row 5 get two separate objects, while one session loading that row twice gets the same
        // object.
        dialDetailBDaoConfig = daoConfigMap.get(DialDetailBDao.class).clone();
        // With Session, initIdentityScope creates an empty cache keyed by row id; with None, it
        // leaves the config without a cache, so every load builds a new entity.
        dialDetailBDaoConfig.initIdentityScope(type);

        drinkWaterDayBeanDaoConfig = daoConfigMap.get(DrinkWaterDayBeanDao.class).clone();
        drinkWaterDayBeanDaoConfig.initIdentityScope(type);

        drinkWaterDayItemDaoConfig = daoConfigMap.get(DrinkWaterDayItemDao.class).clone();
        drinkWaterDayItemDaoConfig.initIdentityScope(type);

        drinkWaterGoalDaoConfig = daoConfigMap.get(DrinkWaterGoalDao.class).clone();
        drinkWaterGoalDaoConfig.initIdentityScope(type);

        eCGItemInfoDaoConfig = daoConfigMap.get(ECGItemInfoDao.class).clone();
        eCGItemInfoDaoConfig.initIdentityScope(type);

        // EcgRecordInfo and ECGItemInfo are separate tables with separate configs, so loading or
        // clearing one does not touch the other's cache.
        ecgRecordInfoDaoConfig = daoConfigMap.get(EcgRecordInfoDao.class).clone();
        ecgRecordInfoDaoConfig.initIdentityScope(type);

        healthActivityDaoConfig = daoConfigMap.get(HealthActivityDao.class).clone();
        healthActivityDaoConfig.initIdentityScope(type);

        healthBloodDaoConfig = daoConfigMap.get(HealthBloodDao.class).clone();
        healthBloodDaoConfig.initIdentityScope(type);

        healthBloodItemDaoConfig = daoConfigMap.get(HealthBloodItemDao.class).clone();
        healthBloodItemDaoConfig.initIdentityScope(type);

        healthGpsItemDaoConfig = daoConfigMap.get(HealthGpsItemDao.class).clone();
        healthGpsItemDaoConfig.initIdentityScope(type);

        healthHeartRateDaoConfig = daoConfigMap.get(HealthHeartRateDao.class).clone();
        healthHeartRateDaoConfig.initIdentityScope(type);

        healthHeartRateItemDaoConfig = daoConfigMap.get(HealthHeartRateItemDao.class).clone();
        healthHeartRateItemDaoConfig.initIdentityScope(type);

        healthSleepDaoConfig = daoConfigMap.get(HealthSleepDao.class).clone();
        healthSleepDaoConfig.initIdentityScope(type);

        healthSleepItemDaoConfig = daoConfigMap.get(HealthSleepItemDao.class).clone();
        healthSleepItemDaoConfig.initIdentityScope(type);

        healthSportDaoConfig = daoConfigMap.get(HealthSportDao.class).clone();
        healthSportDaoConfig.initIdentityScope(type);

        healthSportItemDaoConfig = daoConfigMap.get(HealthSportItemDao.class).clone();
        healthSportItemDaoConfig.initIdentityScope(type);

        mainMenuSetDaoConfig = daoConfigMap.get(MainMenuSetDao.class).clone();
        mainMenuSetDaoConfig.initIdentityScope(type);

        medalDataDaoConfig = daoConfigMap.get(MedalDataDao.class).clone();
        medalDataDaoConfig.initIdentityScope(type);

        preMenstrualDaoConfig = daoConfigMap.get(PreMenstrualDao.class).clone();
        preMenstrualDaoConfig.initIdentityScope(type);

        tempDayInfoDaoConfig = daoConfigMap.get(TempDayInfoDao.class).clone();
        tempDayInfoDaoConfig.initIdentityScope(type);

        tempInfoDaoConfig = daoConfigMap.get(TempInfoDao.class).clone();
        tempInfoDaoConfig.initIdentityScope(type);

        weightDataDaoConfig = daoConfigMap.get(WeightDataDao.class).clone();
        weightDataDaoConfig.initIdentityScope(type);

        womenHealthBeanDaoConfig = daoConfigMap.get(WomenHealthBeanDao.class).clone();
        womenHealthBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, since each constructor takes its
        // config; passing this links each DAO back to the session.
        dialDetailBDao = new DialDetailBDao(dialDetailBDaoConfig, this);
        drinkWaterDayBeanDao = new DrinkWaterDayBeanDao(drinkWaterDayBeanDaoConfig, this);
        drinkWaterDayItemDao = new DrinkWaterDayItemDao(drinkWaterDayItemDaoConfig, this);
        drinkWaterGoalDao = new DrinkWaterGoalDao(drinkWaterGoalDaoConfig, this);
        eCGItemInfoDao = new ECGItemInfoDao(eCGItemInfoDaoConfig, this);
        ecgRecordInfoDao = new EcgRecordInfoDao(ecgRecordInfoDaoConfig, this);
        healthActivityDao = new HealthActivityDao(healthActivityDaoConfig, this);
        healthBloodDao = new HealthBloodDao(healthBloodDaoConfig, this);
        healthBloodItemDao = new HealthBloodItemDao(healthBloodItemDaoConfig, this);
        healthGpsItemDao = new HealthGpsItemDao(healthGpsItemDaoConfig, this);
        healthHeartRateDao = new HealthHeartRateDao(healthHeartRateDaoConfig, this);
        healthHeartRateItemDao = new HealthHeartRateItemDao(healthHeartRateItemDaoConfig, this);
        healthSleepDao = new HealthSleepDao(healthSleepDaoConfig, this);
        healthSleepItemDao = new HealthSleepItemDao(healthSleepItemDaoConfig, this);
        healthSportDao = new HealthSportDao(healthSportDaoConfig, this);
        healthSportItemDao = new HealthSportItemDao(healthSportItemDaoConfig, this);
        mainMenuSetDao = new MainMenuSetDao(mainMenuSetDaoConfig, this);
        medalDataDao = new MedalDataDao(medalDataDaoConfig, this);
        preMenstrualDao = new PreMenstrualDao(preMenstrualDaoConfig, this);
        tempDayInfoDao = new TempDayInfoDao(tempDayInfoDaoConfig, this);
        tempInfoDao = new TempInfoDao(tempInfoDaoConfig, this);
        weightDataDao = new WeightDataDao(weightDataDaoConfig, this);
        womenHealthBeanDao = new WomenHealthBeanDao(womenHealthBeanDaoConfig, this);

        // registerDao maps the entity class to its DAO. The inherited insert, update, delete and
        // load methods look up the DAO by the entity's class, so an entity left out here fails in
        // those methods even though its getter works.
        registerDao(DialDetailB.class, dialDetailBDao);
        registerDao(DrinkWaterDayBean.class, drinkWaterDayBeanDao);
        registerDao(DrinkWaterDayItem.class, drinkWaterDayItemDao);
        registerDao(DrinkWaterGoal.class, drinkWaterGoalDao);
        registerDao(ECGItemInfo.class, eCGItemInfoDao);
        registerDao(EcgRecordInfo.class, ecgRecordInfoDao);
        registerDao(HealthActivity.class, healthActivityDao);
        registerDao(HealthBlood.class, healthBloodDao);
        registerDao(HealthBloodItem.class, healthBloodItemDao);
        registerDao(HealthGpsItem.class, healthGpsItemDao);
        registerDao(HealthHeartRate.class, healthHeartRateDao);
        registerDao(HealthHeartRateItem.class, healthHeartRateItemDao);
        registerDao(HealthSleep.class, healthSleepDao);
        registerDao(HealthSleepItem.class, healthSleepItemDao);
        registerDao(HealthSport.class, healthSportDao);
        registerDao(HealthSportItem.class, healthSportItemDao);
        registerDao(MainMenuSet.class, mainMenuSetDao);
        registerDao(MedalData.class, medalDataDao);
        registerDao(PreMenstrual.class, preMenstrualDao);
        registerDao(TempDayInfo.class, tempDayInfoDao);
        registerDao(TempInfo.class, tempInfoDao);
        registerDao(WeightData.class, weightDataDao);
        registerDao(WomenHealthBean.class, womenHealthBeanDao);
    }
    
    /**
     * Empties every table's cache at once. Later loads read rows from the database again and build
     * new objects, while objects already handed out keep their values and are no longer tracked.
     * This is needed after rows change outside this session's DAOs; otherwise a load by key keeps
     * returning the cached object with its old field values.
     */
    public void clear() {
        // Clearing goes through the config, which holds the same cache object the DAO uses, so the
        // DAO sees the empty cache at once.
        dialDetailBDaoConfig.clearIdentityScope();
        drinkWaterDayBeanDaoConfig.clearIdentityScope();
        drinkWaterDayItemDaoConfig.clearIdentityScope();
        drinkWaterGoalDaoConfig.clearIdentityScope();
        eCGItemInfoDaoConfig.clearIdentityScope();
        ecgRecordInfoDaoConfig.clearIdentityScope();
        healthActivityDaoConfig.clearIdentityScope();
        healthBloodDaoConfig.clearIdentityScope();
        healthBloodItemDaoConfig.clearIdentityScope();
        healthGpsItemDaoConfig.clearIdentityScope();
        healthHeartRateDaoConfig.clearIdentityScope();
        healthHeartRateItemDaoConfig.clearIdentityScope();
        healthSleepDaoConfig.clearIdentityScope();
        healthSleepItemDaoConfig.clearIdentityScope();
        healthSportDaoConfig.clearIdentityScope();
        healthSportItemDaoConfig.clearIdentityScope();
        mainMenuSetDaoConfig.clearIdentityScope();
        medalDataDaoConfig.clearIdentityScope();
        preMenstrualDaoConfig.clearIdentityScope();
        tempDayInfoDaoConfig.clearIdentityScope();
        tempInfoDaoConfig.clearIdentityScope();
        weightDataDaoConfig.clearIdentityScope();
        // A table left out of this list would keep its cached objects after clear.
        womenHealthBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor. Its cache belongs to this session, so
     * the objects it returns are not shared with DAOs from another session.
     */
    public DialDetailBDao getDialDetailBDao() {
        return dialDetailBDao;
    }

    public DrinkWaterDayBeanDao getDrinkWaterDayBeanDao() {
        return drinkWaterDayBeanDao;
    }

    public DrinkWaterDayItemDao getDrinkWaterDayItemDao() {
        return drinkWaterDayItemDao;
    }

    public DrinkWaterGoalDao getDrinkWaterGoalDao() {
        return drinkWaterGoalDao;
    }

    public ECGItemInfoDao getECGItemInfoDao() {
        return eCGItemInfoDao;
    }

    public EcgRecordInfoDao getEcgRecordInfoDao() {
        return ecgRecordInfoDao;
    }

    public HealthActivityDao getHealthActivityDao() {
        return healthActivityDao;
    }

    public HealthBloodDao getHealthBloodDao() {
        return healthBloodDao;
    }

    public HealthBloodItemDao getHealthBloodItemDao() {
        return healthBloodItemDao;
    }

    public HealthGpsItemDao getHealthGpsItemDao() {
        return healthGpsItemDao;
    }

    public HealthHeartRateDao getHealthHeartRateDao() {
        return healthHeartRateDao;
    }

    public HealthHeartRateItemDao getHealthHeartRateItemDao() {
        return healthHeartRateItemDao;
    }

    public HealthSleepDao getHealthSleepDao() {
        return healthSleepDao;
    }

    public HealthSleepItemDao getHealthSleepItemDao() {
        return healthSleepItemDao;
    }

    public HealthSportDao getHealthSportDao() {
        return healthSportDao;
    }

    public HealthSportItemDao getHealthSportItemDao() {
        return healthSportItemDao;
    }

    public MainMenuSetDao getMainMenuSetDao() {
        return mainMenuSetDao;
    }

    public MedalDataDao getMedalDataDao() {
        return medalDataDao;
    }

    public PreMenstrualDao getPreMenstrualDao() {
        return preMenstrualDao;
    }

    public TempDayInfoDao getTempDayInfoDao() {
        return tempDayInfoDao;
    }

    public TempInfoDao getTempInfoDao() {
        return tempInfoDao;
    }

    public WeightDataDao getWeightDataDao() {
        return weightDataDao;
    }

    /**
     * Like the other getters, this needs no null check: the constructor either assigns every DAO
     * field or throws.
     */
    public WomenHealthBeanDao getWomenHealthBeanDao() {
        return womenHealthBeanDao;
    }

}
