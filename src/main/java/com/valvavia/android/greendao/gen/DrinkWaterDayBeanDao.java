/*
 * Maps DrinkWaterDayBean objects to DRINK_WATER_DAY_BEAN rows for greenDAO's AbstractDao, which
 * calls these hooks on insert, load and update. The six columns keep one order (id, data, year,
 * month, day, total) across the Properties ordinals, createTable, the 1-based bindValues indices
 * and the readEntity offsets, so a column change must touch each. Only the "_id" key is nullable.
 * An insert fills it from the SQLite row id through updateKeyAfterInsert.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.ui.device.bean.DrinkWaterDayBean;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "DRINK_WATER_DAY_BEAN".
*/
public class DrinkWaterDayBeanDao extends AbstractDao<DrinkWaterDayBean, Long> {

    public static final String TABLENAME = "DRINK_WATER_DAY_BEAN";

    /**
     * Properties of entity DrinkWaterDayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key as a boxed Long, mapped to the "_id" column. Null means the entity has not
         * been inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the int columns after it, DATA is a Java long, so it is bound with bindLong and
         * read back with getLong to keep all 64 bits.
         */
        public final static Property Data = new Property(1, long.class, "data", false, "DATA");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Total = new Property(5, int.class, "total", false, "TOTAL");
    }


    public DrinkWaterDayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DrinkWaterDayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key column is NOT NULL, so an entity always writes all six values and
        // readEntity needs no null checks past the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_WATER_DAY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" INTEGER NOT NULL ," + // 1: data
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"TOTAL\" INTEGER NOT NULL );"); // 5: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_WATER_DAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkWaterDayBean entity) {
        // Clearing first matters when the statement is reused. With a null id, index 1 stays NULL
        // and SQLite picks the next row id instead of reusing an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indices are ordinal + 1, so year (ordinal 2) binds at 3 and total (ordinal 5) binds at
        // 6.
        stmt.bindLong(2, entity.getData());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getTotal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkWaterDayBean entity) {
        // Same bindings for a raw Android SQLiteStatement. Both overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DrinkWaterDayBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward for joined cursors. With offset 2, id is column 2
        // and total is column 7.
        DrinkWaterDayBean entity = new DrinkWaterDayBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // data
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5) // total
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DrinkWaterDayBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DrinkWaterDayBean entity, long rowId) {
        // Writes the SQLite row id back so the entity now has a key and later updates and deletes
        // target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DrinkWaterDayBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrinkWaterDayBean entity) {
        // Requires a non-null entity, unlike getKey. Returns true once an insert has stored a row
        // id or a key was set by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
