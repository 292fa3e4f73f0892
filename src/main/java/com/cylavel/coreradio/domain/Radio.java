/*
 * Holds one radio station with its genre ids, cities, streams, image and search terms, plus a
 * favorite flag and play count. It can be passed between Android components as a Parcelable and
 * sorted with the nested comparators. getPlayableStreams orders the streams by rank and returns
 * their URLs, reordering the stored list itself.
 */
package com.cylavel.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Radio implements Parcelable {
    private long id;
    private String name;
    /**
     * The lists start empty rather than null, so the parcel constructor can read into them and
     * code iterating them needs no null check.
     */
    private List<Long> genres = new ArrayList<>();
    private List<RadioCity> cities = new ArrayList<>();
    private List<RadioStream> streams = new ArrayList<>();
    private String imageUrl;
    private String searchTerms;
    private boolean isFavorite = false;
    private int numPlayed = 0;

    public Radio() {
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected Radio(Parcel in) {
        id = in.readLong();
        name = in.readString();
        in.readList(genres, null);
        in.readTypedList(cities, RadioCity.CREATOR);
        in.readTypedList(streams, RadioStream.CREATOR);
        imageUrl = in.readString();
        searchTerms = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        isFavorite = in.readByte() != 0;
        numPlayed = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Long> getGenres() {
        return genres;
    }

    public void setGenres(List<Long> genres) {
        this.genres = genres;
    }

    public List<RadioCity> getCities() {
        return cities;
    }

    public void setCities(List<RadioCity> cities) {
        this.cities = cities;
    }

    public List<RadioStream> getStreams() {
        return streams;
    }

    public void setStreams(List<RadioStream> streams) {
        this.streams = streams;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getNumPlayed() {
        return numPlayed;
    }

    public void setNumPlayed(int numPlayed) {
        this.numPlayed = numPlayed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Radio)) return false;
        Radio radio = (Radio) o;
        // isFavorite and numPlayed are left out, so a radio still equals its catalogue copy after
        // being favorited or played. hashCode uses the same fields.
        return id == radio.id &&
                genres.equals(radio.genres) &&
                cities.equals(radio.cities) &&
                (imageUrl != null ? imageUrl.equals(radio.imageUrl) : radio.imageUrl == null) &&
                name.equals(radio.name) &&
                searchTerms.equals(radio.searchTerms) &&
                streams.equals(radio.streams);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, then mixes in each
        // field with the multiplier 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + name.hashCode();
        result = 31 * result + genres.hashCode();
        result = 31 * result + cities.hashCode();
        result = 31 * result + streams.hashCode();
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + searchTerms.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Radio{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", genres='" + genres + '\'' +
                ", cities='" + cities + '\'' +
                ", streams=" + streams +
                ", imageUrl='" + imageUrl + '\'' +
                ", searchTerms=" + searchTerms + '\'' +
                ", isFavorite=" + isFavorite + '\'' +
                ", numPlayed=" + numPlayed + '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeList(genres);
        dest.writeTypedList(cities);
        dest.writeTypedList(streams);
        dest.writeString(imageUrl);
        dest.writeString(searchTerms);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(numPlayed);
    }

    public List<String> getPlayableStreams() {
        // Sorts the stored list in place by ascending rank, so rank 1 comes before rank 3, and
        // later getStreams calls see this new order. Equal ranks keep their relative order because
        // Collections.sort is stable.
        Collections.sort(streams, (s1, s2) -> {
            int r1 = s1.getRank();
            int r2 = s2.getRank();
            if (r1 < r2) {
                return -1;
            } else if (r1 > r2) {
                return 1;
            }
            return 0;
        });

        // The returned URLs follow that rank order, one per stream, including any null URL.
        List<String> streamUrls = new ArrayList<>();
        for (RadioStream radioStream : streams) {
            streamUrls.add(radioStream.getUrl());
        }
        return streamUrls;
    }

    /**
     * Orders names ascending with String.compareTo, which is case-sensitive, so "Zeta" sorts
     * before "alpha". A null name on either side compares as equal.
     */
    public static class NameComparatorAtoZ implements Comparator<Radio> {
        @Override
        public int compare(Radio a, Radio b) {
            if (a.getName() == null || b.getName() == null) {
                return 0;
            }
            return a.getName().compareTo(b.getName());
        }
    }

    /**
     * Same as the A to Z comparator with the arguments swapped, which gives descending names.
     */
    public static class NameComparatorZtoA implements Comparator<Radio> {
        @Override
        public int compare(Radio a, Radio b) {
            if (a.getName() == null || b.getName() == null) {
                return 0;
            }
            return b.getName().compareTo(a.getName());
        }
    }

    /**
     * Orders by play count descending: a radio played 5 times sorts before one played 2 times,
     * because compare returns -1 when a has more plays.
     */
    public static class NumPlayedComparator implements Comparator<Radio> {
        @Override
        public int compare(Radio a, Radio b) {
            if(a.getNumPlayed() < b.getNumPlayed()) {
                return 1;
            } else if(a.getNumPlayed() == b.getNumPlayed()){
                return 0;
            } else {
                return -1;
            }
        }
    }

}
