/*
 * Contract for the play history, one record per radio id, where the writes return counts of
 * changed rows.
 */
package com.cylavel.coreradio.domain.repository;

import com.cylavel.coreradio.domain.HistoryRadio;

import java.util.List;

public interface HistoryRadioRepository {

    /**
     * @return the history record stored under the radio id, or null when there is none
     */
    HistoryRadio getById(Long id);

    /**
     * @return the number of rows changed
     */
    int createOrUpdate(HistoryRadio historyRadio);

    /**
     * @return every history record, the most recently played first
     */
    List<HistoryRadio> getByLastTimePlayed();

    /**
     * @return the number of rows deleted
     */
    int deleteById(Long id);
}
