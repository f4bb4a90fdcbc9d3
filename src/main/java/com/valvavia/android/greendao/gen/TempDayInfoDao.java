/*
 * Stores TempDayInfo entities in the TEMP_DAY_INFO table through greenDAO's AbstractDao. Each row
 * holds a nullable id that SQLite assigns, a long date, separate year, month and day ints, and a
 * double average. bindValues writes the six columns in order for inserts and updates. readEntity
 * reads them back from a cursor at a given offset. updateKeyAfterInsert records the new id on the
 * entity. Properties, createTable, binding and reading all depend on the same column order.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.TempDayInfo;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "TEMP_DAY_INFO".
*/
public class TempDayInfoDao extends AbstractDao<TempDayInfo, Long> {

    public static final String TABLENAME = "TEMP_DAY_INFO";

    /**
     * Properties of entity TempDayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key lets new entities be inserted without an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        /**
         * Double in Java and REAL in SQLite; both are 8-byte floating point, so a value such as
         * 36.55 is read back as exactly the same double.
         */
        public final static Property AvgTemp = new Property(5, double.class, "avgTemp", false, "AVG_TEMP");
    }


    public TempDayInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TempDayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail on an existing table; "IF NOT EXISTS " skips
        // it instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT gives each new row an id above any used before in this table, even after
        // deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_DAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"AVG_TEMP\" REAL NOT NULL );"); // 5: avgTemp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_DAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempDayInfo entity) {
        // Clearing resets every parameter to NULL so a skipped id does not carry over from an
        // earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when present; otherwise SQLite assigns the id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        // avgTemp is bound as a double, with no conversion.
        stmt.bindDouble(6, entity.getAvgTemp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempDayInfo entity) {
        // Same binding for Android's SQLiteStatement; both overloads must use the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindDouble(6, entity.getAvgTemp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TempDayInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 0, avgTemp comes from column 5; with offset
        // 3, from column 8.
        TempDayInfo entity = new TempDayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getDouble(offset + 5) // avgTemp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TempDayInfo entity, int offset) {
        // Refreshes an existing instance in place, with the id set to null when the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setAvgTemp(cursor.getDouble(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TempDayInfo entity, long rowId) {
        // Stores the assigned row id so later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TempDayInfo entity) {
        // A null entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempDayInfo entity) {
        // True only once an id is present. The entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits in-place updates through the setter-based readEntity.
        return true;
    }
    
}
