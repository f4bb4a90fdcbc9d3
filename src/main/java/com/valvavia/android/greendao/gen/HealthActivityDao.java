/*
 * Maps HealthActivity objects to rows of the HEALTH_ACTIVITY SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads and updates rows. On writes, one of
 * the two bindValues overloads fills statement parameters 1 to 7 in column order. On reads,
 * readEntity takes the same seven columns from a cursor, starting at an offset the caller gives.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the entity. Property
 * ordinals, CREATE TABLE column order, bind indices minus one and cursor offsets all describe one
 * layout, so adding or moving a column means editing every one of them together.
 */
package com.valvavia.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valvavia.android.greendao.bean.HealthActivity;

// THIS CODE IS WRITTEN IN GREENDAO'S GENERATED STYLE.
/** 
 * DAO for table "HEALTH_ACTIVITY".
*/
public class HealthActivityDao extends AbstractDao<HealthActivity, Long> {

    /**
     * Kept apart from the quoted table name in createTable and dropTable, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "HEALTH_ACTIVITY";

    /**
     * Properties of entity HealthActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and the bind index minus one; true marks this
         * property as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        /**
         * A Java float stored in a REAL column: bindValues widens it with bindDouble and
         * readEntity narrows it back with getFloat.
         */
        public final static Property Distance = new Property(6, float.class, "distance", false, "DISTANCE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public HealthActivityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the superclass, for DAOs created through a session.
     */
    public HealthActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling it again on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"DISTANCE\" REAL NOT NULL );"); // 6: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthActivity entity) {
        // Clearing first resets every parameter to NULL, so a reused statement cannot carry the
        // previous entity's id into a row whose id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next AUTOINCREMENT value
        // to _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getType());
        stmt.bindDouble(7, entity.getDistance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthActivity entity) {
        // Binds exactly as the DatabaseStatement overload above, but on a raw Android
        // SQLiteStatement; both overloads must change in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getType());
        stmt.bindDouble(7, entity.getDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null, not 0, when _id is NULL, so a missing key stays distinguishable.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthActivity readEntity(Cursor cursor, int offset) {
        // Reads columns in schema order from offset onward; with offset 3, for example, id comes
        // from column 3 and distance from column 9.
        HealthActivity entity = new HealthActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // type
            cursor.getFloat(offset + 6) // distance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthActivity entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDistance(cursor.getFloat(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HealthActivity entity, long rowId) {
        // The insert's row id equals _id because an INTEGER PRIMARY KEY column stands for SQLite's
        // rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthActivity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthActivity entity) {
        // greenDAO's save uses this check to choose between updating an existing row and inserting
        // a new one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true: every entity of this DAO is declared updateable, with no condition per
        // entity.
        return true;
    }
    
}
