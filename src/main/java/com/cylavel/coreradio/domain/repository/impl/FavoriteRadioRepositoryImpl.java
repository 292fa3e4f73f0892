/*
 * Wraps one ORMLite DAO for the favorite table; every method is a single DAO call inside a try
 * block, so no checked exception reaches callers.
 */
package com.cylavel.coreradio.domain.repository.impl;

import android.util.Log;

import com.cylavel.coreradio.domain.FavoriteRadio;
import com.cylavel.coreradio.domain.repository.FavoriteRadioRepository;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Favorites stored through ORMLite. Database errors are logged and read as no record, an empty
 * list or zero rows changed.
 */
public class FavoriteRadioRepositoryImpl implements FavoriteRadioRepository {
    private static final String TAG = "FavoriteRadioRepository";

    /**
     * Supplied by the constructor and never replaced; this class does not close it.
     */
    private final Dao<FavoriteRadio, Integer> dao;

    public FavoriteRadioRepositoryImpl(Dao<FavoriteRadio, Integer> dao) {
        this.dao = dao;
    }

    @Override
    public FavoriteRadio getById(Long id) {
        try {
            // The id goes in as a bound argument, never as SQL text.
            return dao.queryBuilder()
                    .where().eq("id", new SelectArg(id))
                    .queryForFirst();
        } catch (SQLException e) {
            // A failed query gives the same null as a missing favorite, so callers cannot tell the
            // two cases apart.
            Log.e(TAG, "Cannot read favorite " + id, e);
            return null;
        }
    }

    @Override
    public List<FavoriteRadio> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "Cannot read favorites", e);
            return new ArrayList<>();
        }
    }

    @Override
    public int createOrUpdate(FavoriteRadio favoriteRadio) {
        try {
            // getNumLinesChanged counts the inserted or updated rows, 1 in the usual case, whether
            // the id was new or already stored.
            return dao.createOrUpdate(favoriteRadio).getNumLinesChanged();
        } catch (SQLException e) {
            Log.e(TAG, "Cannot store favorite " + favoriteRadio.getId(), e);
            return 0;
        }
    }

    @Override
    public int delete(FavoriteRadio favoriteRadio) {
        try {
            // Deletes by the object's id field, so only the id of the argument matters; 0 means no
            // row had that id.
            return dao.delete(favoriteRadio);
        } catch (SQLException e) {
            Log.e(TAG, "Cannot delete favorite " + favoriteRadio.getId(), e);
            return 0;
        }
    }
}
