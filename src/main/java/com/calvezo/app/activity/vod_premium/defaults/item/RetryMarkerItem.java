/*
 * Holds the place, the failure text and the retry action of a failed load. retry runs the action
 * supplied by the item's maker, once per call.
 */
package com.calvezo.app.activity.vod_premium.defaults.item;

/**
 * The row after a failed load: why it failed, and a retry.
 */
public class RetryMarkerItem {

    private final LayoutSetting mLayoutSetting;
    private final String mFailReason;
    private final Runnable mRetry;

    public RetryMarkerItem(LayoutSetting layoutSetting, String failReason, Runnable retry) {
        mLayoutSetting = layoutSetting;
        mFailReason = failReason;
        mRetry = retry;
    }

    public LayoutSetting getLayoutSetting() {
        return mLayoutSetting;
    }

    public String getFailReason() {
        return mFailReason;
    }

    public void retry() {
        mRetry.run();
    }
}
