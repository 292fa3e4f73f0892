/*
 * Maps one ORMLite row of the favorite_radio table, filled through the setters before it is
 * stored.
 */
package com.cylavel.coreradio.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favorite radio, stored under the radio's own id, with the time it was added.
 */
@DatabaseTable(tableName = "favorite_radio")
public class FavoriteRadio {
    /**
     * Primary key, so createOrUpdate with an id already present updates that row instead of adding
     * a second.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long createdAt;

    public FavoriteRadio() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
