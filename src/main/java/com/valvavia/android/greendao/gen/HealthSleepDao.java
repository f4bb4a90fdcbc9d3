/*
 * Maps HealthSleep objects to rows of the HEALTH_SLEEP table for greenDAO's AbstractDao, which
 * calls these overrides when it writes and loads rows. createTable and dropTable manage the
 * schema, Properties ties each field to a column and ordinal, bindValues copies an entity into a
 * statement, and readEntity copies a cursor row back. All of them share one numbering: ordinal n
 * is statement slot n+1 and cursor column offset+n. Only id and remark may be null; the twelve
 * columns between them are primitives stored as NOT NULL integers.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthSleep;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_SLEEP".
*/
public class HealthSleepDao extends AbstractDao<HealthSleep, Long> {

    public static final String TABLENAME = "HEALTH_SLEEP";

    /**
     * Properties of entity HealthSleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) has to match the column's place in createTable and in both
         * the bind and read methods. True flags id as the key kept in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property SleepstartedTimeH = new Property(5, int.class, "sleepstartedTimeH", false, "SLEEPSTARTED_TIME_H");
        public final static Property SleepstartedTimeM = new Property(6, int.class, "sleepstartedTimeM", false, "SLEEPSTARTED_TIME_M");
        public final static Property SleepMinutes = new Property(7, int.class, "sleepMinutes", false, "SLEEP_MINUTES");
        public final static Property TotalSleepMinutes = new Property(8, int.class, "totalSleepMinutes", false, "TOTAL_SLEEP_MINUTES");
        public final static Property LightSleepMinutes = new Property(9, int.class, "lightSleepMinutes", false, "LIGHT_SLEEP_MINUTES");
        public final static Property DeepSleepMinutes = new Property(10, int.class, "deepSleepMinutes", false, "DEEP_SLEEP_MINUTES");
        public final static Property WakeMunutes = new Property(11, int.class, "wakeMunutes", false, "WAKE_MUNUTES");
        public final static Property EyeMinutes = new Property(12, int.class, "eyeMinutes", false, "EYE_MINUTES");
        /**
         * remark is the only String and has the last ordinal, 13, so it binds to slot 14 and is
         * read from offset+13. Its TEXT column allows NULL.
         */
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
    }


    public HealthSleepDao(DaoConfig config) {
        super(config);
    }
    
    public HealthSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which leaves an existing table untouched. False
        // makes SQLite fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SLEEP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"SLEEPSTARTED_TIME_H\" INTEGER NOT NULL ," + // 5: sleepstartedTimeH
                "\"SLEEPSTARTED_TIME_M\" INTEGER NOT NULL ," + // 6: sleepstartedTimeM
                "\"SLEEP_MINUTES\" INTEGER NOT NULL ," + // 7: sleepMinutes
                "\"TOTAL_SLEEP_MINUTES\" INTEGER NOT NULL ," + // 8: totalSleepMinutes
                "\"LIGHT_SLEEP_MINUTES\" INTEGER NOT NULL ," + // 9: lightSleepMinutes
                "\"DEEP_SLEEP_MINUTES\" INTEGER NOT NULL ," + // 10: deepSleepMinutes
                "\"WAKE_MUNUTES\" INTEGER NOT NULL ," + // 11: wakeMunutes
                "\"EYE_MINUTES\" INTEGER NOT NULL ," + // 12: eyeMinutes
                "\"REMARK\" TEXT);"); // 13: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op. When the table exists, every
        // stored sleep row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SLEEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSleep entity) {
        // Statements are reused between entities. Without this clear, a null id or null remark
        // would leave the previous entity's value bound; after clearing, an unbound slot is
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int and long values are all bound with bindLong, and slots 2 to 13 follow ordinals 1
        // to 12 with no gaps.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getSleepstartedTimeH());
        stmt.bindLong(7, entity.getSleepstartedTimeM());
        stmt.bindLong(8, entity.getSleepMinutes());
        stmt.bindLong(9, entity.getTotalSleepMinutes());
        stmt.bindLong(10, entity.getLightSleepMinutes());
        stmt.bindLong(11, entity.getDeepSleepMinutes());
        stmt.bindLong(12, entity.getWakeMunutes());
        stmt.bindLong(13, entity.getEyeMinutes());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. The base class may
     * take either path, so both must bind the same slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSleep entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getSleepstartedTimeH());
        stmt.bindLong(7, entity.getSleepstartedTimeM());
        stmt.bindLong(8, entity.getSleepMinutes());
        stmt.bindLong(9, entity.getTotalSleepMinutes());
        stmt.bindLong(10, entity.getLightSleepMinutes());
        stmt.bindLong(11, entity.getDeepSleepMinutes());
        stmt.bindLong(12, entity.getWakeMunutes());
        stmt.bindLong(13, entity.getEyeMinutes());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    /**
     * Returns the _id at the entity's first cursor column; when the columns start at index 4, the
     * key is column 4. A NULL _id gives null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthSleep readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+13. id and remark are the only
        // null-checked reads, matching the only nullable columns.
        HealthSleep entity = new HealthSleep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // sleepstartedTimeH
            cursor.getInt(offset + 6), // sleepstartedTimeM
            cursor.getInt(offset + 7), // sleepMinutes
            cursor.getInt(offset + 8), // totalSleepMinutes
            cursor.getInt(offset + 9), // lightSleepMinutes
            cursor.getInt(offset + 10), // deepSleepMinutes
            cursor.getInt(offset + 11), // wakeMunutes
            cursor.getInt(offset + 12), // eyeMinutes
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // remark
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place from the same columns, so every reference to that
     * object sees the reloaded values.
     */
    @Override
    public void readEntity(Cursor cursor, HealthSleep entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setSleepstartedTimeH(cursor.getInt(offset + 5));
        entity.setSleepstartedTimeM(cursor.getInt(offset + 6));
        entity.setSleepMinutes(cursor.getInt(offset + 7));
        entity.setTotalSleepMinutes(cursor.getInt(offset + 8));
        entity.setLightSleepMinutes(cursor.getInt(offset + 9));
        entity.setDeepSleepMinutes(cursor.getInt(offset + 10));
        entity.setWakeMunutes(cursor.getInt(offset + 11));
        entity.setEyeMinutes(cursor.getInt(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Copies SQLite's returned rowId, which equals the new _id, into the entity. For example,
     * rowId 7 gives the entity id 7 and is returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(HealthSleep entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity and an entity without an id both give null.
     */
    @Override
    public Long getKey(HealthSleep entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthSleep entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
