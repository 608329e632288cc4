package com.calvezo.player.exception;

/**
 * A command that the player can't take in its current state.
 */
public class IllegalPlayerStateException extends IllegalStateException {

    public IllegalPlayerStateException(String message) {
        super(message);
    }
}
