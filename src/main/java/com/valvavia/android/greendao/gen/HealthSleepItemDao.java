/*
 * Maps HealthSleepItem objects to rows of HEALTH_SLEEP_ITEM for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, Properties records each column's ordinal, the
 * bindValues pair fills a statement from an entity, and the readEntity pair fills an entity from a
 * cursor row. Every step uses the same order. The nullable sleeptime text sits at ordinal 7
 * between integer columns, and slot and column numbers stay fixed whether or not it is null.
 * updateKeyAfterInsert finishes an insert by writing the generated id back into the entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthSleepItem;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_SLEEP_ITEM".
*/
public class HealthSleepItemDao extends AbstractDao<HealthSleepItem, Long> {

    public static final String TABLENAME = "HEALTH_SLEEP_ITEM";

    /**
     * Properties of entity HealthSleepItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property Minuter = new Property(6, int.class, "minuter", false, "MINUTER");
        /**
         * String-typed, so it may hold null, unlike the int and long properties around it. Ordinal
         * 7 maps to slot 8 and cursor column offset+7.
         */
        public final static Property Sleeptime = new Property(7, String.class, "sleeptime", false, "SLEEPTIME");
        public final static Property SleepStatus = new Property(8, int.class, "sleepStatus", false, "SLEEP_STATUS");
        public final static Property OffsetMinute = new Property(9, int.class, "offsetMinute", false, "OFFSET_MINUTE");
        /**
         * Its column name INDEX is an SQL keyword. It still works because createTable puts every
         * identifier in double quotes.
         */
        public final static Property Index = new Property(10, int.class, "index", false, "INDEX");
    }


    public HealthSleepItemDao(DaoConfig config) {
        super(config);
    }
    
    public HealthSleepItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS; false makes SQLite fail if the table is already
        // present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SLEEP_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTER\" INTEGER NOT NULL ," + // 6: minuter
                "\"SLEEPTIME\" TEXT," + // 7: sleeptime
                "\"SLEEP_STATUS\" INTEGER NOT NULL ," + // 8: sleepStatus
                "\"OFFSET_MINUTE\" INTEGER NOT NULL ," + // 9: offsetMinute
                "\"INDEX\" INTEGER NOT NULL );"); // 10: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SLEEP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSleepItem entity) {
        // Clearing first matters because the statement is reused. A null id or sleeptime skips its
        // bind, and only the clear makes that slot NULL rather than the last entity's value.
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
 
        // A null sleeptime is simply not bound. The following ints still go to slots 9, 10 and 11,
        // since every slot number is fixed by ordinal.
        String sleeptime = entity.getSleeptime();
        if (sleeptime != null) {
            stmt.bindString(8, sleeptime);
        }
        stmt.bindLong(9, entity.getSleepStatus());
        stmt.bindLong(10, entity.getOffsetMinute());
        stmt.bindLong(11, entity.getIndex());
    }

    /**
     * Binds the same slots as the DatabaseStatement overload, for Android's SQLiteStatement. A
     * change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSleepItem entity) {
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
 
        String sleeptime = entity.getSleeptime();
        if (sleeptime != null) {
            stmt.bindString(8, sleeptime);
        }
        stmt.bindLong(9, entity.getSleepStatus());
        stmt.bindLong(10, entity.getOffsetMinute());
        stmt.bindLong(11, entity.getIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthSleepItem readEntity(Cursor cursor, int offset) {
        // With offset 0, sleeptime comes from column 7 and index from column 10. id and sleeptime
        // are the only reads guarded by isNull, matching the only columns that allow NULL.
        HealthSleepItem entity = new HealthSleepItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // hour
            cursor.getInt(offset + 6), // minuter
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sleeptime
            cursor.getInt(offset + 8), // sleepStatus
            cursor.getInt(offset + 9), // offsetMinute
            cursor.getInt(offset + 10) // index
        );
        return entity;
    }
     
    /**
     * Overwrites all eleven fields of an existing instance and keeps the same object reference.
     */
    @Override
    public void readEntity(Cursor cursor, HealthSleepItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinuter(cursor.getInt(offset + 6));
        entity.setSleeptime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSleepStatus(cursor.getInt(offset + 8));
        entity.setOffsetMinute(cursor.getInt(offset + 9));
        entity.setIndex(cursor.getInt(offset + 10));
     }
    
    /**
     * Stores SQLite's rowId in the entity and returns it as the key; for an INTEGER PRIMARY KEY
     * the rowId equals the new _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(HealthSleepItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthSleepItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so null must not be passed. False means no id has been assigned.
     */
    @Override
    public boolean hasKey(HealthSleepItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
