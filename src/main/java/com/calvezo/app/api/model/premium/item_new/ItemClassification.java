/*
 * Names the kind of premium title each listed item reports via getItemClassification.
 */
package com.calvezo.app.api.model.premium.item_new;

public enum ItemClassification {
    MOVIE, EPISODE, SEASON, SHOW, MOVIE_BUNDLE
}
