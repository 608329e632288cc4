package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

/**
 * Stand-in for Google Play services ads' DFP banner request. The stand-in serves every request
 * with an ad unit id, whatever its targeting.
 */
public class PublisherAdRequest {

    public static final class Builder {

        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
