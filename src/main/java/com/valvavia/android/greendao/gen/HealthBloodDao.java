/*
 * Maps HealthBlood objects to rows of the HEALTH_BLOOD table, with 17 columns, for greenDAO's
 * AbstractDao. On writes, bindValues fills statement parameters 1 to 17 in schema order. On reads,
 * readEntity takes the same columns from a cursor starting at a given offset. Three columns
 * (MAX_BLOOD, MIN_BLOOD, AVG_BLOOD) are nullable TEXT. Both write and read paths treat them
 * specially: a null field leaves its parameter unbound, and a NULL column comes back as null.
 * Every other column is a NOT NULL integer taken from a primitive field. The generated row id is
 * copied into the entity after insert.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthBlood;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_BLOOD".
*/
public class HealthBloodDao extends AbstractDao<HealthBlood, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, which do not read
     * this constant.
     */
    public static final String TABLENAME = "HEALTH_BLOOD";

    /**
     * Properties of entity HealthBlood.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset and bind index minus one for the key; true flags it as
         * the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Named "data" with column DATA, unlike the "date" field of the sibling DAOs; queries must
         * use this exact name.
         */
        public final static Property Data = new Property(1, long.class, "data", false, "DATA");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        /**
         * String-typed and so nullable: unlike the int properties, its column has no NOT NULL
         * constraint.
         */
        public final static Property MaxBlood = new Property(5, String.class, "maxBlood", false, "MAX_BLOOD");
        public final static Property MinBlood = new Property(6, String.class, "minBlood", false, "MIN_BLOOD");
        public final static Property AvgBlood = new Property(7, String.class, "avgBlood", false, "AVG_BLOOD");
        /**
         * Ordinals 8 to 16 are all int properties in NOT NULL INTEGER columns; their order here is
         * the column order used by every bind and read below.
         */
        public final static Property MaxBloodFz = new Property(8, int.class, "maxBloodFz", false, "MAX_BLOOD_FZ");
        public final static Property MinBloodFz = new Property(9, int.class, "minBloodFz", false, "MIN_BLOOD_FZ");
        public final static Property MaxBloodSs = new Property(10, int.class, "maxBloodSs", false, "MAX_BLOOD_SS");
        public final static Property MinBloodSs = new Property(11, int.class, "minBloodSs", false, "MIN_BLOOD_SS");
        public final static Property MaxOxygen = new Property(12, int.class, "maxOxygen", false, "MAX_OXYGEN");
        public final static Property MinOxygen = new Property(13, int.class, "minOxygen", false, "MIN_OXYGEN");
        public final static Property AvgBloodSs = new Property(14, int.class, "avgBloodSs", false, "AVG_BLOOD_SS");
        public final static Property AvgBloodFz = new Property(15, int.class, "avgBloodFz", false, "AVG_BLOOD_FZ");
        public final static Property AvgOxygen = new Property(16, int.class, "avgOxygen", false, "AVG_OXYGEN");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public HealthBloodDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the superclass, for DAOs created through a session.
     */
    public HealthBloodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS, so creating a table
        // that already exists is skipped rather than raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_BLOOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" INTEGER NOT NULL ," + // 1: data
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"MAX_BLOOD\" TEXT," + // 5: maxBlood
                "\"MIN_BLOOD\" TEXT," + // 6: minBlood
                "\"AVG_BLOOD\" TEXT," + // 7: avgBlood
                "\"MAX_BLOOD_FZ\" INTEGER NOT NULL ," + // 8: maxBloodFz
                "\"MIN_BLOOD_FZ\" INTEGER NOT NULL ," + // 9: minBloodFz
                "\"MAX_BLOOD_SS\" INTEGER NOT NULL ," + // 10: maxBloodSs
                "\"MIN_BLOOD_SS\" INTEGER NOT NULL ," + // 11: minBloodSs
                "\"MAX_OXYGEN\" INTEGER NOT NULL ," + // 12: maxOxygen
                "\"MIN_OXYGEN\" INTEGER NOT NULL ," + // 13: minOxygen
                "\"AVG_BLOOD_SS\" INTEGER NOT NULL ," + // 14: avgBloodSs
                "\"AVG_BLOOD_FZ\" INTEGER NOT NULL ," + // 15: avgBloodFz
                "\"AVG_OXYGEN\" INTEGER NOT NULL );"); // 16: avgOxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_BLOOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthBlood entity) {
        // Resets all 17 parameters to NULL, so values skipped below cannot leak in from the entity
        // bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh AUTOINCREMENT _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
 
        String maxBlood = entity.getMaxBlood();
        // Skipping null strings relies on the clearBindings call above to leave parameters 6 to 8
        // NULL, which their TEXT columns accept.
        if (maxBlood != null) {
            stmt.bindString(6, maxBlood);
        }
 
        String minBlood = entity.getMinBlood();
        if (minBlood != null) {
            stmt.bindString(7, minBlood);
        }
 
        String avgBlood = entity.getAvgBlood();
        if (avgBlood != null) {
            stmt.bindString(8, avgBlood);
        }
        // The int fields widen to long for bindLong; parameter n goes to column ordinal n minus 1,
        // so here MAX_BLOOD_FZ (ordinal 8) takes parameter 9.
        stmt.bindLong(9, entity.getMaxBloodFz());
        stmt.bindLong(10, entity.getMinBloodFz());
        stmt.bindLong(11, entity.getMaxBloodSs());
        stmt.bindLong(12, entity.getMinBloodSs());
        stmt.bindLong(13, entity.getMaxOxygen());
        stmt.bindLong(14, entity.getMinOxygen());
        stmt.bindLong(15, entity.getAvgBloodSs());
        stmt.bindLong(16, entity.getAvgBloodFz());
        stmt.bindLong(17, entity.getAvgOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthBlood entity) {
        // Same logic as the DatabaseStatement overload, on a raw Android SQLiteStatement; any
        // column change must be mirrored in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
 
        String maxBlood = entity.getMaxBlood();
        if (maxBlood != null) {
            stmt.bindString(6, maxBlood);
        }
 
        String minBlood = entity.getMinBlood();
        if (minBlood != null) {
            stmt.bindString(7, minBlood);
        }
 
        String avgBlood = entity.getAvgBlood();
        if (avgBlood != null) {
            stmt.bindString(8, avgBlood);
        }
        stmt.bindLong(9, entity.getMaxBloodFz());
        stmt.bindLong(10, entity.getMinBloodFz());
        stmt.bindLong(11, entity.getMaxBloodSs());
        stmt.bindLong(12, entity.getMinBloodSs());
        stmt.bindLong(13, entity.getMaxOxygen());
        stmt.bindLong(14, entity.getMinOxygen());
        stmt.bindLong(15, entity.getAvgBloodSs());
        stmt.bindLong(16, entity.getAvgBloodFz());
        stmt.bindLong(17, entity.getAvgOxygen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthBlood readEntity(Cursor cursor, int offset) {
        // Reads schema columns from offset onward; with offset 0, avgOxygen comes from column 16,
        // and with offset 2 it comes from column 18.
        HealthBlood entity = new HealthBlood( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // data
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // maxBlood
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // minBlood
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avgBlood
            cursor.getInt(offset + 8), // maxBloodFz
            cursor.getInt(offset + 9), // minBloodFz
            cursor.getInt(offset + 10), // maxBloodSs
            cursor.getInt(offset + 11), // minBloodSs
            cursor.getInt(offset + 12), // maxOxygen
            cursor.getInt(offset + 13), // minOxygen
            cursor.getInt(offset + 14), // avgBloodSs
            cursor.getInt(offset + 15), // avgBloodFz
            cursor.getInt(offset + 16) // avgOxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthBlood entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, with the same null
        // handling for the three text fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setMaxBlood(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMinBlood(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvgBlood(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxBloodFz(cursor.getInt(offset + 8));
        entity.setMinBloodFz(cursor.getInt(offset + 9));
        entity.setMaxBloodSs(cursor.getInt(offset + 10));
        entity.setMinBloodSs(cursor.getInt(offset + 11));
        entity.setMaxOxygen(cursor.getInt(offset + 12));
        entity.setMinOxygen(cursor.getInt(offset + 13));
        entity.setAvgBloodSs(cursor.getInt(offset + 14));
        entity.setAvgBloodFz(cursor.getInt(offset + 15));
        entity.setAvgOxygen(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthBlood entity, long rowId) {
        // SQLite's insert row id is the _id value, since an INTEGER PRIMARY KEY column stands for
        // the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthBlood entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthBlood entity) {
        // greenDAO's save relies on this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true: entities of this DAO are declared updateable without any condition.
        return true;
    }
    
}
