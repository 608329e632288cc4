/*
 * A value object for one last-watched entry. The constructor sets every field except the watched
 * time for good, while the watched time starts at 0 and changes only through its setter.
 */
package com.calvezo.mediainfo.model.lastwatched;

/**
 * What the last-watched row of the media info provider holds: the media, and how long it was
 * watched (ms).
 */
public class LastWatchedMediaInfo {

    /**
     * The kind of media.
     */
    public enum Type {
        CHANNEL, MOVIE
    }

    /**
     * The id and duration are boxed, so either may be null, unlike the watched time.
     */
    private final Long mId;
    private final String mTitle;
    private final String mDescription;
    private final Type mType;
    private final String mImageUri;
    private final String mAppResourceUri;
    private final Long mDuration;
    /**
     * The only mutable field: it stays 0 until setTimeWatched is called.
     */
    private long mTimeWatched;

    public LastWatchedMediaInfo(Long id, String title, String description, Type type, String imageUri,
                                String appResourceUri, Long duration) {
        mId = id;
        mTitle = title;
        mDescription = description;
        mType = type;
        mImageUri = imageUri;
        mAppResourceUri = appResourceUri;
        mDuration = duration;
    }

    public Long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Type getType() {
        return mType;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public String getAppResourceUri() {
        return mAppResourceUri;
    }

    public Long getDuration() {
        return mDuration;
    }

    public long getTimeWatched() {
        return mTimeWatched;
    }

    public void setTimeWatched(long timeWatched) {
        mTimeWatched = timeWatched;
    }

    @Override
    public String toString() {
        // Description and image URI are left out of this text; every other field is shown.
        return "LastWatchedMediaInfo{id=" + mId + ", title=" + mTitle + ", type=" + mType
                + ", appResourceUri=" + mAppResourceUri + ", duration=" + mDuration
                + ", timeWatched=" + mTimeWatched + "}";
    }
}
