package com.calvezo.app.api.model.channel;

/**
 * A channel of the channel list.
 */
public class Channel {

    public enum Type {
        TV, RADIO
    }

    private int id;
    private String title;
    private String alias;
    private int groupId;
    private String group;
    private Type type = Type.TV;
    private boolean adult;
    /** Free to watch in SD quality; HD needs a subscription. */
    private boolean free;
    private boolean upnp;
    private boolean ads;
    private String logo106by106;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlias() {
        return alias;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroup() {
        return group;
    }

    public Type getType() {
        return type;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isUpnpEnabled() {
        return upnp;
    }

    public boolean isAdsEnabled() {
        return ads;
    }

    /**
     * @return the URL of the channel's 106 by 106 logo, or null
     */
    public String getLogo106by106() {
        return logo106by106;
    }
}
