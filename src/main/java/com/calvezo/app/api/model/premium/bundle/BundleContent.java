package com.calvezo.app.api.model.premium.bundle;

import com.calvezo.app.api.model.premium.title.TitleDetails;

/**
 * One title of a bundle, a show or a season, with its number there.
 */
public class BundleContent extends TitleDetails {

    private int itemNumber;

    public int getItemNumber() {
        return itemNumber;
    }
}
