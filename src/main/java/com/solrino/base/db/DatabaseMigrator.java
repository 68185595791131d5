/*
 * Rebuilds each given DAO's table to match its current properties while keeping rows. A missing
 * table is just created; an existing one is copied to a temporary table, dropped and recreated
 * through the DAO's static table methods found by reflection, then refilled from the copy. Tables
 * are handled one by one in argument order, and a failing reflective call is only logged, so the
 * loop goes on.
 */
package com.solrino.base.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级时保留数据: 先把各表数据拷到临时表, 按新结构重建表, 再把两边都有的列拷回去.
 */
public class DatabaseMigrator {

    private static final String TAG = "DatabaseMigrator";

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            if (!tableExists(db, table)) {
                callTableMethod(daoClass, "createTable", db, true);
                continue;
            }
            // Clears a temp table left from an earlier run so the CREATE ... AS SELECT below
            // cannot collide with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // The copy must exist before dropTable runs, since it is then the only place the old
            // rows survive.
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
            List<String> oldColumns = columns(db, temp);
            List<String> kept = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // Example: old columns _id and DATA, new properties _id, DATA and TIME (long) give
            // INSERT INTO the table ("_id","DATA","TIME") SELECT "_id","DATA",0; a new boxed or
            // String column is left out and gets NULL.
            for (Property property : config.properties) {
                String column = property.columnName;
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                    values.add("\"" + column + "\"");
                } else if (property.type.isPrimitive()) {
                    kept.add("\"" + column + "\"");
                    values.add("0");
                }
            }
            // With no shared columns and no primitive ones, no insert runs and the rebuilt table
            // stays empty.
            if (!kept.isEmpty()) {
                String list = TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still exposes the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void callTableMethod(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            // Null receiver because the DAO table methods are static; the flag means ifNotExists
            // for createTable and ifExists for dropTable.
            method.invoke(null, db, flag);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, name + " failed for " + daoClass.getSimpleName() + ": " + e);
        }
    }
}
