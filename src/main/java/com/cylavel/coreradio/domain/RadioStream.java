/*
 * Holds one playable stream URL with a rank that Radio uses to order its streams. Both fields go
 * through a Parcel in the same order they are written.
 */
package com.cylavel.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioStream implements Parcelable {
    private int rank;
    private String url;

    public RadioStream() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // RadioStream.
        if (o == null || getClass() != o.getClass()) return false;

        RadioStream that = (RadioStream) o;

        // Streams are equal when their ranks match and their URLs are equal or both null. hashCode
        // combines the same two fields.
        return rank == that.rank && !(url != null ? !url.equals(that.url) : that.url != null);
    }

    @Override
    public int hashCode() {
        int result = rank;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RadioStream{" +
                "rank=" + rank +
                ", url='" + url + "}";
    }

    public static final Creator<RadioStream> CREATOR = new Creator<RadioStream>() {
        @Override
        public RadioStream createFromParcel(Parcel in) {
            return new RadioStream(in);
        }

        @Override
        public RadioStream[] newArray(int size) {
            return new RadioStream[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        dest.writeString(url);
    }

    /**
     * Reads rank and then url, matching writeToParcel. The constructor is private, so parcels are
     * turned back into objects through CREATOR.
     */
    private RadioStream(Parcel in) {
        rank = in.readInt();
        url = in.readString();
    }
}
