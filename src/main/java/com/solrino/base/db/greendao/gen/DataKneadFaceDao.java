/*
 * Maps DataKneadFace records to the DATA_KNEAD_FACE table for greenDAO. Seven columns keep one
 * fixed order everywhere: the Properties ordinals, the CREATE TABLE statement, bind indexes
 * (ordinal plus one) and cursor positions (start offset plus ordinal), so adding or moving a
 * column means changing all of them together. Only _id and NAME may be NULL; the five number
 * columns are primitive, NOT NULL and always bound. An insert without an id gets one from SQLite,
 * which updateKeyAfterInsert writes back.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.base.bean.data.DataKneadFace;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DataKneadFace 对应表 (捏脸资源的本地缓存记录) 的操作类
 */
public class DataKneadFaceDao extends AbstractDao<DataKneadFace, Long> {

    public static final String TABLENAME = "DATA_KNEAD_FACE";

    /**
     * Properties of entity DataKneadFace, in column order.
     */
    public static class Properties {
        /**
         * Boxed Long so a new entity can carry a null id before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class and int.class mark primitive fields; DatabaseMigrator fills a missing
         * primitive column with 0 when this table is rebuilt.
         */
        public final static Property UpdateTime = new Property(1, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AndroidVersion = new Property(2, long.class, "androidVersion", false, "ANDROID_VERSION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SupportGender = new Property(4, int.class, "supportGender", false, "SUPPORT_GENDER");
        public final static Property SupportMinEngineVersion = new Property(5, int.class, "supportMinEngineVersion", false, "SUPPORT_MIN_ENGINE_VERSION");
        public final static Property LocalResType = new Property(6, int.class, "localResType", false, "LOCAL_RES_TYPE");
    }

    public DataKneadFaceDao(DaoConfig config) {
        super(config);
    }

    public DataKneadFaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each NOT NULL column here matches a primitive property, which readEntity reads without a
        // null check.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_KNEAD_FACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPDATE_TIME\" INTEGER NOT NULL," + // 1: updateTime
                "\"ANDROID_VERSION\" INTEGER NOT NULL," + // 2: androidVersion
                "\"NAME\" TEXT," + // 3: name
                "\"SUPPORT_GENDER\" INTEGER NOT NULL," + // 4: supportGender
                "\"SUPPORT_MIN_ENGINE_VERSION\" INTEGER NOT NULL," + // 5: supportMinEngineVersion
                "\"LOCAL_RES_TYPE\" INTEGER NOT NULL );"); // 6: localResType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of making execSQL
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_KNEAD_FACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataKneadFace entity) {
        // Cleared first because the statement is reused; an unbound slot (null id or name) then
        // stays NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUpdateTime());
        stmt.bindLong(3, entity.getAndroidVersion());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // int values are widened to long for binding; SQLite stores both as INTEGER.
        stmt.bindLong(5, entity.getSupportGender());
        stmt.bindLong(6, entity.getSupportMinEngineVersion());
        stmt.bindLong(7, entity.getLocalResType());
    }

    /**
     * Same bindings as the method above, for the framework's SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataKneadFace entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUpdateTime());
        stmt.bindLong(3, entity.getAndroidVersion());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSupportGender());
        stmt.bindLong(6, entity.getSupportMinEngineVersion());
        stmt.bindLong(7, entity.getLocalResType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataKneadFace readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow the columns: with offset 0, column 3 is name and
        // column 6 is localResType.
        return new DataKneadFace(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6)
        );
    }

    /**
     * Refills an existing entity in place from the same column layout instead of creating a new
     * object.
     */
    @Override
    public void readEntity(Cursor cursor, DataKneadFace entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.getLong(offset + 1));
        entity.setAndroidVersion(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupportGender(cursor.getInt(offset + 4));
        entity.setSupportMinEngineVersion(cursor.getInt(offset + 5));
        entity.setLocalResType(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataKneadFace entity, long rowId) {
        // SQLite's row id equals _id here because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataKneadFace entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataKneadFace entity) {
        // False while the id is null, as for a new entity before insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
