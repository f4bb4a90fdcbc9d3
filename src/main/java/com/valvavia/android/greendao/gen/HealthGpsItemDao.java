/*
 * Maps HealthGpsItem objects to the HEALTH_GPS_ITEM table, whose only column is the auto-increment
 * _id. Binding, reading and key handling therefore touch just parameter 1 or cursor offset 0.
 * Inserting an entity with a null id creates a row holding only a new id, which
 * updateKeyAfterInsert then copies back into the entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthGpsItem;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_GPS_ITEM".
*/
public class HealthGpsItemDao extends AbstractDao<HealthGpsItem, Long> {

    /**
     * Also written literally in createTable and dropTable; a rename must update those strings as
     * well.
     */
    public static final String TABLENAME = "HEALTH_GPS_ITEM";

    /**
     * Properties of entity HealthGpsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The sole property: ordinal 0, marked as primary key by true, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public HealthGpsItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the superclass, for DAOs created through a session.
     */
    public HealthGpsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips creation when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_GPS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_GPS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthGpsItem entity) {
        // Resets parameter 1 to NULL so a reused statement does not keep the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthGpsItem entity) {
        // Same as the DatabaseStatement overload, on a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, so the key is never read as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthGpsItem readEntity(Cursor cursor, int offset) {
        // The single constructor argument comes from column offset, the id's position in the
        // cursor.
        HealthGpsItem entity = new HealthGpsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthGpsItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthGpsItem entity, long rowId) {
        // The row id from the insert equals _id, since _id is an INTEGER PRIMARY KEY and so stands
        // for the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthGpsItem entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthGpsItem entity) {
        // greenDAO's save picks update over insert when this is true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
