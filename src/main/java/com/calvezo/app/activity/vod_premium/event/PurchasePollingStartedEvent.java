package com.calvezo.app.activity.vod_premium.event;

/**
 * A purchase is being confirmed (posted sticky): what plays stops meanwhile.
 */
public class PurchasePollingStartedEvent {
}
