/*
 * Stores MainMenuSet entities in the MAIN_MENU_SET table through greenDAO's AbstractDao. Each row
 * holds a nullable id, a boolean shown flag kept as an integer, a time value, a title resource
 * number and an order number. bindValues writes them in column order for inserts and updates.
 * readEntity reads them back from a cursor at a given offset. updateKeyAfterInsert copies the id
 * SQLite assigns back into the entity.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.ui.main.bean.MainMenuSet;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "MAIN_MENU_SET".
*/
public class MainMenuSetDao extends AbstractDao<MainMenuSet, Long> {

    public static final String TABLENAME = "MAIN_MENU_SET";

    /**
     * Properties of entity MainMenuSet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a nullable Long, so a fresh entity can be inserted without an id and get one from
         * SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Boolean in Java, stored as INTEGER because SQLite has no boolean column type.
         */
        public final static Property IsShow = new Property(1, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property TitleRes = new Property(3, int.class, "titleRes", false, "TITLE_RES");
        /**
         * ORDER is an SQL keyword; createTable quotes every column name, which is what lets this
         * one work as a column.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
    }


    public MainMenuSetDao(DaoConfig config) {
        super(config);
    }
    
    public MainMenuSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " makes a repeated createTable a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, the INTEGER PRIMARY KEY still aliases the row id, but SQLite may
        // reuse the id of a deleted row that held the largest id.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_MENU_SET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 1: isShow
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"TITLE_RES\" INTEGER NOT NULL ," + // 3: titleRes
                "\"ORDER\" INTEGER NOT NULL );"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_MENU_SET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainMenuSet entity) {
        // Resets all parameters to NULL, so an entity with a null id does not inherit the previous
        // entity's id at index 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(2, entity.getIsShow() ? 1L: 0L);
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getTitleRes());
        stmt.bindLong(5, entity.getOrder());
    }

    /**
     * Same binding for Android's SQLiteStatement; keep its indexes identical to the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainMenuSet entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsShow() ? 1L: 0L);
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getTitleRes());
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MainMenuSet readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 turns the stored integer back into a boolean, so any non-zero value
        // reads as true.
        MainMenuSet entity = new MainMenuSet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isShow
            cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3), // titleRes
            cursor.getInt(offset + 4) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MainMenuSet entity, int offset) {
        // Refreshes an existing instance field by field, with the same conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsShow(cursor.getShort(offset + 1) != 0);
        entity.setTime(cursor.getLong(offset + 2));
        entity.setTitleRes(cursor.getInt(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MainMenuSet entity, long rowId) {
        // Writes the id SQLite assigned into the entity, so later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MainMenuSet entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MainMenuSet entity) {
        // False for an entity that has not been inserted and has no id set. A null entity is not
        // accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are changed in place by the setter-based readEntity.
        return true;
    }
    
}
