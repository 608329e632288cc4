/*
 * Builds a movie of a movie bundle from one bundle content entry. It tags the movie MOVIE and
 * keeps a link to its bundle and its number there.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.bundle.BundleContent;

/**
 * A movie of a movie bundle.
 */
public class BundledMovie extends AbstractTitle implements BaseBundledTitle {

    private final MovieBundle mParent;
    private final int mItemNumber;

    public BundledMovie(MovieBundle parent, BundleContent source) {
        // Passes null for the cast, so getCastMembersList always returns null for a bundled movie.
        super(source.getTitleId(), ItemClassification.MOVIE, source.getBoxartPrefix(), source.getName(),
                source.getCriticsScore(), source.getFlixsterScore(), source.getSynopsis(), source.getDuration(),
                source.getReleaseYear(), source.hasUv(), source.getMPAARating(), source.getCanadianRating(),
                source.getSkuUnits(), null);
        mParent = parent;
        // The number comes from the content entry, not from the movie's place in the bundle's
        // list.
        mItemNumber = source.getItemNumber();
    }

    @Override
    public MovieBundle getParent() {
        return mParent;
    }

    @Override
    public int getItemNumber() {
        return mItemNumber;
    }
}
