package com.calvezo.mediainfo.dictionary;

import android.net.Uri;

/**
 * Holds the content provider authority and the table constants that client code uses to query it.
 */
public abstract class MediaInfoDictionary {

    /**
     * Authority that every table URI is built under; changing it changes every CONTENT_URI below.
     */
    public static final String PROVIDER_NAME =
            "com.calvezo.android.atari.provider.MediaInfoProvider";

    // Builds the content URI for the given table under the provider authority.
    private static Uri buildContentUri(final String path) {
        // Runs while a table class initializes its CONTENT_URI, so a null here fails that class's
        // initialization.
        if (path == null) {
            throw new NullPointerException("Content ID must not be null.");
        }

        final String contentUriString = "content://" + PROVIDER_NAME + "/" + path;
        return Uri.parse(contentUriString);
    }

    /**
     * Constants for Last Watched Media table.
     */
    public static abstract class LastWatchedMediaTable {
        // The name for the last watched media table.
        public static final String TABLE_NAME = "last_watched_media";

        // The content URI for this table.
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);

        // Media's up next recommendation id.
        public static final String ID = "_id";

        // Media's up next recommendation title.
        public static final String TITLE = "title";

        // Media's up next description.
        public static final String DESCRIPTION = "description";

        // Media's up next recommendation type.
        public static final String TYPE = "type";

        // Media's up next duration.
        public static final String DURATION = "duration";

        // Media's picture url.
        public static final String IMAGE_URI = "image_uri";

        // Time the user watched this media.
        public static final String TIME_WATCHED = "time_watched";

        // Internal URI for the media to play in Android.
        public static final String APP_RESOURCE_URI = "app_resource_uri";

    }

    /**
     * Constants for the recommended media table.
     */
    public static abstract class RecommendedMediaTable {
        // The name for the recommended media table.
        public static final String TABLE_NAME = "recommended_media";

        // The content URI for this table.
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);

        // Media id.
        public static final String ID = "_id";

        // Media title.
        public static final String TITLE = "title";

        // Media description.
        public static final String DESCRIPTION = "description";

        // Media type.
        public static final String TYPE = "type";

        // The web URI for the media, if it's not available on Android devices.
        public static final String WEB_RESOURCE_URI = "web_resource_uri";

        // Internal URI for the media to play in Android.
        public static final String APP_RESOURCE_URI = "app_resource_uri";
    }
    /**
     * Constants for the recommended media images table.
     */
    public static abstract class RecommendedMediaImagesTable {

        // The name for the recommended media images table.
        public static final String TABLE_NAME = "recommended_media_images";

        // The content URI for this table.
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);

        // Entry id.
        public static final String ID = "_id";

        // Resource URI.
        public static final String RESOURCE_URI = "resource_uri";

        // Image width.
        public static final String WIDTH = "width";

        // Image height.
        public static final String HEIGHT = "height";

        // Recommendation id shared by the table above.
        public static final String RECOMMENDATION_ID = "recommendation_id";

        // Recommendation type shared by the table above.
        public static final String RECOMMENDATION_TYPE = "recommendation_type";
    }
}
