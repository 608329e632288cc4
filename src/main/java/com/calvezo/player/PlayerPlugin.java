package com.calvezo.player;

/**
 * A part that a {@link PlayerPluginFactory} adds to one {@link VideoPlayerFragment}'s playback; it
 * listens on the fragment's event bus until the fragment's view goes.
 */
public interface PlayerPlugin {

    /**
     * Leaves the fragment's event bus and lets go of the fragment.
     */
    void destroy();
}
