package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad error.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
