/*
 * Holds a source's display text and art URL; the constructor is private, so only the nested
 * Builder creates one, and fields left unset stay null.
 */
package com.calvezo.player.source;

/**
 * What a data source shows: title, description, genre and art.
 */
public final class Metadata {

    private String mTitle;
    private String mDescription;
    private String mGenre;
    private String mArtUrl;

    private Metadata() {
    }

    public static final class Builder {

        private final Metadata mMetadata = new Metadata();

        public Builder setTitle(String title) {
            mMetadata.mTitle = title;
            return this;
        }

        public Builder setDescription(String description) {
            mMetadata.mDescription = description;
            return this;
        }

        public Builder setGenre(String genre) {
            mMetadata.mGenre = genre;
            return this;
        }

        public Builder setArtUrl(String artUrl) {
            mMetadata.mArtUrl = artUrl;
            return this;
        }

        /**
         * Returns the same instance the setters have been filling, not a new one per call.
         */
        public Metadata build() {
            return mMetadata;
        }
    }
}
