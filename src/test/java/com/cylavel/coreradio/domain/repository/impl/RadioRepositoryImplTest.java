/*
 * Checks that the bundled radio data and the filter data agree. It tallies genre and city ids over
 * all radios, then compares each filter's stated count, and the per-genre or per-city query, with
 * that tally. It also pins a few known lookups, the order of id queries, and what unknown ids,
 * genres and cities return.
 */
package com.cylavel.coreradio.domain.repository.impl;

import android.app.Application;

import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.RadioCity;
import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.google.gson.Gson;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RadioRepositoryImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both repositories are built straight on the app, so they read the same bundled data the app
     * uses.
     */
    private final RadioRepository radios = new RadioRepositoryImpl(app, new Gson());
    private final FilterRepository filters = new FilterRepositoryImpl(app, new Gson());

    @Test
    public void genreAndCityFilesCountTheRadiosThatEachGenreAndCityLists() {
        Map<Long, Integer> genres = new HashMap<>();
        Map<Long, Integer> cities = new HashMap<>();
        for (Radio radio : radios.getAll().blockingGet()) {
            for (Long genre : radio.getGenres()) {
                // merge adds one per listing, so a radio listing the same genre twice counts
                // twice.
                genres.merge(genre, 1, Integer::sum);
            }
            for (RadioCity city : radio.getCities()) {
                cities.merge(city.getId(), 1, Integer::sum);
            }
        }
        for (Filter genre : filters.getAllGenres().blockingGet()) {
            // remove returns the tally and drops it: a filter that no radio lists fails on null,
            // and ids still left at the end were never listed by any filter.
            assertEquals(genre.getName(), genres.remove(genre.getId()), (Integer) genre.getAmountOfRadios());
            // The query by genre must return as many radios as the filter states.
            assertEquals(genre.getName(), genre.getAmountOfRadios(), radios.getByGenre(genre.getId()).blockingGet().size());
        }
        for (Filter city : filters.getAllCities().blockingGet()) {
            assertEquals(city.getName(), cities.remove(city.getId()), (Integer) city.getAmountOfRadios());
            assertEquals(city.getName(), city.getAmountOfRadios(), radios.getByCity(city.getId()).blockingGet().size());
        }
        assertTrue("genres or cities missing from the files: " + genres + cities, genres.isEmpty() && cities.isEmpty());

        // Known fixture results, checked in this exact order.
        assertEquals(Arrays.asList(101L, 105L, 106L), ids(radios.getByGenre(1L)));
        assertEquals(Arrays.asList(103L, 106L), ids(radios.getByGenre(2L)));
        assertEquals(Arrays.asList(101L, 103L, 106L), ids(radios.getByCity(1L)));
        assertEquals(Arrays.asList(103L, 104L), ids(radios.getByCity(3L)));
    }

    @Test
    public void idsKeepTheirOrderAndUnknownIdsGenresAndCitiesGiveNoRadio() {
        // Results follow the requested order and skip the unknown 999 rather than failing.
        assertEquals(Arrays.asList(105L, 101L, 107L), ids(radios.getByIds(Arrays.asList(105L, 999L, 101L, 107L))));
        assertEquals("Harbor FM", radios.getById(101L).blockingGet().getName());

        // An unknown id completes with no value and no error.
        radios.getById(999L).test().assertNoValues().assertNoErrors().assertComplete();
        // Unknown genre and city ids give an empty list, not an error.
        assertEquals(Collections.emptyList(), ids(radios.getByGenre(99L)));
        assertEquals(Collections.emptyList(), ids(radios.getByCity(99L)));
    }

    /**
     * Blocks on the query and keeps only the ids, in result order.
     */
    private static List<Long> ids(Single<List<Radio>> single) {
        List<Long> ids = new ArrayList<>();
        for (Radio radio : single.blockingGet()) {
            ids.add(radio.getId());
        }
        return ids;
    }
}
