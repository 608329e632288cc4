package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;

/**
 * A title's card was tapped: its screen opens, by the kind of title.
 */
public class BrowseItemEvent {

    private final BaseBrowseItem mItem;

    BrowseItemEvent(BaseBrowseItem item) {
        mItem = item;
    }

    public BaseBrowseItem getItem() {
        return mItem;
    }

    public static class Movie extends BrowseItemEvent {
        public Movie(BaseBrowseItem item) {
            super(item);
        }
    }

    /** A show, a season or an episode. */
    public static class Series extends BrowseItemEvent {
        public Series(BaseBrowseItem item) {
            super(item);
        }
    }

    public static class Bundle extends BrowseItemEvent {
        public Bundle(BaseBrowseItem item) {
            super(item);
        }
    }
}
