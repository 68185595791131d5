/*
 * Maps CacheEvent objects to rows of DATA_ANALYTICS_DB for greenDAO: createTable and dropTable
 * manage the schema, the bindValues methods write an entity into an insert or update statement,
 * and the readEntity methods build or refill an entity from a cursor. All of them share one column
 * order, _id, DATA, TIME, matching the Properties ordinals 0 to 2. A null id is left unbound so
 * SQLite assigns one, which updateKeyAfterInsert then stores back on the entity.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.analytics.data.CacheEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * CacheEvent 对应表 (待上报统计事件) 的操作类
 */
public class DataAnalyticsDBDao extends AbstractDao<CacheEvent, Long> {

    public static final String TABLENAME = "DATA_ANALYTICS_DB";

    /**
     * Properties of entity CacheEvent, in column order.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position after the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        /**
         * Primitive long, so TIME is NOT NULL and is read without a null check.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public DataAnalyticsDBDao(DaoConfig config) {
        super(config);
    }

    public DataAnalyticsDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_ANALYTICS_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_ANALYTICS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEvent entity) {
        // Statements are reused, so old bindings are cleared first; a null id or data then stays
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal.
            stmt.bindLong(1, id);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEvent entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheEvent readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; with offset 2, id is column 2,
        // data column 3 and time column 4.
        return new CacheEvent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, CacheEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CacheEvent entity, long rowId) {
        // rowId is the SQLite row id, which for an INTEGER PRIMARY KEY column is the _id value
        // itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheEvent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheEvent entity) {
        // True once an id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
