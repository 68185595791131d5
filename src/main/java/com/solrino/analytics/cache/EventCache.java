package com.solrino.analytics.cache;

import com.solrino.analytics.data.CacheEvent;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.manage.database.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of events for batch uploads, kept in the analytics table of the app database.
 * Without an open database nothing is kept.
 */
public class EventCache {

    private EventCache() {
    }

    private static DaoSession session() {
        return GreenDaoManager.getInstance().getDaoSession();
    }

    public static void add(CacheEvent event) {
        DaoSession session = session();
        if (session != null) {
            session.getAnalyticsDao().insert(event);
        }
    }

    public static long size() {
        DaoSession session = session();
        if (session == null) {
            return 0;
        }
        return session.getAnalyticsDao().count();
    }

    /**
     * The oldest events first, at most limit of them.
     */
    public static List<CacheEvent> fetch(int limit) {
        DaoSession session = session();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getAnalyticsDao().queryBuilder().limit(Math.max(limit, 1)).list();
    }

    public static void remove(CacheEvent event) {
        DaoSession session = session();
        if (session != null) {
            session.getAnalyticsDao().delete(event);
        }
    }
}
