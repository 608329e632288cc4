package com.calvezo.app.event;

/**
 * Events of the Firebase side of the app.
 */
public final class FirebaseEvent {

    private FirebaseEvent() {
    }

    /** Firebase gave this device a new push token. */
    public static class TokenRefresh {
        private final String mToken;

        public TokenRefresh(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }
}
