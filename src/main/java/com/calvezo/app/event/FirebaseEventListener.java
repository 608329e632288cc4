/*
 * Interface for subscribers to token refreshes, delivered on the main thread.
 */
package com.calvezo.app.event;

/**
 * Subscribers of {@link FirebaseEvent}s.
 */
public final class FirebaseEventListener {

    private FirebaseEventListener() {
    }

    public interface TokenRefresh {
        void onEventMainThread(FirebaseEvent.TokenRefresh event);
    }
}
