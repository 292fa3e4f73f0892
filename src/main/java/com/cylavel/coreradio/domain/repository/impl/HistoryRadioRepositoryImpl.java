/*
 * Wraps one ORMLite DAO for the history table; each method is one query or update inside a try
 * block, and deletion goes through a DeleteBuilder, so no row has to be loaded first.
 */
package com.cylavel.coreradio.domain.repository.impl;

import android.util.Log;

import com.cylavel.coreradio.domain.HistoryRadio;
import com.cylavel.coreradio.domain.repository.HistoryRadioRepository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Play history stored through ORMLite, one record per radio. Database errors are logged and read
 * as no record, an empty list or zero rows changed.
 */
public class HistoryRadioRepositoryImpl implements HistoryRadioRepository {
    private static final String TAG = "HistoryRadioRepository";

    private final Dao<HistoryRadio, Integer> dao;

    public HistoryRadioRepositoryImpl(Dao<HistoryRadio, Integer> dao) {
        this.dao = dao;
    }

    @Override
    public HistoryRadio getById(Long id) {
        try {
            // The id goes in as a bound argument, never as SQL text.
            return dao.queryBuilder()
                    .where().eq("id", new SelectArg(id))
                    .queryForFirst();
        } catch (SQLException e) {
            // A failed query gives the same null as a radio that was never played.
            Log.e(TAG, "Cannot read history of radio " + id, e);
            return null;
        }
    }

    @Override
    public int createOrUpdate(HistoryRadio historyRadio) {
        try {
            // Inserts a new id or overwrites the stored row; the count is 1 in the usual case.
            return dao.createOrUpdate(historyRadio).getNumLinesChanged();
        } catch (SQLException e) {
            Log.e(TAG, "Cannot store history of radio " + historyRadio.getId(), e);
            return 0;
        }
    }

    @Override
    public List<HistoryRadio> getByLastTimePlayed() {
        // orderBy with false sorts descending, so the largest createAt comes first; records with
        // equal times keep no promised order.
        try {
            // Newest play first.
            return dao.queryBuilder()
                    .orderBy("createAt", false)
                    .query();
        } catch (SQLException e) {
            Log.e(TAG, "Cannot read history", e);
            return new ArrayList<>();
        }
    }

    @Override
    public int deleteById(Long id) {
        try {
            DeleteBuilder<HistoryRadio, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("id", new SelectArg(id));
            // Returns the number of rows removed: 0 when the id was not stored, and at most 1
            // because the id is the primary key.
            return deleteBuilder.delete();
        } catch (SQLException e) {
            Log.e(TAG, "Cannot delete history of radio " + id, e);
            return 0;
        }
    }
}
