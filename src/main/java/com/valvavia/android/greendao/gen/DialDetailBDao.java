/*
 * Maps DialDetailB objects to rows of the DIAL_DETAIL_B table for greenDAO's AbstractDao, which
 * calls these hooks on insert, load and update. Several parts follow one column sequence (dbId,
 * id, customId, type, picUrl, fileUrl, bgUrl): the Properties ordinals, the createTable column
 * order, the bindValues indices and the readEntity offsets. A column change must therefore touch
 * each of them. The nullable dbId stays null until an insert stores the SQLite row id in it.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.model.bean.DialDetailB;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "DIAL_DETAIL_B".
*/
public class DialDetailBDao extends AbstractDao<DialDetailB, Long> {

    public static final String TABLENAME = "DIAL_DETAIL_B";

    /**
     * Properties of entity DialDetailB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property. It is a boxed Long so an unsaved entity can have no key, and its
         * column is DB_ID rather than the "_id" used by the other tables here.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "DB_ID");
        /**
         * int properties map to NOT NULL columns, so they are always bound and are read without a
         * null check.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property CustomId = new Property(2, int.class, "customId", false, "CUSTOM_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * String properties map to nullable TEXT columns and are bound only when non-null.
         */
        public final static Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property BgUrl = new Property(6, String.class, "bgUrl", false, "BG_URL");
    }


    public DialDetailBDao(DaoConfig config) {
        super(config);
    }
    
    public DialDetailBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite rejects the statement if DIAL_DETAIL_B already exists.
        // With true it leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAL_DETAIL_B\" (" + //
                "\"DB_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"CUSTOM_ID\" INTEGER NOT NULL ," + // 2: customId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PIC_URL\" TEXT," + // 4: picUrl
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"BG_URL\" TEXT);"); // 6: bgUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAL_DETAIL_B\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DialDetailB entity) {
        // The statement can be reused across entities, so bindings are cleared first. Any index
        // skipped below then holds NULL instead of an earlier entity's value.
        stmt.clearBindings();
 
        // Indices are ordinal + 1 because SQLite counts parameters from 1, so picUrl (ordinal 4)
        // binds at 5. A null dbId leaves index 1 NULL, and SQLite then assigns the next row id on
        // insert.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCustomId());
        stmt.bindLong(4, entity.getType());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
 
        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            stmt.bindString(7, bgUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DialDetailB entity) {
        // Same bindings for a raw Android SQLiteStatement. Both overloads must stay identical so
        // every insert path writes the same row.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCustomId());
        stmt.bindLong(4, entity.getType());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
 
        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            stmt.bindString(7, bgUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key is returned as null, not as getLong's value for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DialDetailB readEntity(Cursor cursor, int offset) {
        // Reads from offset onward so the entity can come from a joined cursor. With offset 3,
        // dbId is column 3 and bgUrl is column 9.
        DialDetailB entity = new DialDetailB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // customId
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bgUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DialDetailB entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCustomId(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DialDetailB entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes hasKey true, so later updates
        // and deletes address that row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DialDetailB entity) {
        // A null entity yields a null key, while hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DialDetailB entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
