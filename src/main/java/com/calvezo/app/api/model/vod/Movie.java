/*
 * Holds a video's detail and its streams; helpers turn the genre names into one display string and
 * pick the preview logo.
 */
package com.calvezo.app.api.model.vod;

import android.text.TextUtils;

import com.calvezo.app.api.model.Stream;

import java.util.Collection;
import java.util.List;

/**
 * A video with what playing it needs: its streams, one per quality.
 */
public class Movie {

    private int id;
    private String title;
    private String description;
    /** Seconds. */
    private int duration;
    private List<String> genres;
    private Logo.List logos;
    private List<Stream> streams;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getGenresAsCommaString() {
        // Null genres give null, not an empty string; ["Drama", "Comedy"] gives "Drama, Comedy".
        return genres == null ? null : TextUtils.join(", ", genres);
    }

    public String getPreviewLogoAsString() {
        // Null when there are no logos or none of type LOGO.
        Logo logo = logos == null ? null : logos.findByType(Logo.Type.LOGO);
        return logo == null ? null : logo.getUrl();
    }

    public Collection<Stream> getStreams() {
        return streams;
    }
}
