/*
 * Maps ECGItemInfo objects to the ECGITEM_INFO table for greenDAO's AbstractDao. The table holds
 * only the autoincrement "_id" key. The work here is key handling: bind the id when present, read
 * it back null-safely, and copy the SQLite row id into the entity after insert.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.ECGItemInfo;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "ECGITEM_INFO".
*/
public class ECGItemInfoDao extends AbstractDao<ECGItemInfo, Long> {

    /**
     * Must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ECGITEM_INFO";

    /**
     * Properties of entity ECGItemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ECGItemInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ECGItemInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true an existing table is kept. With false, SQLite reports an error if
        // ECGITEM_INFO exists.
        db.execSQL("CREATE TABLE " + constraint + "\"ECGITEM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECGITEM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ECGItemInfo entity) {
        // Cleared first so a reused statement carries no earlier id. A null id then inserts NULL
        // and SQLite picks a new key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ECGItemInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL key is returned as null rather than as getLong's value
        // for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ECGItemInfo readEntity(Cursor cursor, int offset) {
        // offset lets the key be read from a joined cursor: offset 0 reads column 0, and offset 5
        // reads column 5.
        ECGItemInfo entity = new ECGItemInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ECGItemInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ECGItemInfo entity, long rowId) {
        // Stores the new row id so the in-memory entity and its row share a key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ECGItemInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ECGItemInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
