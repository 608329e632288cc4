/*
 * Passes a genre between components through a Parcel, with id, title and logos written and read
 * back in the same order. Equality and hashing look at the id only, so collections treat two
 * genres with one id as one, whatever their titles.
 */
package com.calvezo.app.api.model.vod;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;

import java.util.ArrayList;

/**
 * A genre of videos; two genres of one id are equal. The id 0 stands for all the videos.
 */
public class Genre implements Parcelable {

    private int id;
    private String title;
    private Logo.List logos;

    /**
     * @return the entry for the videos of every genre
     */
    public static Genre createSelectAll() {
        // The id is left at its default 0, the all-videos id, and logos stay null.
        Genre genre = new Genre();
        genre.title = CalveZoTV.getInstance().getString(R.string.vod_genre_all);
        return genre;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Logo.List getLogos() {
        return logos;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Genre && ((Genre) other).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps equal genres at equal hash codes.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        // Logo.List is an ArrayList of Serializable logos, so it goes through writeSerializable;
        // createFromParcel must cast it back and read the fields in this exact order.
        dest.writeSerializable(logos);
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel source) {
            Genre genre = new Genre();
            genre.id = source.readInt();
            genre.title = source.readString();
            genre.logos = (Logo.List) source.readSerializable();
            return genre;
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    public static class List extends ArrayList<Genre> {
    }
}
