/*
 * Maps HealthSport objects to rows of the HEALTH_SPORT table for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, Properties lists the columns by ordinal, bindValues
 * writes an entity into a statement, and readEntity reads one back. All of them use the same
 * order: id, date, year, month, day, totalStepCount, totalCalory, totalDistance. The two float
 * fields are stored as REAL and bound as doubles, unlike the integer fields. updateKeyAfterInsert
 * writes the generated id into the entity after an insert.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthSport;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_SPORT".
*/
public class HealthSportDao extends AbstractDao<HealthSport, Long> {

    public static final String TABLENAME = "HEALTH_SPORT";

    /**
     * Properties of entity HealthSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property TotalStepCount = new Property(5, int.class, "totalStepCount", false, "TOTAL_STEP_COUNT");
        /**
         * These float properties map to REAL columns. Ordinals 6 and 7 bind to slots 7 and 8 and
         * are read from offset+6 and offset+7.
         */
        public final static Property TotalCalory = new Property(6, float.class, "totalCalory", false, "TOTAL_CALORY");
        public final static Property TotalDistance = new Property(7, float.class, "totalDistance", false, "TOTAL_DISTANCE");
    }


    public HealthSportDao(DaoConfig config) {
        super(config);
    }
    
    public HealthSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id may be NULL. The two REAL columns, like the integer ones, are NOT NULL because
        // their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"TOTAL_STEP_COUNT\" INTEGER NOT NULL ," + // 5: totalStepCount
                "\"TOTAL_CALORY\" REAL NOT NULL ," + // 6: totalCalory
                "\"TOTAL_DISTANCE\" REAL NOT NULL );"); // 7: totalDistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSport entity) {
        // Clears bindings left from a reused statement, so a null id leaves slot 1 NULL and SQLite
        // assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getTotalStepCount());
        // bindDouble widens the float. Widening and the later getFloat narrowing are exact for
        // float values, so 12.3f reads back as 12.3f.
        stmt.bindDouble(7, entity.getTotalCalory());
        stmt.bindDouble(8, entity.getTotalDistance());
    }

    /**
     * Binds the same slots as the DatabaseStatement overload, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSport entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getTotalStepCount());
        stmt.bindDouble(7, entity.getTotalCalory());
        stmt.bindDouble(8, entity.getTotalDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthSport readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+7. With offset 0, totalCalory comes from column 6 and
        // totalDistance from column 7, both via getFloat, which narrows the stored REAL.
        HealthSport entity = new HealthSport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // totalStepCount
            cursor.getFloat(offset + 6), // totalCalory
            cursor.getFloat(offset + 7) // totalDistance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthSport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setTotalStepCount(cursor.getInt(offset + 5));
        entity.setTotalCalory(cursor.getFloat(offset + 6));
        entity.setTotalDistance(cursor.getFloat(offset + 7));
     }
    
    /**
     * Sets the entity's id to SQLite's rowId and returns it as the key; for an INTEGER PRIMARY KEY
     * the rowId equals _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(HealthSport entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthSport entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity. False means it has no id yet.
     */
    @Override
    public boolean hasKey(HealthSport entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
