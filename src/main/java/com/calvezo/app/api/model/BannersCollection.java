package com.calvezo.app.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One ad network's banners in the session's ad settings, by name.
 */
public class BannersCollection {

    private Map<String, Banner> banners = new LinkedHashMap<>();

    public Map<String, Banner> getBanners() {
        return banners;
    }
}
