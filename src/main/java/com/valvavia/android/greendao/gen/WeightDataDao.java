/*
 * Maps WeightData objects to rows of the WEIGHT_DATA table for greenDAO's AbstractDao, keyed by a
 * Long in the _id column. Properties fixes each field's column position, and createTable lays out
 * the columns in the same order. The bind and read methods rely on that order: column n of the
 * table is statement parameter n+1 and cursor column offset+n. On insert a null id is left unbound
 * so SQLite picks the key, and updateKeyAfterInsert then copies the new row id back into the
 * entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.ui.main.bean.WeightData;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "WEIGHT_DATA".
*/
public class WeightDataDao extends AbstractDao<WeightData, Long> {

    public static final String TABLENAME = "WEIGHT_DATA";

    /**
     * Properties of entity WeightData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity and bindValues also use;
         * changing one of them without the others misreads rows.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, long.class, "data", false, "DATA");
        public final static Property Weight = new Property(2, float.class, "weight", false, "WEIGHT");
        public final static Property WeightLb = new Property(3, float.class, "weightLb", false, "WEIGHT_LB");
    }


    public WeightDataDao(DaoConfig config) {
        super(config);
    }
    
    public WeightDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" INTEGER NOT NULL ," + // 1: data
                "\"WEIGHT\" REAL NOT NULL ," + // 2: weight
                "\"WEIGHT_LB\" REAL NOT NULL );"); // 3: weightLb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightData entity) {
        // The statement may be reused across inserts; clearing first sets every parameter to NULL,
        // so when this entity has no id, an id bound for an earlier entity is not carried over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData());
        // Float weights are widened to double for the REAL column, and getFloat narrows them again
        // on reading.
        stmt.bindDouble(3, entity.getWeight());
        stmt.bindDouble(4, entity.getWeightLb());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getData());
        stmt.bindDouble(3, entity.getWeight());
        stmt.bindDouble(4, entity.getWeightLb());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor, 0 for a plain query; with
        // offset 4 the key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeightData readEntity(Cursor cursor, int offset) {
        // Only the id is checked for SQL NULL: the other three columns are NOT NULL, so they are
        // read directly.
        WeightData entity = new WeightData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // data
            cursor.getFloat(offset + 2), // weight
            cursor.getFloat(offset + 3) // weightLb
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeightData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.getLong(offset + 1));
        entity.setWeight(cursor.getFloat(offset + 2));
        entity.setWeightLb(cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WeightData entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes by
        // key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeightData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeightData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
