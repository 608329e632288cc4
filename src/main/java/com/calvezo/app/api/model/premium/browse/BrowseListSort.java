/*
 * Enum with a single constant, STANDARD, naming a list sort order.
 */
package com.calvezo.app.api.model.premium.browse;

public enum BrowseListSort {
    STANDARD
}
