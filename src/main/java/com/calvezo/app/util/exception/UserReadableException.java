package com.calvezo.app.util.exception;

/**
 * An error whose message is meant for the user.
 */
public class UserReadableException extends RuntimeException {

    public UserReadableException(String message) {
        super(message);
    }
}
