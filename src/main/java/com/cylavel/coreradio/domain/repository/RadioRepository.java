/*
 * Asynchronous access to the radio catalog: one radio by id, several radios by ids, all radios, or
 * those of one genre or one city.
 */
package com.cylavel.coreradio.domain.repository;

import com.cylavel.coreradio.domain.Radio;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface RadioRepository {

    Maybe<Radio> getById(Long id);

    Single<List<Radio>> getByIds(List<Long> ids);

    Single<List<Radio>> getAll();

    Single<List<Radio>> getByGenre(Long genre);

    Single<List<Radio>> getByCity(Long city);
}
