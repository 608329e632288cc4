package com.calvezo.app.api.model.premium.auth;

/**
 * The premium account of the app's user: none yet, registered but not signed in, or signed in.
 */
public class StatusResult {

    public enum Status {
        AUTHORIZED, UNAUTHORIZED, ABSENT
    }

    private Status status;

    public Status getStatus() {
        return status;
    }
}
