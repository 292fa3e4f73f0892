/*
 * Maps one ORMLite row of the history_radio table, filled through its setters.
 */
package com.cylavel.coreradio.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A played radio, stored under the radio's own id: createAt is the time of the last play and
 * numPlayed how many times it was played.
 */
@DatabaseTable(tableName = "history_radio")
public class HistoryRadio {
    @DatabaseField(id = true)
    private long id;

    /**
     * The repository sorts on the column named createAt, so renaming this field also renames that
     * column and breaks the newest-first query.
     */
    @DatabaseField
    private long createAt;

    /**
     * Set by the caller; nothing in this class increments it.
     */
    @DatabaseField
    private int numPlayed;

    public HistoryRadio() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getNumPlayed() {
        return numPlayed;
    }

    public void setNumPlayed(int numPlayed) {
        this.numPlayed = numPlayed;
    }
}
