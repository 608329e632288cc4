/*
 * One interface per ApiEvent type, each with EventBus's main-thread handler name, so a
 * subscriber's handler signature is checked when it compiles.
 */
package com.calvezo.app.event;

/**
 * Subscribers of {@link ApiEvent}s.
 */
public final class ApiEventListener {

    private ApiEventListener() {
    }

    public interface SessionInit {
        void onEventMainThread(ApiEvent.SessionInit event);
    }

    public interface SessionModified {
        void onEventMainThread(ApiEvent.SessionModified event);
    }

    public interface AuthorizationChanged {
        void onEventMainThread(ApiEvent.AuthorizationChanged event);
    }
}
