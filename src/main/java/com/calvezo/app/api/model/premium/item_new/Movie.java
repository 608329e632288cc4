/*
 * Builds a standalone movie from a browse item, its full title details and its cast.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.calvezo.app.api.model.premium.title.FullTitleCategorized;

/**
 * A movie with its details and cast.
 */
public class Movie extends AbstractTitle {

    public Movie(BaseBrowseItem item, FullTitleCategorized title, CastMembersList cast) {
        // Only the id comes from the browse item; every other field, including the buy options
        // from getProducts, comes from the full title.
        super(item.getTitleId(), ItemClassification.MOVIE, title.getBoxartPrefix(), title.getName(),
                title.getCriticsScore(), title.getFlixsterScore(), title.getSynopsis(), title.getDuration(),
                title.getReleaseYear(), title.hasUv(), title.getMPAARating(), title.getCanadianRating(),
                title.getProducts(), cast);
    }
}
