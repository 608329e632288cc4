package com.calvezo.player.output.view;

/**
 * The host's action bar was shown or hidden.
 */
public class ActionBarVisibilityEvent {

    private final boolean mVisible;

    public ActionBarVisibilityEvent(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
