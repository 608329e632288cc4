package com.calvezo.player.source.drm;

import java.util.Map;

/**
 * The DRM attributes of a stream (MIME_TYPE and the Widevine keys).
 */
public class DrmCredentials {

    private final Map<String, String> mAttributes;

    public DrmCredentials(Map<String, String> attributes) {
        mAttributes = attributes;
    }

    public String getAttribute(String name) {
        return mAttributes.get(name);
    }
}
