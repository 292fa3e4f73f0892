package com.cylavel.coreradio.domain.repository.impl;

import android.content.Context;
import android.util.Log;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves genre and city filters parsed from raw JSON resources, loaded on first use and then kept
 * in memory.
 */
public class FilterRepositoryImpl implements FilterRepository {
    private static final String TAG = "FilterRepositoryImpl";
    private Context mContext;
    private Gson mGson;
    private List<Filter> mGenreFilters;
    private List<Filter> mCityFilters;

    public FilterRepositoryImpl(Context context, Gson gson) {
        this.mContext = context;
        this.mGson = gson;
        this.mGenreFilters = new ArrayList<>();
        this.mCityFilters = new ArrayList<>();
    }

    @Override
    public Single<List<Filter>> getAllGenres() {
        // The flag is only logged, and the cached list is emitted either way.
        return initializeGenreData().flatMap(dataInitialized -> {
            if (!dataInitialized) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(mGenreFilters);
        });
    }

    @Override
    public Single<List<Filter>> getAllCities() {
        return initializeCityData().flatMap(dataInitialized -> {
            if (!dataInitialized) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(mCityFilters);
        });
    }

    private synchronized Single<Boolean> initializeGenreData() {
        return Single.create(singleEmitter -> {
            // The check runs when the Single is subscribed, not when it is built, under the lock so
            // that concurrent subscribers parse once. An empty list counts as not loaded, so an
            // empty resource is parsed again on every call.
            synchronized (this) {
                if (mGenreFilters == null || mGenreFilters.size() == 0) {
                    InputStream is = mContext.getResources().openRawResource(R.raw.genre);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        mGenreFilters = mGson.fromJson(reader, new TypeToken<List<Filter>>() {
                        }.getType());
                    }
                }
            }
            singleEmitter.onSuccess(true);
        });
    }

    private synchronized Single<Boolean> initializeCityData() {
        return Single.create(singleEmitter -> {
            // The check runs when the Single is subscribed, not when it is built, under the lock so
            // that concurrent subscribers parse once. An empty list counts as not loaded, so an
            // empty resource is parsed again on every call.
            synchronized (this) {
                if (mCityFilters == null || mCityFilters.size() == 0) {
                    InputStream is = mContext.getResources().openRawResource(R.raw.city);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        mCityFilters = mGson.fromJson(reader, new TypeToken<List<Filter>>() {
                        }.getType());
                    }
                }
            }
            singleEmitter.onSuccess(true);
        });
    }
}
