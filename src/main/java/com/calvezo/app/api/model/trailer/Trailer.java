package com.calvezo.app.api.model.trailer;

/**
 * A title's trailer in one quality.
 */
public class Trailer {

    private String url;

    public String getUrl() {
        return url;
    }
}
