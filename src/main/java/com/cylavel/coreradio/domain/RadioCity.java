/*
 * Value object for one broadcast city, compared by all three fields through equals and hashCode,
 * and sent between Android components as a Parcelable that is written and read in one fixed order.
 */
package com.cylavel.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city where a radio broadcasts, with the radio's frequency there. Read by Gson from the raw
 * radio data.
 */
public class RadioCity implements Parcelable {
    private long id;
    private String name;
    private String frequency;

    public RadioCity() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFrequency() {
        return frequency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadioCity that = (RadioCity) o;

        // Two cities are equal only when id, name and frequency all match; a null name or
        // frequency matches only another null.
        return id == that.id &&
                (name != null ? name.equals(that.name) : that.name == null) &&
                (frequency != null ? frequency.equals(that.frequency) : that.frequency == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, then mixes in name and
        // frequency with the factor 31; for id 5 with both strings null the result is 5 * 31 * 31
        // = 4805.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RadioCity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", frequency='" + frequency + "'}";
    }

    public static final Creator<RadioCity> CREATOR = new Creator<RadioCity>() {
        @Override
        public RadioCity createFromParcel(Parcel in) {
            return new RadioCity(in);
        }

        @Override
        public RadioCity[] newArray(int size) {
            return new RadioCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order; changing one without the other mixes up
        // the fields.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(frequency);
    }

    /**
     * Reads id, name then frequency, the order writeToParcel writes them.
     */
    private RadioCity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        frequency = in.readString();
    }
}
