package com.calvezo.app.api.model.premium.bundle;

import com.calvezo.app.api.model.premium.title.TitleDetails;

import java.util.List;

/**
 * A bundle, a show or a season with the titles it holds, in order.
 */
public class BundleContentsList extends TitleDetails {

    private List<BundleContent> bundleContents;

    public long getBundleTitleId() {
        return getTitleId();
    }

    public List<BundleContent> getBundleContents() {
        return bundleContents;
    }
}
