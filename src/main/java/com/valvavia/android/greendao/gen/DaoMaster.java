/*
 * Ties the app's greenDAO schema, version 1, to an SQLite database. The constructor registers a
 * configuration for each DAO class, and newSession hands those configurations to a DaoSession. The
 * static helpers create or drop every table through each DAO's own createTable and dropTable.
 * OpenHelper builds the tables the first time Android creates the database file. The create list,
 * the drop list and the registration list name the same DAOs in the same order, so a new entity
 * must be added to all three and to DaoSession, or its table or its DAO will be missing.
 */
package com.valvavia.android.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The master and OpenHelper both pass this value to their supers. Raising it makes Android
     * take the helper's upgrade path on an existing database file, while onCreate runs only for a
     * new file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each DAO emits CREATE TABLE IF NOT EXISTS, so calling this again
        // leaves existing tables and their rows untouched; with false, any table that already
        // exists makes its statement fail.
        DialDetailBDao.createTable(db, ifNotExists);
        DrinkWaterDayBeanDao.createTable(db, ifNotExists);
        DrinkWaterDayItemDao.createTable(db, ifNotExists);
        DrinkWaterGoalDao.createTable(db, ifNotExists);
        ECGItemInfoDao.createTable(db, ifNotExists);
        EcgRecordInfoDao.createTable(db, ifNotExists);
        HealthActivityDao.createTable(db, ifNotExists);
        HealthBloodDao.createTable(db, ifNotExists);
        HealthBloodItemDao.createTable(db, ifNotExists);
        HealthGpsItemDao.createTable(db, ifNotExists);
        HealthHeartRateDao.createTable(db, ifNotExists);
        HealthHeartRateItemDao.createTable(db, ifNotExists);
        HealthSleepDao.createTable(db, ifNotExists);
        HealthSleepItemDao.createTable(db, ifNotExists);
        HealthSportDao.createTable(db, ifNotExists);
        HealthSportItemDao.createTable(db, ifNotExists);
        MainMenuSetDao.createTable(db, ifNotExists);
        MedalDataDao.createTable(db, ifNotExists);
        PreMenstrualDao.createTable(db, ifNotExists);
        TempDayInfoDao.createTable(db, ifNotExists);
        TempInfoDao.createTable(db, ifNotExists);
        WeightDataDao.createTable(db, ifNotExists);
        WomenHealthBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that was never created does not fail.
        // All rows in every listed table are lost, and nothing recreates the tables until
        // createAllTables runs.
        DialDetailBDao.dropTable(db, ifExists);
        DrinkWaterDayBeanDao.dropTable(db, ifExists);
        DrinkWaterDayItemDao.dropTable(db, ifExists);
        DrinkWaterGoalDao.dropTable(db, ifExists);
        ECGItemInfoDao.dropTable(db, ifExists);
        EcgRecordInfoDao.dropTable(db, ifExists);
        HealthActivityDao.dropTable(db, ifExists);
        HealthBloodDao.dropTable(db, ifExists);
        HealthBloodItemDao.dropTable(db, ifExists);
        HealthGpsItemDao.dropTable(db, ifExists);
        HealthHeartRateDao.dropTable(db, ifExists);
        HealthHeartRateItemDao.dropTable(db, ifExists);
        HealthSleepDao.dropTable(db, ifExists);
        HealthSleepItemDao.dropTable(db, ifExists);
        HealthSportDao.dropTable(db, ifExists);
        HealthSportItemDao.dropTable(db, ifExists);
        MainMenuSetDao.dropTable(db, ifExists);
        MedalDataDao.dropTable(db, ifExists);
        PreMenstrualDao.dropTable(db, ifExists);
        TempDayInfoDao.dropTable(db, ifExists);
        TempInfoDao.dropTable(db, ifExists);
        WeightDataDao.dropTable(db, ifExists);
        WomenHealthBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface and then follows the same
     * path as the other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // super keeps db and the schema version; each registerDaoClass then reads that DAO's
        // properties into a DaoConfig stored in daoConfigMap, the map every session clones from.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DialDetailBDao.class);
        registerDaoClass(DrinkWaterDayBeanDao.class);
        registerDaoClass(DrinkWaterDayItemDao.class);
        registerDaoClass(DrinkWaterGoalDao.class);
        registerDaoClass(ECGItemInfoDao.class);
        registerDaoClass(EcgRecordInfoDao.class);
        registerDaoClass(HealthActivityDao.class);
        registerDaoClass(HealthBloodDao.class);
        registerDaoClass(HealthBloodItemDao.class);
        registerDaoClass(HealthGpsItemDao.class);
        registerDaoClass(HealthHeartRateDao.class);
        registerDaoClass(HealthHeartRateItemDao.class);
        registerDaoClass(HealthSleepDao.class);
        registerDaoClass(HealthSleepItemDao.class);
        registerDaoClass(HealthSportDao.class);
        registerDaoClass(HealthSportItemDao.class);
        registerDaoClass(MainMenuSetDao.class);
        registerDaoClass(MedalDataDao.class);
        registerDaoClass(PreMenstrualDao.class);
        registerDaoClass(TempDayInfoDao.class);
        registerDaoClass(TempInfoDao.class);
        registerDaoClass(WeightDataDao.class);
        registerDaoClass(WomenHealthBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that within one session, loading the same row key twice returns the
        // same Java object instead of a fresh copy.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.None gives a session that builds a new object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a newly created database file, which holds no tables yet, so
            // the plain CREATE TABLE form is enough.
            createAllTables(db, false);
        }
    }
}
