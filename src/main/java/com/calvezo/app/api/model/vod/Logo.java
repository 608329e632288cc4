package com.calvezo.app.api.model.vod;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An image of a genre or a video, by its use.
 */
public class Logo implements Serializable {

    public enum Type {
        LOGO
    }

    private Type type;
    private String url;

    public String getUrl() {
        return url;
    }

    public static class List extends ArrayList<Logo> {

        /**
         * @return the first logo of that type, or null
         */
        public Logo findByType(Type type) {
            for (Logo logo : this) {
                if (logo.type == type) {
                    return logo;
                }
            }
            return null;
        }
    }
}
