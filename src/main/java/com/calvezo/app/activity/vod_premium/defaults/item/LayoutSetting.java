package com.calvezo.app.activity.vod_premium.defaults.item;

/**
 * Where a marker row stands: for the whole list, nothing being shown yet, or below the rows shown.
 */
public enum LayoutSetting {
    COLLECTION, ITEM
}
