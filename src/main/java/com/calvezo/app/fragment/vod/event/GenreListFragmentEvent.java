package com.calvezo.app.fragment.vod.event;

import com.calvezo.app.api.model.vod.Genre;

/**
 * What the genre list posts on the EventBus.
 */
public final class GenreListFragmentEvent {

    private GenreListFragmentEvent() {
    }

    /** A genre was chosen. */
    public static class Click {
        private final Genre mGenre;

        public Click(Genre genre) {
            mGenre = genre;
        }

        public Genre getGenre() {
            return mGenre;
        }
    }
}
