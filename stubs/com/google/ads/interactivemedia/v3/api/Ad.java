package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for an IMA SDK ad. The stand-in reads no VAST, so no ad carries a skip offset of its
 * own: the app's skip button ends it.
 */
public class Ad {

    public boolean isSkippable() {
        return false;
    }
}
