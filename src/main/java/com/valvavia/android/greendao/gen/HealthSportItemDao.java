/*
 * Stores HealthSportItem entities in the HEALTH_SPORT_ITEM SQLite table through greenDAO's
 * AbstractDao, which calls the overrides below. createTable sets twelve columns in a fixed order.
 * Properties, both bindValues overloads and both readEntity methods depend on that same order, so
 * a column that is added or moved has to change in all of them. On insert, bindValues fills a
 * statement and updateKeyAfterInsert writes the new row id back into the entity. On load, readKey
 * and readEntity read values from a cursor, starting at a given offset. Only the id and the remark
 * may be null; every other column is NOT NULL.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthSportItem;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_SPORT_ITEM".
*/
public class HealthSportItemDao extends AbstractDao<HealthSportItem, Long> {

    /**
     * Same name that createTable and dropTable quote, exposed for callers that build their own SQL
     * against this table.
     */
    public static final String TABLENAME = "HEALTH_SPORT_ITEM";

    /**
     * Properties of entity HealthSportItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, entity field name, primary-key flag
         * and column name. The ordinal equals the cursor offset used by readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(6, int.class, "minute", false, "MINUTE");
        /**
         * Worked example: StepCount has ordinal 7, is read at offset + 7 and is bound at statement
         * index 8.
         */
        public final static Property StepCount = new Property(7, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property Calory = new Property(8, float.class, "calory", false, "CALORY");
        public final static Property Distance = new Property(9, float.class, "distance", false, "DISTANCE");
        public final static Property ItemCount = new Property(10, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property Remark = new Property(11, String.class, "remark", false, "REMARK");
    }


    public HealthSportItemDao(DaoConfig config) {
        super(config);
    }
    
    public HealthSportItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty constraint, CREATE TABLE fails if the table already exists; "IF NOT EXISTS
        // " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids larger than any it has used in this table, so ids
        // of deleted rows are never handed out again. REMARK is the only column without NOT NULL,
        // matching the nullable String field.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SPORT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 6: minute
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 7: stepCount
                "\"CALORY\" REAL NOT NULL ," + // 8: calory
                "\"DISTANCE\" REAL NOT NULL ," + // 9: distance
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 10: itemCount
                "\"REMARK\" TEXT);"); // 11: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SPORT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSportItem entity) {
        // Clearing first resets every parameter to NULL. Without it, a null id or remark would
        // keep whatever the statement held from the previous entity instead of being written as
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the row id itself;
        // updateKeyAfterInsert then copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement indexes are 1-based and Property ordinals are 0-based, so each column binds at
        // ordinal + 1: date, ordinal 1, goes to index 2.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinute());
        stmt.bindLong(8, entity.getStepCount());
        // Calory and distance are floats widened to double for the REAL columns. Float to double
        // is exact, so getFloat in readEntity returns the same float, e.g. 2.5f stays 2.5f.
        stmt.bindDouble(9, entity.getCalory());
        stmt.bindDouble(10, entity.getDistance());
        stmt.bindLong(11, entity.getItemCount());
 
        // A null remark stays unbound and is stored as NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement. Both
     * must use identical indexes, or the stored row would depend on which statement type greenDAO
     * passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSportItem entity) {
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
        stmt.bindLong(8, entity.getStepCount());
        stmt.bindDouble(9, entity.getCalory());
        stmt.bindDouble(10, entity.getDistance());
        stmt.bindLong(11, entity.getItemCount());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query,
        // larger when other columns come first. With offset 5, the id is read from column 5. A
        // NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthSportItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity using the constructor's argument order, which must follow the column
        // order. NOT NULL columns are read without isNull checks because createTable rules out
        // NULL there.
        HealthSportItem entity = new HealthSportItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // hour
            cursor.getInt(offset + 6), // minute
            cursor.getInt(offset + 7), // stepCount
            cursor.getFloat(offset + 8), // calory
            cursor.getFloat(offset + 9), // distance
            cursor.getInt(offset + 10), // itemCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthSportItem entity, int offset) {
        // Overwrites every field of an existing instance in place, so code holding that object
        // sees the row's current values. remark becomes null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinute(cursor.getInt(offset + 6));
        entity.setStepCount(cursor.getInt(offset + 7));
        entity.setCalory(cursor.getFloat(offset + 8));
        entity.setDistance(cursor.getFloat(offset + 9));
        entity.setItemCount(cursor.getInt(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthSportItem entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets a later update or delete of the
        // same object find that row. It is autoboxed to the Long returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthSportItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthSportItem entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert.
        // The entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing instances may be changed in place, which the
        // setter-based readEntity overload does.
        return true;
    }
    
}
