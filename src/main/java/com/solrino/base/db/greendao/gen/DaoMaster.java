/*
 * Sets up the SQLite schema for four entity tables at schema version 6. The static helpers create
 * or drop every table through each DAO's own static methods. The constructor registers the four
 * DAO classes so the greenDAO base class builds a config for each, and newSession hands those
 * configs to a DaoSession. OpenHelper creates the tables the first time a database file is opened.
 * DatabaseUpgradeHelper handles any version change by dropping every table and recreating it, so
 * all stored rows are lost. openSession chains the steps: helper, then writable database, then
 * master, then session.
 */
package com.solrino.base.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the helpers. Raising it makes DatabaseUpgradeHelper drop and
     * recreate every table the next time the database opens.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, each DAO adds IF NOT EXISTS, so tables that already exist are
        // left untouched instead of causing an error.
        DataAnalyticsDBDao.createTable(db, ifNotExists);
        DataKneadFaceDao.createTable(db, ifNotExists);
        DataLogcenterDBDao.createTable(db, ifNotExists);
        DataLottieDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DataAnalyticsDBDao.dropTable(db, ifExists);
        DataKneadFaceDao.dropTable(db, ifExists);
        DataLogcenterDBDao.dropTable(db, ifExists);
        DataLottieDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DatabaseUpgradeHelper}.
     */
    public static DaoSession openSession(android.content.Context context, String name) {
        // Calling getWritableDb runs onCreate for a new file, or onUpgrade when the stored version
        // differs from SCHEMA_VERSION.
        Database db = new DatabaseUpgradeHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds a DaoConfig to daoConfigMap, keyed by DAO class. DaoSession
        // looks these up by class, so a DAO left out here would have no config there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataAnalyticsDBDao.class);
        registerDaoClass(DataKneadFaceDao.class);
        registerDaoClass(DataLogcenterDBDao.class);
        registerDaoClass(DataLottieDao.class);
    }

    public DaoSession newSession() {
        // With a Session identity scope, rows loaded by key within one session come back as the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 添加表，或者字段后：
     * 1.数据库版本升级数字SCHEMA_VERSION+1
     * 2.增加的DAO类需要注册
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Subclasses must supply onUpgrade. Both constructors pin the helper to SCHEMA_VERSION.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only when the file has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DatabaseUpgradeHelper extends OpenHelper {
        public DatabaseUpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a missing table from aborting the drop. onCreate then rebuilds all
            // tables empty. For example, going from version 5 to 6 discards every stored row.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
