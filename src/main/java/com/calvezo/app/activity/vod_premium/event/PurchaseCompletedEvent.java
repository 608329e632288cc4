package com.calvezo.app.activity.vod_premium.event;

/**
 * A purchase went through: what the user owns has changed.
 */
public class PurchaseCompletedEvent {
}
