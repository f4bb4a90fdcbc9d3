/*
 * Maps HealthHeartRateItem objects to rows of the HEALTH_HEART_RATE_ITEM table for greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates and loads rows. createTable
 * and dropTable manage the schema, Properties names each column with its ordinal, the bindValues
 * pair writes an entity into a statement, and the readEntity pair rebuilds one from a cursor row.
 * All of them rely on one column order: id, date, year, month, day, hour, minuter, offsetMinute,
 * heartRaveValue, ss, fz, oxygen. After an insert, updateKeyAfterInsert stores the new row id in
 * the entity so later updates and deletes can address the row by key.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthHeartRateItem;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_HEART_RATE_ITEM".
*/
public class HealthHeartRateItemDao extends AbstractDao<HealthHeartRateItem, Long> {

    public static final String TABLENAME = "HEALTH_HEART_RATE_ITEM";

    /**
     * Properties of entity HealthHeartRateItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must equal the column's position in createTable
         * and its cursor index at offset 0. True marks id as the primary key stored in _id, and
         * its boxed Long type lets it be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property Minuter = new Property(6, int.class, "minuter", false, "MINUTER");
        public final static Property OffsetMinute = new Property(7, int.class, "offsetMinute", false, "OFFSET_MINUTE");
        public final static Property HeartRaveValue = new Property(8, int.class, "heartRaveValue", false, "HEART_RAVE_VALUE");
        public final static Property Ss = new Property(9, int.class, "ss", false, "SS");
        public final static Property Fz = new Property(10, int.class, "fz", false, "FZ");
        public final static Property Oxygen = new Property(11, int.class, "oxygen", false, "OXYGEN");
    }


    public HealthHeartRateItemDao(DaoConfig config) {
        super(config);
    }
    
    public HealthHeartRateItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite assign a
        // rowid above any used before. Every other column is NOT NULL, matching the primitive
        // values bound below.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_HEART_RATE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTER\" INTEGER NOT NULL ," + // 6: minuter
                "\"OFFSET_MINUTE\" INTEGER NOT NULL ," + // 7: offsetMinute
                "\"HEART_RAVE_VALUE\" INTEGER NOT NULL ," + // 8: heartRaveValue
                "\"SS\" INTEGER NOT NULL ," + // 9: ss
                "\"FZ\" INTEGER NOT NULL ," + // 10: fz
                "\"OXYGEN\" INTEGER NOT NULL );"); // 11: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_HEART_RATE_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity for the base class's insert and update statements. Parameter n carries
     * ordinal n-1, so date (ordinal 1) goes to slot 2 and oxygen (ordinal 11) to slot 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthHeartRateItem entity) {
        // A cached statement keeps earlier bindings. Clearing first means a null id leaves slot 1
        // NULL, which lets SQLite generate the key, instead of reusing the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinuter());
        stmt.bindLong(8, entity.getOffsetMinute());
        stmt.bindLong(9, entity.getHeartRaveValue());
        stmt.bindLong(10, entity.getSs());
        stmt.bindLong(11, entity.getFz());
        stmt.bindLong(12, entity.getOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthHeartRateItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinuter());
        stmt.bindLong(8, entity.getOffsetMinute());
        stmt.bindLong(9, entity.getHeartRaveValue());
        stmt.bindLong(10, entity.getSs());
        stmt.bindLong(11, entity.getFz());
        stmt.bindLong(12, entity.getOxygen());
    }

    /**
     * offset is the cursor index of this entity's first column, so with offset 3 the id is read
     * from column 3. isNull is checked because a primitive getter cannot report NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset through offset+11 in ordinal order; with offset 0, year comes from
     * column 2 and oxygen from column 11. Only id is null-checked, since the schema forbids NULL
     * everywhere else.
     */
    @Override
    public HealthHeartRateItem readEntity(Cursor cursor, int offset) {
        HealthHeartRateItem entity = new HealthHeartRateItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // hour
            cursor.getInt(offset + 6), // minuter
            cursor.getInt(offset + 7), // offsetMinute
            cursor.getInt(offset + 8), // heartRaveValue
            cursor.getInt(offset + 9), // ss
            cursor.getInt(offset + 10), // fz
            cursor.getInt(offset + 11) // oxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthHeartRateItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinuter(cursor.getInt(offset + 6));
        entity.setOffsetMinute(cursor.getInt(offset + 7));
        entity.setHeartRaveValue(cursor.getInt(offset + 8));
        entity.setSs(cursor.getInt(offset + 9));
        entity.setFz(cursor.getInt(offset + 10));
        entity.setOxygen(cursor.getInt(offset + 11));
     }
    
    /**
     * rowId is what SQLite returned for the insert, and because _id is an INTEGER PRIMARY KEY it
     * equals the new _id. An insert returning 42 leaves the entity's id at 42 and returns 42 as
     * its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(HealthHeartRateItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthHeartRateItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be called with null. False means
     * the entity carries no id yet.
     */
    @Override
    public boolean hasKey(HealthHeartRateItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
