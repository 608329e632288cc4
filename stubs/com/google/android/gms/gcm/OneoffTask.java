/*
 * Keeps only the service, tag and extras, and build() checks nothing, whereas Play services'
 * builder rejects a task that lacks a service, tag or execution window.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Play services' one-off task: the service to run, its tag and extras. The execution
 * window, network and update settings are taken and not used.
 */
public class OneoffTask {

    private final Class<? extends GcmTaskService> mService;
    private final String mTag;
    private final Bundle mExtras;

    private OneoffTask(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
    }

    public Class<? extends GcmTaskService> getService() {
        return mService;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> mService;
        private String mTag;
        private Bundle mExtras;

        public Builder setService(Class<? extends GcmTaskService> service) {
            mService = service;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
