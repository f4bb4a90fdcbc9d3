/*
 * Maps HealthHeartRate objects to rows of the HEALTH_HEART_RATE table, with 16 columns, for
 * greenDAO's AbstractDao. On writes, bindValues fills statement parameters 1 to 16 in schema
 * order. On reads, readEntity takes the same columns from a cursor starting at a given offset.
 * USER_ID is the one nullable TEXT column: a null value leaves its parameter unbound, and a NULL
 * column reads back as null. Every other non-key column is a NOT NULL integer from a primitive
 * field. Property ordinals, column order, bind indices minus one and cursor offsets form one
 * layout that must change as a whole. After insert, the generated row id is stored back in the
 * entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthHeartRate;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_HEART_RATE".
*/
public class HealthHeartRateDao extends AbstractDao<HealthHeartRate, Long> {

    /**
     * Not read by createTable or dropTable, which spell the table name out themselves; all three
     * must agree.
     */
    public static final String TABLENAME = "HEALTH_HEART_RATE";

    /**
     * Properties of entity HealthHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key's cursor offset and bind index minus one; true marks it as the
         * primary key in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        /**
         * A String and therefore nullable; its TEXT column is the only one here besides _id
         * without NOT NULL.
         */
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property SilentHeart = new Property(6, int.class, "silentHeart", false, "SILENT_HEART");
        public final static Property Fz = new Property(7, int.class, "fz", false, "FZ");
        public final static Property Ss = new Property(8, int.class, "ss", false, "SS");
        public final static Property Oxygen = new Property(9, int.class, "oxygen", false, "OXYGEN");
        public final static Property MaxHr = new Property(10, int.class, "maxHr", false, "MAX_HR");
        public final static Property MinHr = new Property(11, int.class, "minHr", false, "MIN_HR");
        public final static Property AvgHr = new Property(12, int.class, "avgHr", false, "AVG_HR");
        /**
         * Property names with underscores map to column names by upper-casing only, for example
         * limit_threshold becomes LIMIT_THRESHOLD; QueryBuilder references use this exact
         * constant.
         */
        public final static Property Limit_threshold = new Property(13, int.class, "limit_threshold", false, "LIMIT_THRESHOLD");
        public final static Property Aerobic_threshold = new Property(14, int.class, "aerobic_threshold", false, "AEROBIC_THRESHOLD");
        public final static Property Burn_fat_threshold = new Property(15, int.class, "burn_fat_threshold", false, "BURN_FAT_THRESHOLD");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public HealthHeartRateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the superclass, for DAOs created through a session.
     */
    public HealthHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS, so an existing table
        // is left as is without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_HEART_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"USER_ID\" TEXT," + // 5: userId
                "\"SILENT_HEART\" INTEGER NOT NULL ," + // 6: silentHeart
                "\"FZ\" INTEGER NOT NULL ," + // 7: fz
                "\"SS\" INTEGER NOT NULL ," + // 8: ss
                "\"OXYGEN\" INTEGER NOT NULL ," + // 9: oxygen
                "\"MAX_HR\" INTEGER NOT NULL ," + // 10: maxHr
                "\"MIN_HR\" INTEGER NOT NULL ," + // 11: minHr
                "\"AVG_HR\" INTEGER NOT NULL ," + // 12: avgHr
                "\"LIMIT_THRESHOLD\" INTEGER NOT NULL ," + // 13: limit_threshold
                "\"AEROBIC_THRESHOLD\" INTEGER NOT NULL ," + // 14: aerobic_threshold
                "\"BURN_FAT_THRESHOLD\" INTEGER NOT NULL );"); // 15: burn_fat_threshold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_HEART_RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthHeartRate entity) {
        // Resets all 16 parameters to NULL, so a null id or userId on this entity cannot inherit
        // the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite assigns the next AUTOINCREMENT _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
 
        String userId = entity.getUserId();
        // When userId is null, parameter 6 stays NULL from clearBindings, which the TEXT column
        // accepts.
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        // From here on each int field widens to long; parameter n fills column ordinal n minus 1,
        // so SILENT_HEART (ordinal 6) takes parameter 7.
        stmt.bindLong(7, entity.getSilentHeart());
        stmt.bindLong(8, entity.getFz());
        stmt.bindLong(9, entity.getSs());
        stmt.bindLong(10, entity.getOxygen());
        stmt.bindLong(11, entity.getMaxHr());
        stmt.bindLong(12, entity.getMinHr());
        stmt.bindLong(13, entity.getAvgHr());
        stmt.bindLong(14, entity.getLimit_threshold());
        stmt.bindLong(15, entity.getAerobic_threshold());
        stmt.bindLong(16, entity.getBurn_fat_threshold());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthHeartRate entity) {
        // Identical binding to the DatabaseStatement overload, on a raw Android SQLiteStatement;
        // edit both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        stmt.bindLong(7, entity.getSilentHeart());
        stmt.bindLong(8, entity.getFz());
        stmt.bindLong(9, entity.getSs());
        stmt.bindLong(10, entity.getOxygen());
        stmt.bindLong(11, entity.getMaxHr());
        stmt.bindLong(12, entity.getMinHr());
        stmt.bindLong(13, entity.getAvgHr());
        stmt.bindLong(14, entity.getLimit_threshold());
        stmt.bindLong(15, entity.getAerobic_threshold());
        stmt.bindLong(16, entity.getBurn_fat_threshold());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, so a missing key is not confused with 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthHeartRate readEntity(Cursor cursor, int offset) {
        // Reads from offset onward in schema order; with offset 1, for example, userId comes from
        // column 6 and burn_fat_threshold from column 16.
        HealthHeartRate entity = new HealthHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.getInt(offset + 6), // silentHeart
            cursor.getInt(offset + 7), // fz
            cursor.getInt(offset + 8), // ss
            cursor.getInt(offset + 9), // oxygen
            cursor.getInt(offset + 10), // maxHr
            cursor.getInt(offset + 11), // minHr
            cursor.getInt(offset + 12), // avgHr
            cursor.getInt(offset + 13), // limit_threshold
            cursor.getInt(offset + 14), // aerobic_threshold
            cursor.getInt(offset + 15) // burn_fat_threshold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthHeartRate entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, with the same null
        // handling for userId.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSilentHeart(cursor.getInt(offset + 6));
        entity.setFz(cursor.getInt(offset + 7));
        entity.setSs(cursor.getInt(offset + 8));
        entity.setOxygen(cursor.getInt(offset + 9));
        entity.setMaxHr(cursor.getInt(offset + 10));
        entity.setMinHr(cursor.getInt(offset + 11));
        entity.setAvgHr(cursor.getInt(offset + 12));
        entity.setLimit_threshold(cursor.getInt(offset + 13));
        entity.setAerobic_threshold(cursor.getInt(offset + 14));
        entity.setBurn_fat_threshold(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthHeartRate entity, long rowId) {
        // The insert's row id is the _id value, since an INTEGER PRIMARY KEY column stands for
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthHeartRate entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthHeartRate entity) {
        // greenDAO's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true: entities of this DAO are declared updateable with no condition per
        // entity.
        return true;
    }
    
}
