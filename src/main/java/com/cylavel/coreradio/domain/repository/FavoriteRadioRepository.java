/*
 * Contract for storing and reading favorite radios, one record per radio id, where the writes
 * return counts of changed rows.
 */
package com.cylavel.coreradio.domain.repository;

import com.cylavel.coreradio.domain.FavoriteRadio;

import java.util.List;

public interface FavoriteRadioRepository {

    /**
     * @return the favorite stored under the radio id, or null when there is none
     */
    FavoriteRadio getById(Long id);

    /**
     * Returns every favorite; no order is promised.
     */
    List<FavoriteRadio> getAll();

    /**
     * @return the number of rows changed
     */
    int createOrUpdate(FavoriteRadio favoriteRadio);

    /**
     * @return the number of rows deleted
     */
    int delete(FavoriteRadio favoriteRadio);
}
