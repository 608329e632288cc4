package com.calvezo.app.event;

import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.User;

/**
 * Events that {@link com.calvezo.app.api.API} posts on the default EventBus.
 */
public final class ApiEvent {

    private ApiEvent() {
    }

    /** A new session was opened on the server. */
    public static class SessionInit {
        private final Session mSession;

        public SessionInit(Session session) {
            mSession = session;
        }

        public Session getSession() {
            return mSession;
        }
    }

    /** The session's user was set; null when nobody is logged in. */
    public static class SessionModified {
        private final User mUser;

        public SessionModified(User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }

    /** The logged-in user changed (login, logout or another user). */
    public static class AuthorizationChanged {
    }
}
