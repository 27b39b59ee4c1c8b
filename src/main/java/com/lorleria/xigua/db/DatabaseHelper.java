/*
 * Opens the database through DaoMaster.OpenHelper and hands every version upgrade to
 * MigrationHelper for the VideoListInfo table.
 */
package com.lorleria.xigua.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {


    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //重写这个方法以升级数据库
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade runs this same migration.
        MigrationHelper.getInstance().migrate(db, VideoListInfoDao.class);
    }
}
