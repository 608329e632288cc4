/*
 * Gives each player event its own one-method listener interface, so a class declares which events
 * it handles and the compiler checks the onEventMainThread signature that EventBus looks up. The
 * two buffering events have no listener here.
 */
package com.calvezo.player.core.event;

/**
 * Player event listeners; EventBus delivers each onEventMainThread on the main thread.
 */
public interface PlayerEventListener {

    interface Initializing {
        void onEventMainThread(PlayerEvent.Initializing event);
    }

    interface Open {
        void onEventMainThread(PlayerEvent.Open event);
    }

    interface Close {
        void onEventMainThread(PlayerEvent.Close event);
    }

    interface StateChanged {
        void onEventMainThread(PlayerEvent.StateChanged event);
    }

    interface Complete {
        void onEventMainThread(PlayerEvent.Complete event);
    }

    interface TimelineChanged {
        void onEventMainThread(PlayerEvent.TimelineChanged event);
    }

    interface TranslationChanged {
        void onEventMainThread(PlayerEvent.TranslationChanged event);
    }

    interface Error {
        void onEventMainThread(PlayerEvent.Error event);
    }

    interface VideoSizeChanged {
        void onEventMainThread(PlayerEvent.VideoSizeChanged event);
    }
}
