/*
 * Combines three repositories into radio lists: the radio repository supplies stations, the
 * favorite repository marks favorites, and the history repository supplies play counts and
 * recency. List queries return RxJava Singles whose radios are flagged and sorted before they are
 * emitted. Favorite and history writes are synchronous and return the repository's int result.
 * Favorite and history records are keyed by the radio's id, which links a station across all three
 * stores.
 */
package com.cylavel.coreradio.domain.service.impl;

import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.domain.FavoriteRadio;
import com.cylavel.coreradio.domain.HistoryRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.repository.FavoriteRadioRepository;
import com.cylavel.coreradio.domain.repository.HistoryRadioRepository;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.cylavel.coreradio.domain.service.RadioService;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioServiceImpl implements RadioService {
    private static final String TAG = "RadioServiceImpl";

    private final RadioRepository radioRepository;
    private final FavoriteRadioRepository favoriteRadioRepository;
    private final HistoryRadioRepository historyRadioRepository;

    public RadioServiceImpl(RadioRepository radioRepository, FavoriteRadioRepository favoriteRadioRepository, HistoryRadioRepository historyRadioRepository) {
        this.radioRepository = radioRepository;
        this.favoriteRadioRepository = favoriteRadioRepository;
        this.historyRadioRepository = historyRadioRepository;
    }

    @Override
    public Maybe<Radio> getById(Long radioId) {
        return radioRepository.getById(radioId);
    }

    @Override
    public boolean isFavorite(Long radioId) {
        // True exactly when the favorite repository returns a record for this id; no station
        // lookup is made, so an id with no matching radio can still report true.
        return favoriteRadioRepository.getById(radioId) != null;
    }

    @Override
    public int addToFavorite(Radio radio) {
        // A new favorite record is built on every call, so re-adding an existing favorite passes a
        // createdAt of now to createOrUpdate.
        FavoriteRadio favoriteRadio = getFavoriteFromRadio(radio);
        return favoriteRadioRepository.createOrUpdate(favoriteRadio);
    }

    @Override
    public int removeFromFavorite(Radio radio) {
        // Deletion receives a freshly built record holding the radio's id and the current time,
        // not a record read back from the repository.
        FavoriteRadio favoriteRadio = getFavoriteFromRadio(radio);
        return favoriteRadioRepository.delete(favoriteRadio);
    }

    @Override
    public Single<List<Radio>> getValidRadios() {
        // ORDER_NONE matches neither sort option, so the repository order is kept.
        return getValidRadios(Constants.ORDER_NONE);
    }

    @Override
    public Single<List<Radio>> getValidRadios(int sortOption) {
        // The favorite ids are read inside flatMap, so they reflect the store at subscription time
        // and are read again on each subscription.
        return radioRepository.getAll().flatMap(radios -> {
            List<Long> idFavorites = new ArrayList<>();
            for (FavoriteRadio favoriteRadio : favoriteRadioRepository.getAll()) {
                idFavorites.add(favoriteRadio.getId());
            }

            List<Radio> radiosResult = new ArrayList<>();
            // The repository's radio objects are flagged in place; contains on a list makes this
            // take radios × favorites checks, e.g. 200 stations and 10 favorites give up to 2000
            // comparisons.
            for (Radio r : radios) {
                r.setIsFavorite(idFavorites.contains(r.getId()));
                radiosResult.add(r);
            }

            // A-Z, Z-A, or for anything else the repository order
            if (sortOption == Constants.ORDER_ALPHABETICALLY_A_Z) {
                Collections.sort(radiosResult, new Radio.NameComparatorAtoZ());
            } else if (sortOption == Constants.ORDER_ALPHABETICALLY_Z_A) {
                Collections.sort(radiosResult, new Radio.NameComparatorZtoA());
            }

            return Single.just(radiosResult);
        });
    }

    @Override
    public Single<List<Radio>> getFavoriteRadios() {
        return getFavoriteRadios(Constants.ORDER_NONE);
    }

    @Override
    public Single<List<Radio>> getFavoriteRadios(int sortOption) {
        // Unlike getValidRadios, the favorite ids here are collected when the method is called,
        // not when the Single is subscribed.
        List<Long> idFavorites = new ArrayList<>();
        for (FavoriteRadio favoriteRadio : favoriteRadioRepository.getAll()) {
            idFavorites.add(favoriteRadio.getId());
        }

        return radioRepository.getByIds(idFavorites).flatMap(radios -> {
            List<Radio> radiosResult = new ArrayList<>();
            for (Radio r : radios) {
                // A favorite id with no matching station can yield a null entry, which is dropped
                // rather than flagged.
                if (r == null) {
                    continue;
                }
                r.setIsFavorite(true);

                // Radios with no history record keep whatever play count they already carry.
                HistoryRadio historyRadio = historyRadioRepository.getById(r.getId());
                if (historyRadio != null) {
                    r.setNumPlayed(historyRadio.getNumPlayed());
                }

                radiosResult.add(r);
            }

            // A-Z, Z-A, or for anything else by times played
            if (sortOption == Constants.ORDER_ALPHABETICALLY_A_Z) {
                Collections.sort(radiosResult, new Radio.NameComparatorAtoZ());
            } else if (sortOption == Constants.ORDER_ALPHABETICALLY_Z_A) {
                Collections.sort(radiosResult, new Radio.NameComparatorZtoA());
            } else {
                // The no-argument overload passes ORDER_NONE, which lands here, so the default
                // favorites list is ordered by play count rather than by repository order.
                Collections.sort(radiosResult, new Radio.NumPlayedComparator());
            }

            return Single.just(radiosResult);
        });
    }

    @Override
    public int addToHistory(Radio radio) {
        long radioId = radio.getId();
        // Each call counts one play: a radio whose record shows 4 plays ends with 5 and a fresh
        // timestamp, while a radio with no record gets a new one keyed by its id.
        HistoryRadio historyRadio = historyRadioRepository.getById(radioId);
        if (historyRadio == null) {
            historyRadio = new HistoryRadio();
            historyRadio.setId(radioId);
        }
        //Always update timestamp
        historyRadio.setCreateAt(System.currentTimeMillis());
        //Always increment number of times played
        historyRadio.setNumPlayed(historyRadio.getNumPlayed() + 1);

        return historyRadioRepository.createOrUpdate(historyRadio);
    }

    @Override
    public Single<List<Radio>> getRecentlyPlayed() {
        List<Long> idRecentlyPlayed = new ArrayList<>();
        // getByLastTimePlayed is called twice, once to check for null and once to iterate; a null
        // repository or null result leaves the id list empty, which is still passed on.
        if (historyRadioRepository != null && historyRadioRepository.getByLastTimePlayed() != null) {
            for (HistoryRadio historyRadio : historyRadioRepository.getByLastTimePlayed()) {
                idRecentlyPlayed.add(historyRadio.getId());
            }
        }
        // Ids are gathered when the method is called, in the order getByLastTimePlayed returned
        // them.
        return radioRepository.getByIds(idRecentlyPlayed);
    }

    @Override
    public int removeFromHistory(Radio radio) {
        // Only the radio's id is used; the rest of the passed radio is ignored.
        return historyRadioRepository.deleteById(radio.getId());
    }

    private FavoriteRadio getFavoriteFromRadio(Radio radio) {
        FavoriteRadio favoriteRadio = new FavoriteRadio();
        favoriteRadio.setId(radio.getId());
        favoriteRadio.setCreatedAt(System.currentTimeMillis());
        return favoriteRadio;
    }
}
