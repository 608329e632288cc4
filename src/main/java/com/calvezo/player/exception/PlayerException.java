package com.calvezo.player.exception;

import com.calvezo.player.R;

/**
 * A failure to play, with the string resource that describes it to the user.
 */
public class PlayerException extends RuntimeException {

    private final int mDescriptionId;

    public PlayerException(Throwable cause) {
        super(cause);
        mDescriptionId = R.string.media_error_unknown;
    }

    public PlayerException(int descriptionId) {
        mDescriptionId = descriptionId;
    }

    /**
     * A media player error.
     */
    public PlayerException(int what, int extra, int descriptionId) {
        super("what=" + what + ", extra=" + extra);
        mDescriptionId = descriptionId;
    }

    public int getDescriptionId() {
        return mDescriptionId;
    }
}
