/*
 * Stores TempInfo entities in the TEMP_INFO table through greenDAO's AbstractDao. Each row holds a
 * nullable id that SQLite assigns, a long date, separate year, month, day, hour and minute ints,
 * an int offTime and two double readings. bindValues writes all ten columns in order for inserts
 * and updates. readEntity builds or refreshes entities from a cursor starting at a given offset.
 * updateKeyAfterInsert records the new row id on the entity. Properties, createTable, the two
 * bindValues overloads and the two readEntity methods all rely on one shared column order.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.TempInfo;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "TEMP_INFO".
*/
public class TempInfoDao extends AbstractDao<TempInfo, Long> {

    public static final String TABLENAME = "TEMP_INFO";

    /**
     * Properties of entity TempInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key, so new entities can be inserted without an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(6, int.class, "minute", false, "MINUTE");
        /**
         * OffTime has ordinal 7: it is bound at index 8 and read at offset + 7.
         */
        public final static Property OffTime = new Property(7, int.class, "offTime", false, "OFF_TIME");
        /**
         * The two readings are doubles stored in REAL columns, which round-trip without loss.
         */
        public final static Property TmpForehead = new Property(8, double.class, "tmpForehead", false, "TMP_FOREHEAD");
        public final static Property TmpHandler = new Property(9, double.class, "tmpHandler", false, "TMP_HANDLER");
    }


    public TempInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TempInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " makes a repeated createTable a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids increasing and never reuses an id freed by a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 6: minute
                "\"OFF_TIME\" INTEGER NOT NULL ," + // 7: offTime
                "\"TMP_FOREHEAD\" REAL NOT NULL ," + // 8: tmpForehead
                "\"TMP_HANDLER\" REAL NOT NULL );"); // 9: tmpHandler
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempInfo entity) {
        // Resets all parameters to NULL, so an entity with a null id does not take the id bound
        // for the previous one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each value binds at its ordinal + 1; date, ordinal 1, goes to index 2.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinute());
        stmt.bindLong(8, entity.getOffTime());
        // Forehead and hand readings are bound as doubles at indexes 9 and 10, matching ordinals 8
        // and 9.
        stmt.bindDouble(9, entity.getTmpForehead());
        stmt.bindDouble(10, entity.getTmpHandler());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempInfo entity) {
        // Same binding for Android's SQLiteStatement; both overloads must stay identical.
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
        stmt.bindLong(7, entity.getMinute());
        stmt.bindLong(8, entity.getOffTime());
        stmt.bindDouble(9, entity.getTmpForehead());
        stmt.bindDouble(10, entity.getTmpHandler());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TempInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, ending with the two double readings at offset
        // + 8 and offset + 9. With offset 4 they come from columns 12 and 13.
        TempInfo entity = new TempInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // hour
            cursor.getInt(offset + 6), // minute
            cursor.getInt(offset + 7), // offTime
            cursor.getDouble(offset + 8), // tmpForehead
            cursor.getDouble(offset + 9) // tmpHandler
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TempInfo entity, int offset) {
        // Refreshes every field of an existing instance from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinute(cursor.getInt(offset + 6));
        entity.setOffTime(cursor.getInt(offset + 7));
        entity.setTmpForehead(cursor.getDouble(offset + 8));
        entity.setTmpHandler(cursor.getDouble(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TempInfo entity, long rowId) {
        // Copies the id SQLite assigned into the entity so the same object can be updated or
        // deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TempInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempInfo entity) {
        // True only after an id is set. The entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be modified in place by the setter-based readEntity.
        return true;
    }
    
}
