package com.calvezo.app.fragment.vod;

import android.os.Bundle;

import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.fragment.vod.event.GenreListFragmentEvent;

import de.greenrobot.event.EventBus;

/**
 * Browses the videos by genre: all of them until a genre is chosen in the genre list. The chosen
 * genre is kept across restarts.
 */
public abstract class VideoBrowserFragment extends VodRoboFragment {

    private static final String GENRE = "genre";

    private Genre mGenre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGenre = savedInstanceState == null ? Genre.createSelectAll() : savedInstanceState.getParcelable(GENRE);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GENRE, mGenre);
    }

    protected Genre getGenre() {
        return mGenre;
    }

    public void onEventMainThread(GenreListFragmentEvent.Click event) {
        if (event.getGenre().equals(mGenre)) {
            onGenreClicked();
        } else {
            mGenre = event.getGenre();
            onGenreChanged(mGenre);
        }
    }

    /**
     * Another genre was chosen.
     */
    protected void onGenreChanged(Genre genre) {
    }

    /**
     * The chosen genre was chosen again.
     */
    protected void onGenreClicked() {
    }
}
