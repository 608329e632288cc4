package com.calvezo.player.exception;

/**
 * The source has no stream to play.
 */
public class StreamNotFoundException extends PlayerException {

    public StreamNotFoundException(int descriptionId) {
        super(descriptionId);
    }
}
