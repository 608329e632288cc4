package com.calvezo.app.api.model;

/**
 * A banner of the session's ad settings: its ad unit, where it goes and its size in dp (0 or less:
 * a LayoutParams constant such as MATCH_PARENT).
 */
public class Banner {

    /** Where the banner goes on the screen; sent to the ad network as its position. */
    public enum Type {
        TOP, BOTTOM
    }

    private String id;
    private Type type = Type.BOTTOM;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
