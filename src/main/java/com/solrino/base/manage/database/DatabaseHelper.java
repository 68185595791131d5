/*
 * Opens the greenDAO database through the generated open helper. When the stored schema version is
 * older than the current one, it passes the three listed DAO classes to DatabaseMigrator. A
 * downgrade is only logged.
 */
package com.solrino.base.manage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrino.base.db.DatabaseMigrator;
import com.solrino.base.db.greendao.gen.DaoMaster;
import com.solrino.base.db.greendao.gen.DataAnalyticsDBDao;
import com.solrino.base.db.greendao.gen.DataLogcenterDBDao;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.log.AppLog;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(Database db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		AppLog.logLiveCommon("greenDao", "onUpgrade o = " + oldVersion + " n = " + newVersion);

		// Equal versions skip migration. SQLiteOpenHelper sends a lower new version to onDowngrade
		// rather than here.
		if (newVersion > oldVersion) {
			DatabaseMigrator migrator = new DatabaseMigrator();
			migrator.migrate(db, DataLogcenterDBDao.class, DataLottieDao.class, DataAnalyticsDBDao.class);
		}
	}

	/**
	 * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, so opening
	 * a database stored at a higher version succeeds after only a log line.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.logLiveCommon("greenDao", "onDowngrade o = " + oldVersion + " n = " + newVersion);
	}
}
