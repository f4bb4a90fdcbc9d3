/*
 * Stores PreMenstrual entities in the PRE_MENSTRUAL table through greenDAO's AbstractDao. Each row
 * holds a nullable id that SQLite assigns, a long last-period value and two int day counts.
 * bindValues writes the four columns in order for inserts and updates. readEntity rebuilds or
 * refreshes entities from a cursor at a given offset. updateKeyAfterInsert stores the new row id
 * in the entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.views.calendarview.bean.PreMenstrual;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "PRE_MENSTRUAL".
*/
public class PreMenstrualDao extends AbstractDao<PreMenstrual, Long> {

    public static final String TABLENAME = "PRE_MENSTRUAL";

    /**
     * Properties of entity PreMenstrual.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key, so an entity without an id can be inserted and receive one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A long in Java, kept in an INTEGER column, which SQLite stores as up to 8 bytes, so any
         * long value fits.
         */
        public final static Property LastPeriod = new Property(1, long.class, "lastPeriod", false, "LAST_PERIOD");
        public final static Property PeriodDays = new Property(2, int.class, "periodDays", false, "PERIOD_DAYS");
        public final static Property CycleDays = new Property(3, int.class, "cycleDays", false, "CYCLE_DAYS");
    }


    public PreMenstrualDao(DaoConfig config) {
        super(config);
    }
    
    public PreMenstrualDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns a repeated createTable into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids increasing and never reuses ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PRE_MENSTRUAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_PERIOD\" INTEGER NOT NULL ," + // 1: lastPeriod
                "\"PERIOD_DAYS\" INTEGER NOT NULL ," + // 2: periodDays
                "\"CYCLE_DAYS\" INTEGER NOT NULL );"); // 3: cycleDays
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRE_MENSTRUAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PreMenstrual entity) {
        // Resets all parameters so an unbound id becomes NULL instead of the previous entity's id.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 holds lastPeriod because statement indexes start at 1 while ordinals start at 0.
        stmt.bindLong(2, entity.getLastPeriod());
        stmt.bindLong(3, entity.getPeriodDays());
        stmt.bindLong(4, entity.getCycleDays());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PreMenstrual entity) {
        // Same sequence for Android's SQLiteStatement; keep the indexes equal to the overload
        // above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastPeriod());
        stmt.bindLong(3, entity.getPeriodDays());
        stmt.bindLong(4, entity.getCycleDays());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PreMenstrual readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id, lastPeriod, periodDays, cycleDays. With
        // offset 2, cycleDays comes from column 5.
        PreMenstrual entity = new PreMenstrual( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // lastPeriod
            cursor.getInt(offset + 2), // periodDays
            cursor.getInt(offset + 3) // cycleDays
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PreMenstrual entity, int offset) {
        // Refreshes an existing instance field by field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastPeriod(cursor.getLong(offset + 1));
        entity.setPeriodDays(cursor.getInt(offset + 2));
        entity.setCycleDays(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PreMenstrual entity, long rowId) {
        // Copies the id SQLite assigned into the entity so it can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PreMenstrual entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PreMenstrual entity) {
        // True only after an id is set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be changed in place by the setter-based readEntity.
        return true;
    }
    
}
