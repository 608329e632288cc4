package com.calvezo.app.api.model.tvguide;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A programme of a channel's TV guide; its times are in milliseconds since the epoch.
 */
public class Programme {

    /** A channel's programmes, as the server gives them: in time order. */
    public static class List extends ArrayList<Programme> {
    }

    private int channelId;
    private String title;
    private String description;
    private long start;
    private long end;
    private boolean allowRecording;
    private java.util.List<Image> images;
    /** Shown with its description and poster in the guide. */
    private transient boolean expanded;

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the description in HTML
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public Date getStartTime() {
        return new Date(start);
    }

    public Date getEndTime() {
        return new Date(end);
    }

    public String getDurationFormatted() {
        return TimeUnit.MILLISECONDS.toMinutes(end - start) + " min";
    }

    public java.util.List<Image> getImages() {
        return images;
    }

    public boolean isAllowRecording() {
        return allowRecording;
    }

    /**
     * @return true while it is not over, so that it can still be recorded
     */
    public boolean isActual() {
        return end > System.currentTimeMillis();
    }

    public boolean isOnNow() {
        long now = System.currentTimeMillis();
        return start <= now && now < end;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
