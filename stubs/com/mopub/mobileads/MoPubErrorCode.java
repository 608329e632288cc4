package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's (an ad service, not rebuilt) error codes.
 */
public enum MoPubErrorCode {
    NO_FILL
}
