/*
 * Maps HealthBloodItem objects to rows of the HEALTH_BLOOD_ITEM table, with 10 columns, for
 * greenDAO's AbstractDao. Apart from the nullable auto-increment _id, every column is a NOT NULL
 * integer fed from a primitive field. On writes, bindValues fills parameters 1 to 10 in schema
 * order. On reads, readEntity takes the same columns from a cursor offset. Property ordinals,
 * column order, bind indices minus one and cursor offsets must stay aligned when the schema
 * changes. After insert, the generated id is written back into the entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthBloodItem;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_BLOOD_ITEM".
*/
public class HealthBloodItemDao extends AbstractDao<HealthBloodItem, Long> {

    /**
     * Repeated as a literal inside createTable and dropTable, so a rename has to touch those
     * strings too.
     */
    public static final String TABLENAME = "HEALTH_BLOOD_ITEM";

    /**
     * Properties of entity HealthBloodItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key's position in cursor and statement; true marks it as the primary
         * key in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        /**
         * HOUR and MINUTE extend the year/month/day columns; like the rest, their ordinal is the
         * cursor offset used by readEntity.
         */
        public final static Property Hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(6, int.class, "minute", false, "MINUTE");
        public final static Property FzValue = new Property(7, int.class, "fzValue", false, "FZ_VALUE");
        public final static Property SsValue = new Property(8, int.class, "ssValue", false, "SS_VALUE");
        public final static Property OxygenValue = new Property(9, int.class, "oxygenValue", false, "OXYGEN_VALUE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public HealthBloodItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the superclass, for DAOs created through a session.
     */
    public HealthBloodItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL is CREATE TABLE IF NOT EXISTS, so a second call on an
        // existing table is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_BLOOD_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 6: minute
                "\"FZ_VALUE\" INTEGER NOT NULL ," + // 7: fzValue
                "\"SS_VALUE\" INTEGER NOT NULL ," + // 8: ssValue
                "\"OXYGEN_VALUE\" INTEGER NOT NULL );"); // 9: oxygenValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_BLOOD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthBloodItem entity) {
        // Resetting all parameters to NULL first means a null id on this entity is not replaced by
        // the id of the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL on a null id lets SQLite assign the next AUTOINCREMENT _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinute());
        // Parameter index is column ordinal plus one, so FZ_VALUE (ordinal 7) takes parameter 8;
        // the int values widen to long for bindLong.
        stmt.bindLong(8, entity.getFzValue());
        stmt.bindLong(9, entity.getSsValue());
        stmt.bindLong(10, entity.getOxygenValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthBloodItem entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep
        // the two identical.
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
        stmt.bindLong(8, entity.getFzValue());
        stmt.bindLong(9, entity.getSsValue());
        stmt.bindLong(10, entity.getOxygenValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, so an absent key never reads as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthBloodItem readEntity(Cursor cursor, int offset) {
        // Reads from offset onward in schema order; with offset 4, for example, id comes from
        // column 4 and oxygenValue from column 13.
        HealthBloodItem entity = new HealthBloodItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // hour
            cursor.getInt(offset + 6), // minute
            cursor.getInt(offset + 7), // fzValue
            cursor.getInt(offset + 8), // ssValue
            cursor.getInt(offset + 9) // oxygenValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthBloodItem entity, int offset) {
        // Refreshes an existing instance in place from the same columns as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinute(cursor.getInt(offset + 6));
        entity.setFzValue(cursor.getInt(offset + 7));
        entity.setSsValue(cursor.getInt(offset + 8));
        entity.setOxygenValue(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthBloodItem entity, long rowId) {
        // The insert row id is the _id value, because an INTEGER PRIMARY KEY column stands for
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthBloodItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthBloodItem entity) {
        // greenDAO's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true: entities of this DAO are declared updateable unconditionally.
        return true;
    }
    
}
