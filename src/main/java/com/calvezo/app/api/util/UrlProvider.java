package com.calvezo.app.api.util;

import com.calvezo.app.api.API;

/**
 * Addresses of the premium store's pages and pictures on the app's server.
 */
public final class UrlProvider {

    private UrlProvider() {
    }

    /** The page where the user links an UltraViolet account. */
    public static String getUVAuthUrl() {
        return API.androidApiUrl + "/premium/uv/auth";
    }

    /** The poster of a title, by the prefix its listing gives. */
    public static String getPremiumPosterUrl(String boxartPrefix) {
        return API.androidApiUrl + "/premium/posters/" + boxartPrefix + ".png";
    }
}
