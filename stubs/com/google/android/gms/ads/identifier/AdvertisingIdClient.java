package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client (not served): gives this process one
 * random advertising id, with ad tracking not limited.
 */
public class AdvertisingIdClient {

    private static final Info sInfo = new Info(UUID.randomUUID().toString(), false);

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return sInfo;
    }

    public static final class Info {
        private final String mId;
        private final boolean mLimitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            mId = id;
            mLimitAdTracking = limitAdTracking;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTracking;
        }
    }
}
