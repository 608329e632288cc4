package com.calvezo.app.activity;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * What a {@code calvezo://<action>/<value>} link asks the main screen to open.
 */
public class OpenAction {

    private static final String SCHEME = "calvezo";

    /** The link's host, in lower case. */
    public enum Action {
        CHANNEL,
        RECORDING,
        EXTERNAL_URL
    }

    private final Action mAction;
    private final String mValue;

    private OpenAction(Action action, String value) {
        mAction = action;
        mValue = value;
    }

    /**
     * @return the link's action, or null for data that is no calvezo:// link of a known action
     */
    @Nullable
    public static OpenAction from(@Nullable Uri data) {
        if (data == null || !SCHEME.equals(data.getScheme()) || data.getHost() == null) {
            return null;
        }
        Action action;
        try {
            action = Action.valueOf(data.getHost().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The value is all that follows the host, so an external URL keeps its own query and fragment.
        String link = data.toString();
        String prefix = SCHEME + "://" + data.getHost() + "/";
        return new OpenAction(action, link.startsWith(prefix) ? link.substring(prefix.length()) : "");
    }

    public Action getAction() {
        return mAction;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return the value as a channel's or recording's id, 0 when it is none
     */
    public int getId() {
        try {
            return Integer.parseInt(mValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
