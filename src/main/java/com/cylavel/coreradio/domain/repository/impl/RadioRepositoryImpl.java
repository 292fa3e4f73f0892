package com.cylavel.coreradio.domain.repository.impl;

import android.content.Context;
import android.util.Log;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.RadioCity;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every radio from the raw data resource in memory, with lookups by id, genre and city built
 * on first need.
 */
public class RadioRepositoryImpl implements RadioRepository {
    private static final String TAG = "RadioRepositoryImpl";

    private final Context context;
    private final Gson gson;

    private List<Radio> radios;
    private Map<Long, Radio> radiosById;
    private Map<Long, List<Radio>> radiosByGenre;
    private Map<Long, List<Radio>> radiosByCity;

    public RadioRepositoryImpl(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;

        this.radios = new ArrayList<>();
        this.radiosById = new HashMap<>();
        this.radiosByGenre = new HashMap<>();
        this.radiosByCity = new HashMap<>();
    }

    @Override
    public Maybe<Radio> getById(Long id) {
        // An id with no radio completes empty.
        return getRadiosById()
                .flatMapMaybe(r -> r.containsKey(id) ? Maybe.just(r.get(id)) : Maybe.empty());
    }

    @Override
    public Single<List<Radio>> getByIds(List<Long> ids) {
        // Keeps the order of ids, skips ids with no radio, and repeats a radio for each duplicate
        // id. Example: ids 4, 9, 4 with no radio 9 give radios 4, 4.
        return getRadiosById()
                .flatMap(r -> {
                    List<Radio> result = new ArrayList<>();
                    for (Long id : ids) {
                        Radio res = r.containsKey(id) ? r.get(id) : null;
                        if (res != null) {
                            result.add(res);
                        }
                    }

                    return Single.just(result);
                });
    }

    @Override
    public Single<List<Radio>> getAll() {
        return initializeData()
                .flatMap(dataInitialized -> {
                    if (!dataInitialized) {
                        Log.e(TAG, "Something went wrong when initializing data...");
                    }
                    return Single.just(radios);
                });
    }

    @Override
    public Single<List<Radio>> getByGenre(Long genre) {
        return initializeData()
                .flatMap(dataInitialized -> {
                    if (!dataInitialized) {
                        Log.e(TAG, "Something went wrong when initializing data...");
                    }

                    // The genre index is built once, on the first genre query, under the same
                    // lock as the data. A radio with several genres appears in each genre's list,
                    // and a genre repeated within one radio adds that radio twice.
                    synchronized (this) {
                        if (radiosByGenre == null || radiosByGenre.size() == 0) {
                            for (Radio radio : radios) {
                                for (Long g : radio.getGenres()) {
                                    List<Radio> radios = radiosByGenre.get(g);
                                    if (radios == null || radios.size() == 0) {
                                        radios = new ArrayList<>();
                                        radios.add(radio);
                                    } else {
                                        radios.add(radio);
                                    }
                                    // The put matters for the first radio of a genre, whose new
                                    // list is not yet in the map.
                                    radiosByGenre.put(g, radios);
                                }
                            }
                        }
                    }

                    // A genre that no radio has gives an empty list.
                    return Single.just(radiosByGenre != null && radiosByGenre.containsKey(genre)
                            ? radiosByGenre.get(genre) : new ArrayList<>());
                });
    }

    @Override
    public Single<List<Radio>> getByCity(Long city) {
        return initializeData()
                .flatMap(dataInitialized -> {
                    if (!dataInitialized) {
                        Log.e(TAG, "Something went wrong when initializing data...");
                    }

                    // The city index is built once, keyed by city id, under the same lock as
                    // the data. A radio in several cities appears in each city's list.
                    synchronized (this) {
                        if (radiosByCity == null || radiosByCity.size() == 0) {
                            for (Radio radio : radios) {
                                for (RadioCity c : radio.getCities()) {
                                    List<Radio> radios = radiosByCity.get(c.getId());
                                    if (radios == null || radios.size() == 0) {
                                        radios = new ArrayList<>();
                                        radios.add(radio);
                                    } else {
                                        radios.add(radio);
                                    }
                                    // The put matters for the first radio of a city, whose new
                                    // list is not yet in the map.
                                    radiosByCity.put(c.getId(), radios);
                                }
                            }
                        }
                    }

                    // A city that no radio has gives an empty list.
                    return Single.just(radiosByCity != null && radiosByCity.containsKey(city)
                            ? radiosByCity.get(city) : new ArrayList<>());
                });
    }

    private Single<Map<Long, Radio>> getRadiosById() {
        return initializeData()
                .flatMap(dataInitialized -> {
                    if (!dataInitialized) {
                        Log.e(TAG, "Something went wrong when initializing data...");
                    }
                    return Single.just(radiosById);
                });
    }

    /**
     * Loads the radios from the raw data resource on first use and indexes them by id.
     */
    private synchronized Single<Boolean> initializeData() {
        return Single.create(singleEmitter -> {
            // The check runs when the Single is subscribed, under the lock, so concurrent
            // subscribers load the data once. An empty list counts as not loaded, so parsing
            // repeats until the resource yields radios.
            synchronized (this) {
                if (radios == null || radios.size() == 0) {
                    InputStream is = context.getResources().openRawResource(R.raw.data);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        radios = gson.fromJson(reader, new TypeToken<List<Radio>>() {
                        }.getType());
                    }
                }
                // Built after the list, so getById and getByIds see every parsed radio. Radios
                // sharing an id keep only the last one.
                if (radiosById == null || radiosById.size() == 0) {
                    for (Radio radio : radios) {
                        radiosById.put(radio.getId(), radio);
                    }
                }
            }
            singleEmitter.onSuccess(true);
        });
    }

}
