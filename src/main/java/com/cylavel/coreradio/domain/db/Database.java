/*
 * Opens the app's SQLite file through ORMLite, creates the favorite and history tables on first
 * use, rebuilds them when the version rises, and hands out a DAO for each table.
 */
package com.cylavel.coreradio.domain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cylavel.coreradio.domain.FavoriteRadio;
import com.cylavel.coreradio.domain.HistoryRadio;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * SQLite helper holding the favorite and history tables.
 */
public class Database extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "Database";

    private static final String DATABASE_NAME = "radios.db";
    /**
     * Raising this number makes Android call onUpgrade on devices that hold an older file.
     */
    private static final int DATABASE_VERSION = 1;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database has no schema yet; ORMLite builds each table from the
            // class annotations.
            TableUtils.createTable(connectionSource, FavoriteRadio.class);
            TableUtils.createTable(connectionSource, HistoryRadio.class);
        } catch (SQLException e) {
            Log.e(TAG, "Cannot create the tables", e);
            // The overridden method cannot throw SQLException, so the exception is wrapped; the
            // unchecked failure propagates to whatever code is opening the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * An upgrade drops both tables and creates them again, so stored favorites and history are
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table that is already missing does not stop the
            // upgrade.
            TableUtils.dropTable(connectionSource, FavoriteRadio.class, true);
            TableUtils.dropTable(connectionSource, HistoryRadio.class, true);
        } catch (SQLException e) {
            Log.e(TAG, "Cannot drop the tables", e);
            throw new RuntimeException(e);
        }
        // Recreates both tables in the emptied schema.
        onCreate(database, connectionSource);
    }

    public Dao<FavoriteRadio, Integer> getFavoriteRadioDao() {
        try {
            return getDao(FavoriteRadio.class);
        } catch (SQLException e) {
            // getDao declares SQLException; it is rethrown unchecked so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public Dao<HistoryRadio, Integer> getHistoryRadioDao() {
        try {
            return getDao(HistoryRadio.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
