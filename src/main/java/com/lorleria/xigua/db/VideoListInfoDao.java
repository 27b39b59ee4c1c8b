/*
 * Maps VideoListInfo to the VIDEO_LIST_INFO table, with columns _id and JSON_DATA. Fields are
 * bound into statements by column position and read back from cursors starting at an offset. The
 * greenDAO base class calls these hooks for insert, update, load and delete. It uses getKey and
 * hasKey to find an entity's row and updateKeyAfterInsert to give a new row its assigned id.
 */
package com.lorleria.xigua.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_LIST_INFO".
*/
public class VideoListInfoDao extends AbstractDao<VideoListInfo, Long> {

    public static final String TABLENAME = "VIDEO_LIST_INFO";

    /**
     * Properties of entity VideoListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 and 1 are the cursor offsets used below, and one less than the bind
         * indexes. The true flag marks _id as the primary key column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property jsonDataProperty = new Property(1, String.class, "jsonData", false, "JSON_DATA");
    }

    public VideoListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so an insert with no id gets the next
        // rowid. With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JSON_DATA\" TEXT);"); // 1: jsonData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_LIST_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoListInfo entity) {
        // Clearing first means a null id or jsonData is bound as SQL NULL, not left holding the
        // previous entity's value in this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoListInfo entity) {
        // Same binding as the SQLiteStatement variant. Both must write the same columns at the
        // same indexes so that either database wrapper stores identical rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoListInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor order (id, jsonData). A NULL column becomes a null
        // field, not 0 or an empty string.
        VideoListInfo entity = new VideoListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // jsonData
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoListInfo entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoListInfo entity, long rowId) {
        // Copies the SQLite rowid into the entity. For example, inserting with a null id into an
        // empty table sets the id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoListInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoListInfo entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
