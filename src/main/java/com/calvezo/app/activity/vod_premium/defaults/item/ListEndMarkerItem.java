package com.calvezo.app.activity.vod_premium.defaults.item;

/**
 * The row after the last item of a list loaded in full.
 */
public class ListEndMarkerItem {
}
