/*
 * Builds an episode from one bundle content entry of a season. It tags the episode EPISODE and
 * keeps its season and its number there.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.bundle.BundleContent;

/**
 * An episode of a season.
 */
public class Episode extends AbstractTitle implements BaseBundledTitle {

    private final Season mParent;
    private final int mItemNumber;

    /**
     * The parent must not be null, because its cast list is read while the object is built.
     */
    public Episode(Season parent, BundleContent source) {
        // The episode gets no cast of its own; it holds the same list object as its season.
        super(source.getTitleId(), ItemClassification.EPISODE, source.getBoxartPrefix(), source.getName(),
                source.getCriticsScore(), source.getFlixsterScore(), source.getSynopsis(), source.getDuration(),
                source.getReleaseYear(), source.hasUv(), source.getMPAARating(), source.getCanadianRating(),
                source.getSkuUnits(), parent.getCastMembersList());
        mParent = parent;
        mItemNumber = source.getItemNumber();
    }

    @Override
    public Season getParent() {
        return mParent;
    }

    @Override
    public int getItemNumber() {
        return mItemNumber;
    }
}
