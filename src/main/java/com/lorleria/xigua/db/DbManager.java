/*
 * Opens "xigua.db" lazily on the first getDaoSession call and offers lookup by id and
 * insert-or-update of VideoListInfo rows that hold JSON text. One process-wide instance keeps the
 * helper, the writable database, the master and the session. Every query here goes through that
 * single session.
 */
package com.lorleria.xigua.db;

import android.database.sqlite.SQLiteDatabase;

import com.lorleria.xigua.MyApplication;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    private static DbManager instance;

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DbManager() {

    }

    public static DbManager getInstance() {
        if (instance == null)
            instance = new DbManager();
        return instance;
    }

    private void initDatabase() {

        helper = new DatabaseHelper(MyApplication.getInstance(), "xigua" + ".db", null);
        // Getting the writable database is what triggers onCreate or onUpgrade on first use.
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    private List<VideoListInfo> queryVideoListInfos(Long id) {
        List<VideoListInfo> videoListInfos = new ArrayList<>();

        QueryBuilder<VideoListInfo> qb = getInstance().getDaoSession().getVideoListInfoDao().queryBuilder();
        // Filters on the primary key _id, so the list holds at most one row.
        qb.where(VideoListInfoDao.Properties.idProperty.eq(id));
        qb.orderAsc(VideoListInfoDao.Properties.idProperty);
        videoListInfos = qb.list();

        return videoListInfos;
    }

    public String getJsonDataById(Long id) {
        String jsonData = null;
        // Returns null when no row has the id, as well as when the stored jsonData is NULL.
        List<VideoListInfo> videoListInfos = queryVideoListInfos(id);
        if (videoListInfos != null && !videoListInfos.isEmpty()) {
            jsonData = videoListInfos.get(0).getJsonData();
        }
        return jsonData;
    }

    public void save(VideoListInfo videoListInfo) {
        if (videoListInfo == null)
            return;

        // A lookup by the entity's id chooses between update and insert. With id 5 already stored,
        // that row is updated. Otherwise the entity is inserted, and an insert with a null id gets
        // its id assigned by SQLite through updateKeyAfterInsert.
        List<VideoListInfo> videoListInfos = queryVideoListInfos(videoListInfo.getId());

        VideoListInfoDao videoListInfoDao = getInstance().getDaoSession().getVideoListInfoDao();
        if (videoListInfos != null && !videoListInfos.isEmpty()) {
            videoListInfoDao.update(videoListInfo);
        } else {
            videoListInfoDao.insert(videoListInfo);
        }

    }

    public DaoSession getDaoSession() {
        // daoMaster acts as the "already opened" flag, and the first call opens the database on
        // the calling thread.
        if (daoMaster == null)
            initDatabase();
        return daoSession;
    }
}
