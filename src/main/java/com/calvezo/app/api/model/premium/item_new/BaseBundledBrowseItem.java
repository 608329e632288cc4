package com.calvezo.app.api.model.premium.item_new;

/**
 * A title that is part of a group: an episode of a season, a season of a show, a movie of a bundle.
 */
public interface BaseBundledBrowseItem extends BaseBrowseItem {

    /** Its number in the group, from 1. */
    int getItemNumber();
}
