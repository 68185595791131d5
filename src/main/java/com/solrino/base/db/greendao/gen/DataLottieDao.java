/*
 * Maps DataLottie objects to rows of DATA_LOTTIE. The Properties ordinals 0 to 4 fix the column
 * order, and createTable, bindValues and readEntity all follow that order. Statement parameters
 * use ordinal + 1, and cursor columns use offset + ordinal. The key is the autoincrement _id,
 * which is copied back into the entity after insert. LOTTIE_ID is UNIQUE, so the database rejects
 * a second row with the same lottieId.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.base.bean.dbdata.DataLottie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DataLottie 对应表的操作数据库的类
 */
public class DataLottieDao extends AbstractDao<DataLottie, Long> {

    public static final String TABLENAME = "DATA_LOTTIE";

    /**
     * Properties of entity DataLottie.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a nullable Long mapped to _id. A new entity with no id gets one on insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive long type matches the NOT NULL column, so lottieId and version are always
         * present.
         */
        public final static Property lottieId = new Property(1, long.class, "lottieId", false, "LOTTIE_ID");
        public final static Property jsonPath = new Property(2, String.class, "jsonPath", false, "JSON_PATH");
        public final static Property imagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property version = new Property(4, long.class, "version", false, "VERSION");
    }


    public DataLottieDao(DaoConfig config) {
        super(config);
    }

    public DataLottieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, AUTOINCREMENT means an id is not reused after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_LOTTIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOTTIE_ID\" INTEGER NOT NULL UNIQUE ," + // 1: lottieId
                "\"JSON_PATH\" TEXT," + // 2: jsonPath
                "\"IMAGE_PATH\" TEXT," + // 3: imagePath
                "\"VERSION\" INTEGER NOT NULL );"); // 4: version
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_LOTTIE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataLottie entity) {
        // The statement is reused between entities. Clearing first makes a skipped null field bind
        // as NULL. Without it, if the previous entity had jsonPath "a" and this one has null, slot
        // 3 would keep "a".
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLottieId());

        String jsonPath = entity.getJsonPath();
        if (jsonPath != null) {
            stmt.bindString(3, jsonPath);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        stmt.bindLong(5, entity.getVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataLottie entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLottieId());

        String jsonPath = entity.getJsonPath();
        if (jsonPath != null) {
            stmt.bindString(3, jsonPath);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        stmt.bindLong(5, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a joined cursor place this entity's columns after other columns. The key
        // is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataLottie readEntity(Cursor cursor, int offset) {
        // The argument order must match the ordinals. Only the nullable columns are null-checked,
        // and columns 1 and 4 are read directly because they are NOT NULL.
        DataLottie entity = new DataLottie(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataLottie entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLottieId(cursor.getLong(offset + 1));
        entity.setJsonPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataLottie entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the rowid is the _id. Writing it back lets later updates and
        // the identity scope find this entity by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataLottie entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataLottie entity) {
        // False for an entity that has never been inserted, and true once updateKeyAfterInsert has
        // set its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write entities back by their key.
        return true;
    }

}
