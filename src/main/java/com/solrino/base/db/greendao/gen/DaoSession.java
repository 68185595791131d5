/*
 * Builds one set of DAO objects per session from the master's shared configs. Each config is
 * cloned before its identity scope is set, so the session gets its own entity cache and the
 * master's template stays unchanged. Each DAO is then built with its config and registered against
 * its entity class. Generic session calls made with an entity are routed to the matching DAO.
 */
package com.solrino.base.db.greendao.gen;

import com.solrino.analytics.data.CacheEvent;
import com.solrino.base.bean.data.DataKneadFace;
import com.solrino.base.bean.dbdata.DataLogcenterDB;
import com.solrino.base.bean.dbdata.DataLottie;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig analyticsDaoConfig;
    private final DaoConfig kneadFaceDaoConfig;
    private final DaoConfig logcenterDaoConfig;
    private final DaoConfig lottieDaoConfig;

    private final DataAnalyticsDBDao analyticsDao;
    private final DataKneadFaceDao kneadFaceDao;
    private final DataLogcenterDBDao logcenterDao;
    private final DataLottieDao lottieDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If DataAnalyticsDBDao were not registered in DaoMaster, get would return null and clone
        // would throw a NullPointerException. The same holds for each lookup below.
        analyticsDaoConfig = daoConfigMap.get(DataAnalyticsDBDao.class).clone();
        // The identity scope follows the type the caller chose, for example Session from
        // DaoMaster.newSession().
        analyticsDaoConfig.initIdentityScope(type);

        kneadFaceDaoConfig = daoConfigMap.get(DataKneadFaceDao.class).clone();
        kneadFaceDaoConfig.initIdentityScope(type);

        logcenterDaoConfig = daoConfigMap.get(DataLogcenterDBDao.class).clone();
        logcenterDaoConfig.initIdentityScope(type);
        lottieDaoConfig = daoConfigMap.get(DataLottieDao.class).clone();
        lottieDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, so each DAO picks up the
        // initialized cache.
        analyticsDao = new DataAnalyticsDBDao(analyticsDaoConfig, this);
        kneadFaceDao = new DataKneadFaceDao(kneadFaceDaoConfig, this);
        logcenterDao = new DataLogcenterDBDao(logcenterDaoConfig, this);
        lottieDao=new DataLottieDao(lottieDaoConfig, this);

        // Keys are entity classes. The analytics DAO is mapped to CacheEvent, so session calls
        // made with a CacheEvent go through DataAnalyticsDBDao.
        registerDao(CacheEvent.class, analyticsDao);
        registerDao(DataKneadFace.class, kneadFaceDao);
        registerDao(DataLogcenterDB.class, logcenterDao);
        registerDao(DataLottie.class,lottieDao);
    }
    
    //清除所有实体
    public void clearIdentityScopes(){
        // Only empties the cached entities. No rows are deleted, and later loads read fresh
        // objects from the database.
        analyticsDaoConfig.clearIdentityScope();
        kneadFaceDaoConfig.clearIdentityScope();
        logcenterDaoConfig.clearIdentityScope();
        lottieDaoConfig.clearIdentityScope();
    }

    public DataAnalyticsDBDao getAnalyticsDao() {
        return analyticsDao;
    }

    public DataKneadFaceDao getKneadFaceDao() {
        return kneadFaceDao;
    }

    public DataLogcenterDBDao getLogcenterDao() {
        return logcenterDao;
    }

    /**
     * Alias that returns the same instance as getLottieDao.
     */
    public DataLottieDao getDataLottieDao() {
        return getLottieDao();
    }

    public DataLottieDao getLottieDao(){
        return lottieDao;
    }

}
