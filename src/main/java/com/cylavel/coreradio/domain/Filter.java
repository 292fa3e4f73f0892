/*
 * Value object for one genre or city filter, readable only through getters and passed between
 * Android components as a Parcelable whose fields are written and read in one fixed order.
 */
package com.cylavel.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre or a city to filter radios by, with the number of radios it holds. Read by Gson from the
 * raw genre and city resources.
 */
public class Filter implements Parcelable {
    private Long id;
    private String name;
    private int amountOfRadios;

    public Filter() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmountOfRadios() {
        return amountOfRadios;
    }

    /**
     * Android rebuilds filters from a Parcel through this field, which must be public, static and
     * named CREATOR.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id may be null, so it is written as a nullable value.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(amountOfRadios);
    }

    /**
     * Reads id, name then amountOfRadios, the order writeToParcel writes them.
     */
    private Filter(Parcel in) {
        // readValue returns null when writeValue wrote null, and the cast to Long matches the
        // boxed id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        amountOfRadios = in.readInt();
    }
}
