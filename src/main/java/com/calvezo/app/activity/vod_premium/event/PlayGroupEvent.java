package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.item_new.LibraryGroupItem;

/**
 * An owned show, season or bundle of the library was tapped: its owned titles play.
 */
public class PlayGroupEvent {

    private final LibraryGroupItem mItem;

    public PlayGroupEvent(LibraryGroupItem item) {
        mItem = item;
    }

    public LibraryGroupItem getItem() {
        return mItem;
    }
}
