/*
 * Builds a VideoListInfoDao for one session from a copy of the master's configuration, gives that
 * copy an identity scope of the requested type, and registers the DAO so the session's generic
 * entity operations can find it.
 */
package com.lorleria.xigua.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoListInfoDaoConfig;

    private final VideoListInfoDao videoListInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps each session's identity scope apart from the others. The lookup would
        // fail with a NullPointerException if DaoMaster had not registered this class.
        videoListInfoDaoConfig = daoConfigMap.get(VideoListInfoDao.class).clone();
        videoListInfoDaoConfig.initIdentityScope(type);

        videoListInfoDao = new VideoListInfoDao(videoListInfoDaoConfig, this);

        registerDao(VideoListInfo.class, videoListInfoDao);
    }
    
    public VideoListInfoDao getVideoListInfoDao() {
        return videoListInfoDao;
    }

}
