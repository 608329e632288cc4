package com.calvezo.app.util.exception;

/**
 * An error whose user-readable message is a string resource.
 */
public class MessageFromResException extends RuntimeException {

    private final int mMessageResId;

    public MessageFromResException(int messageResId) {
        mMessageResId = messageResId;
    }

    public int getMessageResId() {
        return mMessageResId;
    }
}
