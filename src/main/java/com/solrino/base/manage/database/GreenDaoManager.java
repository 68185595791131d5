/*
 * Keeps one greenDAO session for the app. onFinished closes any open helper, then opens the
 * database named DB_NAME and builds a fresh DaoSession, which getDaoSession hands out;
 * closeDatabase releases the helper.
 */
package com.solrino.base.manage.database;

import com.solrino.base.AppManager;
import com.solrino.base.db.greendao.gen.DaoMaster;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.OnFinishedListener;

import org.greenrobot.greendao.database.Database;

public class GreenDaoManager implements OnFinishedListener {
	private static final String TAG = "GreenDAOManager";
	public static final boolean DEBUG = false;
	public static final String DB_NAME = "uxinlive";

	private DaoSession daoSession;
	private DatabaseHelper dbHelper;

	public static GreenDaoManager getInstance() {
		return SingletonHolder.instance;
	}

	private GreenDaoManager() {
	}

	/**
	 * The JVM creates the instance once, on the first getInstance call, under class-initialization
	 * locking.
	 */
	private static class SingletonHolder {
		private static final GreenDaoManager instance = new GreenDaoManager();
	}

	@Override
	public void onFinished() {
		// A failure while opening is logged as a crash and not rethrown. If it happens before the
		// first session is built, getDaoSession keeps returning null.
		try {
			closeDatabase();

			dbHelper = new DatabaseHelper(AppManager.getInstance().getContext(), DB_NAME, null);
			Database db = dbHelper.getWritableDb();
			DaoMaster daoMaster = new DaoMaster(db);
			daoSession = daoMaster.newSession();
		} catch (Throwable tr) {
			AppLog.logCrash(TAG, tr);
		}
	}

	public void closeDatabase() {
		if (dbHelper != null) {
			// The session's entity caches are cleared before the helper closes. daoSession itself
			// stays set, so getDaoSession still returns it after closing.
			daoSession.clearIdentityScopes();

			dbHelper.close();
			dbHelper = null;
		}
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
