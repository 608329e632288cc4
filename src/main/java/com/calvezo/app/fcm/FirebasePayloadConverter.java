package com.calvezo.app.fcm;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvezo.app.activity.OpenAction;

import java.util.Locale;
import java.util.Map;

/**
 * Converts Firebase notification payload to intent data.
 */
public class FirebasePayloadConverter {
    /**
     * Payload key whose value, matched case-insensitively against the EventType names, selects the
     * URI form.
     */
    private static final String KEY_EVENT_TYPE = "eventType";

    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_RECORDING_ID = "recordingId";
    private static final String KEY_URL = "url";

    /**
     * Names must match the eventType strings after upper-casing, e.g. "dvr_recorded" becomes
     * DVR_RECORDED.
     */
    private enum EventType {
        TVGUIDE_REMINDER,
        LIVE_EVENT,
        DVR_RECORDED,
        CALVEZO_INFO,
        ANDROID_APP_BUILT,
        ANDROID_APP_BUILD_FAILED
    }

    /**
     * A null map gives null; an empty map yields a Bundle without eventType, which also gives
     * null.
     */
    public static Uri createIntentData(@Nullable Map<String, String> data) {
        Uri result = null;
        if (data != null) {
            Bundle bundle = new Bundle(data.size());
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            result = createIntentData(bundle);
        }
        return result;
    }

    public static Uri createIntentData(@Nullable Bundle data) {
        Uri result = null;
        if (data != null) {
            EventType type = extractEventType(data);
            if (type != null) {
                String action;
                String path;
                // Channel and recording events produce a URI even without an id, e.g.
                // "tvguide_reminder" with no channelId ends in a slash with an empty path. The
                // four url events need a url and return null without one.
                switch (type) {
                    case TVGUIDE_REMINDER:
                        action = OpenAction.Action.CHANNEL.toString().toLowerCase();
                        path = data.getString(KEY_CHANNEL_ID);
                        break;
                    case DVR_RECORDED:
                        action = OpenAction.Action.RECORDING.toString().toLowerCase();
                        path = data.getString(KEY_RECORDING_ID);
                        break;
                    case LIVE_EVENT:
                    case CALVEZO_INFO:
                    case ANDROID_APP_BUILT:
                    case ANDROID_APP_BUILD_FAILED:
                        path = data.getString(KEY_URL);
                        if (isEmpty(path)) {
                            return result;
                        } else {
                            action = OpenAction.Action.EXTERNAL_URL.toString().toLowerCase();
                        }
                        break;
                    default:
                        return result;
                }
                // Covers a missing or literal "null" id for channel and recording events; the url
                // branch has already returned in that case.
                if (isEmpty(path)) {
                    path = "";
                }
                String uri = "calvezo://" + action + "/" + path;
                result = Uri.parse(uri);
            }
        }
        return result;
    }

    /**
     * Treats the literal text "null", in any letter case, like a missing value, e.g. "NULL" counts
     * as empty.
     */
    private static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    @Nullable
    private static EventType extractEventType(@Nullable Bundle data) {
        EventType result = null;
        if (data != null) {
            String eventType = data.getString(KEY_EVENT_TYPE);
            if (!isEmpty(eventType)) {
                try {
                    // Upper-casing with Locale.US keeps the mapping independent of the device
                    // locale. A name with no matching constant makes valueOf throw, which is
                    // caught and gives null.
                    result = EventType.valueOf(eventType.toUpperCase(Locale.US));
                } catch (Exception ex) {
                    return result;
                }
            }
        }
        return result;
    }
}
