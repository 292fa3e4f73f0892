/*
 * Supplies the genre and city filters asynchronously, each list as a single RxJava emission or an
 * error.
 */
package com.cylavel.coreradio.domain.repository;

import com.cylavel.coreradio.domain.Filter;

import io.reactivex.Single;

import java.util.List;

public interface FilterRepository {

    Single<List<Filter>> getAllGenres();

    Single<List<Filter>> getAllCities();
}
