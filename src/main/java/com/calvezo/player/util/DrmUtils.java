package com.calvezo.player.util;

import android.content.Context;
import android.drm.DrmManagerClient;

/**
 * DRM support of the device.
 */
public final class DrmUtils {

    private static final String WIDEVINE_MIME_TYPE = "video/wvm";

    private DrmUtils() {
    }

    /**
     * @return true when the device's DRM framework handles Widevine classic streams
     */
    public static boolean hasNativeWidevineSupport(Context context) {
        DrmManagerClient client = new DrmManagerClient(context);
        try {
            return client.canHandle("", WIDEVINE_MIME_TYPE);
        } finally {
            client.release();
        }
    }
}
