package com.cylavel.coreradio.domain.service;

import com.cylavel.coreradio.domain.Radio;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface RadioService {

    Maybe<Radio> getById(Long radioId);

    boolean isFavorite(Long id);

    int addToFavorite(Radio radio);

    int removeFromFavorite(Radio radio);

    Single<List<Radio>> getValidRadios();

    /**
     * ORDER_ALPHABETICALLY_A_Z sorts by name A-Z and ORDER_ALPHABETICALLY_Z_A sorts Z-A; any other
     * value selects the default order.
     */
    Single<List<Radio>> getValidRadios(int sortOrder);

    Single<List<Radio>> getFavoriteRadios();

    Single<List<Radio>> getFavoriteRadios(int sortOrder);

    int addToHistory(Radio radio);

    Single<List<Radio>> getRecentlyPlayed();

    int removeFromHistory(Radio radio);
}
