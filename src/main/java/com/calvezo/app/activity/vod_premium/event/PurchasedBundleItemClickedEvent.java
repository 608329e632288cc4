package com.calvezo.app.activity.vod_premium.event;

/**
 * A row of the purchased player's list was tapped: its title plays.
 */
public class PurchasedBundleItemClickedEvent {

    private final int mPosition;

    public PurchasedBundleItemClickedEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
