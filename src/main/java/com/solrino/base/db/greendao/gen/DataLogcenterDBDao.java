/*
 * Maps DataLogcenterDB records, an id plus one text value m, to the DATA_LOGCENTER_DB table for
 * greenDAO. Both columns are nullable: a null id lets SQLite assign the key at insert, which
 * updateKeyAfterInsert copies back, and a null m is stored as NULL because it is left unbound.
 * Properties ordinals, bind indexes minus one and cursor positions all follow the order _id, M.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.base.bean.dbdata.DataLogcenterDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DataLogcenterDB 对应表 (待上报日志) 的操作类
 */
public class DataLogcenterDBDao extends AbstractDao<DataLogcenterDB, Long> {

    public static final String TABLENAME = "DATA_LOGCENTER_DB";

    /**
     * Properties of entity DataLogcenterDB, in column order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1, so M is bind index 2 and cursor column offset + 1.
         */
        public final static Property M = new Property(1, String.class, "m", false, "M");
    }

    public DataLogcenterDBDao(DaoConfig config) {
        super(config);
    }

    public DataLogcenterDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // M has no NOT NULL constraint, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_LOGCENTER_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M\" TEXT );"); // 1: m
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_LOGCENTER_DB\"";
        // With ifExists false, dropping a missing table makes execSQL fail.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataLogcenterDB entity) {
        // Bindings persist on a reused statement until cleared, so without this a null m would
        // repeat the previous row's text.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String m = entity.getM();
        if (m != null) {
            stmt.bindString(2, m);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataLogcenterDB entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String m = entity.getM();
        if (m != null) {
            stmt.bindString(2, m);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataLogcenterDB readEntity(Cursor cursor, int offset) {
        // With offset 4, id comes from column 4 and m from column 5.
        return new DataLogcenterDB(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DataLogcenterDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setM(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataLogcenterDB entity, long rowId) {
        // For this INTEGER PRIMARY KEY, the SQLite row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataLogcenterDB entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataLogcenterDB entity) {
        // True once an id is set, for example after insert or when read from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
