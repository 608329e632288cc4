/*
 * build() accepts a missing application id, whereas Firebase's builder throws when none is set.
 */
package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseOptions (Firebase is not served): the API key and application id.
 */
public final class FirebaseOptions {

    private final String mApiKey;
    private final String mApplicationId;

    private FirebaseOptions(String apiKey, String applicationId) {
        mApiKey = apiKey;
        mApplicationId = applicationId;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public static final class Builder {
        private String mApiKey;
        private String mApplicationId;

        public Builder setApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            mApplicationId = applicationId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(mApiKey, mApplicationId);
        }
    }
}
