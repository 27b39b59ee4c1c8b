/*
 * Upgrades each given DAO's table in its own transaction while keeping its rows. The existing
 * columns are read, the old table is renamed to NAME_TEMP, and the DAO's static createTable builds
 * the new one. Rows are copied for the columns both versions share, and then the temp table is
 * dropped. A table that does not exist yet is only created. A reflection failure rolls back that
 * table's transaction and throws IllegalStateException, while tables migrated earlier in the loop
 * stay committed.
 */
package com.lorleria.xigua.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades DAO tables to the current schema while keeping their rows: each table is renamed, created
 * anew, and the columns both versions have are copied over.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // Gives the table name and the columns the DAO class now declares.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            // Read before the transaction begins; an empty list means the table is absent, so no
            // rename or copy is done.
            List<String> oldColumns = getColumns(db, table);
            db.beginTransaction();
            try {
                if (!oldColumns.isEmpty()) {
                    // Removes a temp table left from an earlier run so that the rename cannot
                    // collide with it.
                    db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                    db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
                }
                // Called by reflection on the DAO class; true requests IF NOT EXISTS.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                if (!oldColumns.isEmpty()) {
                    List<String> kept = new ArrayList<>(Arrays.asList(config.allColumns));
                    // Keeps only the shared columns, in the new order: old A,B,C and new A,C,D
                    // copy A and C, B is lost and D gets its column default.
                    kept.retainAll(oldColumns);
                    if (!kept.isEmpty()) {
                        StringBuilder columns = new StringBuilder();
                        for (String column : kept) {
                            if (columns.length() > 0) {
                                columns.append(',');
                            }
                            columns.append('"').append(column).append('"');
                        }
                        // The same quoted list serves the INSERT target and the SELECT source, so
                        // the values line up by position.
                        db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                                + " FROM \"" + tempTable + "\"");
                    }
                    db.execSQL("DROP TABLE \"" + tempTable + "\"");
                }
                db.setTransactionSuccessful();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create table " + table, e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /** The column names of the table, none when it does not exist. */
    private List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        // Returns one row per column, and no rows for a missing table.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
