/*
 * Holds one recording as the server returns it. Getters turn the raw epoch time into a Date and
 * the duration into a minute count, and expose the id as the key that downloads of this recording
 * are stored under.
 */
package com.calvezo.app.api.model.recording;

import android.content.Context;
import android.support.annotation.StringRes;

import com.calvezo.app.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A recording of a programme for the user; its start is in milliseconds since the epoch, its
 * duration in milliseconds.
 */
public class Recording {

    /**
     * Each status carries the string resource of its label: the int form is for views that take a
     * resource, the Context form gives the text.
     */
    public enum Status {
        UNKNOWN(R.string.record_status_unknown),
        SCHEDULED(R.string.record_status_scheduled),
        RECORDING(R.string.record_status_recording),
        RECORDED(R.string.record_status_recorded);

        private final int mTitle;

        Status(int title) {
            mTitle = title;
        }

        @StringRes
        public int getTitle() {
            return mTitle;
        }

        public String getTitle(Context context) {
            return context.getString(mTitle);
        }
    }

    private int id;
    private int channelId;
    private String channelTitle;
    private String title;
    private long start;
    private long duration;
    private Status status;
    private boolean deleted;
    private Image image;
    /** The recording's stream, once it is recorded. */
    private String url;

    public int getId() {
        return id;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds a new Date on each call, so a caller changing it leaves the stored start untouched.
     */
    public Date getStartTime() {
        return new Date(start);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * toMinutes truncates, so 5,399,000 ms (89.98 minutes) shows as "89 min".
     */
    public String getDurationFormatted() {
        return TimeUnit.MILLISECONDS.toMinutes(duration) + " min";
    }

    public Status getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public Image getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return what the recording's download is kept under (DownloadInfo's secondary id)
     */
    public String getDownloadId() {
        // The id as text, e.g. 42 gives "42"; the recordings list also tracks running downloads by
        // this value.
        return String.valueOf(id);
    }
}
