/*
 * Stores MedalData entities in the MEDAL_DATA table through greenDAO's AbstractDao. The key is a
 * primitive long with no AUTOINCREMENT, so every insert binds the entity's own id and a key is
 * never read as null. Each row also holds an achieved flag stored as 0 or 1, an achievement time
 * and four int values. Properties, both bindValues overloads and both readEntity methods share the
 * same seven-column order.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.ui.mine.bean.MedalData;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "MEDAL_DATA".
*/
public class MedalDataDao extends AbstractDao<MedalData, Long> {

    public static final String TABLENAME = "MEDAL_DATA";

    /**
     * Properties of entity MedalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key type is long.class rather than Long.class, so the id can never be null, and no
         * code path here checks it for null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Achieve = new Property(1, boolean.class, "achieve", false, "ACHIEVE");
        public final static Property MedalAchieveTime = new Property(2, long.class, "medalAchieveTime", false, "MEDAL_ACHIEVE_TIME");
        public final static Property MedleAchieveRes = new Property(3, int.class, "medleAchieveRes", false, "MEDLE_ACHIEVE_RES");
        public final static Property MedleUnachieveRes = new Property(4, int.class, "medleUnachieveRes", false, "MEDLE_UNACHIEVE_RES");
        public final static Property MedalTitle = new Property(5, int.class, "medalTitle", false, "MEDAL_TITLE");
        public final static Property MedalTips = new Property(6, int.class, "medalTips", false, "MEDAL_TIPS");
    }


    public MedalDataDao(DaoConfig config) {
        super(config);
    }
    
    public MedalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY KEY NOT NULL without AUTOINCREMENT means the id is whatever bindValues supplies.
        // Inserting an id that is already in the table breaks the primary-key constraint, and a
        // plain insert fails.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDAL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ACHIEVE\" INTEGER NOT NULL ," + // 1: achieve
                "\"MEDAL_ACHIEVE_TIME\" INTEGER NOT NULL ," + // 2: medalAchieveTime
                "\"MEDLE_ACHIEVE_RES\" INTEGER NOT NULL ," + // 3: medleAchieveRes
                "\"MEDLE_UNACHIEVE_RES\" INTEGER NOT NULL ," + // 4: medleUnachieveRes
                "\"MEDAL_TITLE\" INTEGER NOT NULL ," + // 5: medalTitle
                "\"MEDAL_TIPS\" INTEGER NOT NULL );"); // 6: medalTips
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedalData entity) {
        // Resets parameters before binding so no value from a previous entity remains.
        stmt.clearBindings();
        // The id is always bound, so SQLite stores the given value and never picks the key itself
        // on insert.
        stmt.bindLong(1, entity.getId());
        // true is written as 1 and false as 0.
        stmt.bindLong(2, entity.isAchieve() ? 1L: 0L);
        stmt.bindLong(3, entity.getMedalAchieveTime());
        stmt.bindLong(4, entity.getMedleAchieveRes());
        stmt.bindLong(5, entity.getMedleUnachieveRes());
        stmt.bindLong(6, entity.getMedalTitle());
        stmt.bindLong(7, entity.getMedalTips());
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must write the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MedalData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.isAchieve() ? 1L: 0L);
        stmt.bindLong(3, entity.getMedalAchieveTime());
        stmt.bindLong(4, entity.getMedleAchieveRes());
        stmt.bindLong(5, entity.getMedleUnachieveRes());
        stmt.bindLong(6, entity.getMedalTitle());
        stmt.bindLong(7, entity.getMedalTips());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MedalData readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 restores the achieved flag, so any non-zero value reads as true.
        MedalData entity = new MedalData( //
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // achieve
            cursor.getLong(offset + 2), // medalAchieveTime
            cursor.getInt(offset + 3), // medleAchieveRes
            cursor.getInt(offset + 4), // medleUnachieveRes
            cursor.getInt(offset + 5), // medalTitle
            cursor.getInt(offset + 6) // medalTips
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MedalData entity, int offset) {
        // Updates an existing instance in place, including its id, from the row at offset.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAchieve(cursor.getShort(offset + 1) != 0);
        entity.setMedalAchieveTime(cursor.getLong(offset + 2));
        entity.setMedleAchieveRes(cursor.getInt(offset + 3));
        entity.setMedleUnachieveRes(cursor.getInt(offset + 4));
        entity.setMedalTitle(cursor.getInt(offset + 5));
        entity.setMedalTips(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MedalData entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it aliases the row id, so rowId equals the id that
        // was bound. For an entity with id 7, rowId is 7, and setting it again leaves the entity
        // unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MedalData entity) {
        if(entity != null) {
            // The primitive id is boxed into the Long key. Only a null entity gives null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedalData entity) {
        // Throws on every call, whatever the entity, because a primitive key cannot be null.
        // Callers therefore have to choose between insert and update themselves instead of relying
        // on a key check.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the setter-based readEntity to change existing instances.
        return true;
    }
    
}
