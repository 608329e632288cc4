/*
 * Adds synopsis, scores, ratings, duration and buy options to the shared title fields;
 * AbstractTitle subclasses copy these into their own fields.
 */
package com.calvezo.app.api.model.premium.title;

import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.util.List;

/**
 * A title's details as the title and bundle calls give them.
 */
public class TitleDetails extends ShortTitle {

    private String synopsis;
    /**
     * Scores and year are Integer, so they can be null, and unboxing a null one throws.
     */
    private Integer criticsScore;
    private Integer flixsterScore;
    /**
     * Primitive, so a duration that was never set reads as 0 minutes.
     */
    private int duration;
    private Integer releaseYear;
    private String mpaaRating;
    private String canadianRating;
    /**
     * Returned as is, not copied, and FullTitleCategorized.getProducts and the title constructors
     * pass this same list on.
     */
    private List<SkuUnit> skuUnits;

    public String getSynopsis() {
        return synopsis;
    }

    public Integer getCriticsScore() {
        return criticsScore;
    }

    public Integer getFlixsterScore() {
        return flixsterScore;
    }

    /** In minutes. */
    public int getDuration() {
        return duration;
    }

    public Integer getReleaseYear() {
        return releaseYear;
    }

    public String getMPAARating() {
        return mpaaRating;
    }

    public String getCanadianRating() {
        return canadianRating;
    }

    public List<SkuUnit> getSkuUnits() {
        return skuUnits;
    }
}
