package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.item_new.BaseTitle;

/**
 * The play bubble of an owned title was tapped: the title plays.
 */
public class PlayEvent {

    private final BaseTitle mTitle;

    public PlayEvent(BaseTitle title) {
        mTitle = title;
    }

    public BaseTitle getTitle() {
        return mTitle;
    }
}
