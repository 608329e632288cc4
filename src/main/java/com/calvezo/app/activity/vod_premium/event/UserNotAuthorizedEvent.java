package com.calvezo.app.activity.vod_premium.event;

/**
 * A premium call needs the app's login: the UI prompts for it with the given text.
 */
public class UserNotAuthorizedEvent {

    private final int mMessageResId;

    public UserNotAuthorizedEvent(int messageResId) {
        mMessageResId = messageResId;
    }

    public int getMessageResId() {
        return mMessageResId;
    }
}
