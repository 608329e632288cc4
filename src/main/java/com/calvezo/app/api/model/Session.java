package com.calvezo.app.api.model;

/**
 * A session on the server, as its init call answers it.
 */
public class Session {

    /** True until the first channel list load has tried the default channel. */
    private static boolean sPlayDefaultChannelOnLoad = true;

    private Setting settings = new Setting();
    private String firebaseApiKey;
    private String firebaseAppId;
    private boolean locationPermissionRequired;
    private String affiliateId;
    private AdSettings ads = new AdSettings();
    private BannersCollection dfpBanners = new BannersCollection();
    private BannersCollection mopub = new BannersCollection();

    public static boolean playDefaultChannelOnLoad() {
        return sPlayDefaultChannelOnLoad;
    }

    public static void playDefaultChannelOnLoad(boolean play) {
        sPlayDefaultChannelOnLoad = play;
    }

    /**
     * @return the user's current time in ms
     */
    public static long getUserTime() {
        return System.currentTimeMillis();
    }

    public Setting getSettings() {
        return settings;
    }

    public String getFirebaseApiKey() {
        return firebaseApiKey;
    }

    public String getFirebaseAppId() {
        return firebaseAppId;
    }

    public boolean isLocationPermissionRequired() {
        return locationPermissionRequired;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public AdSettings getAds() {
        return ads;
    }

    public BannersCollection getDfpBanners() {
        return dfpBanners;
    }

    public BannersCollection getMopub() {
        return mopub;
    }
}
