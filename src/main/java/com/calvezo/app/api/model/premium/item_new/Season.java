/*
 * Models one season of a TV show as a title that holds its episodes, built in two steps. The first
 * constructor takes the season's metadata from a bundle content entry and starts with no episodes.
 * The second takes an existing season plus a contents list and fills the episodes, each Episode
 * pointing back to the new season. The parent show and season number carry over between the two.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.api.model.premium.bundle.BundleContent;
import com.calvezo.app.api.model.premium.bundle.BundleContentsList;
import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.List;

public class Season extends AbstractTitle implements BaseBundledTitle, BaseGroupTitle
{
    private final TvShow mParent;
    private final int mItemNumber;
    private final List<Episode> mEpisodes;

    public Season(TvShow parent, BundleContent source, final CastMembersList castMemberList)
    {
        // Duration is passed as 0 and release year as null; the copy constructor hands the source
        // season's values on unchanged.
        super(source.getTitleId(), ItemClassification.SEASON, source.getBoxartPrefix(), source.getName(),
                source.getCriticsScore(), source.getFlixsterScore(), source.getSynopsis(), 0, null,
                source.hasUv(), source.getMPAARating(), source.getCanadianRating(), source.getSkuUnits(), castMemberList);

        mParent = parent;
        mItemNumber = source.getItemNumber();
        // Starts empty, so getItems, getPurchasedItems and getItemsCount all report no episodes
        // until a season is rebuilt through the copy constructor.
        mEpisodes = Lists.newArrayList();
    }

    public Season(final Season season, final BundleContentsList contents)
    {
        super(season.getTitleId(), season.getItemClassification(), season.getBoxartPrefix(), season.getName(),
                season.getCriticsScore(), season.getFlixsterScore(), season.getSynopsis(), season.getDuration(),
                season.getReleaseYear(), season.hasUv(), season.getMpaaRating(), season.getCanadianRating(),
                season.getSkuUnits(), season.getCastMembersList());

        mParent = season.getParent();
        mItemNumber = season.getItemNumber();

        mEpisodes = Lists.newArrayList(FluentIterable.from(contents.getBundleContents())
                .transform(new Function<BundleContent, Episode>()
                {
                    @Override
                    public Episode apply(final BundleContent input)
                    {
                        return new Episode(Season.this, input);
                    }
                }));
    }

    @Override
    public String getFullName()
    {
        // Fills the purchase description string resource with the parent show's name and this
        // season's name, read through the application singleton.
        return CalveZoTV.getInstance().getString(R.string.premium_season_purchase_description, mParent.getName(), getName());
    }

    @Override
    public List<Episode> getItems()
    {
        return mEpisodes;
    }

    @Override
    public List<Episode> getPurchasedItems()
    {
        return FluentIterable.from(mEpisodes)
                .filter(new Predicate<Episode>()
                {
                    @Override
                    public boolean apply(final Episode input)
                    {
                        return input.isPurchased();
                    }
                })
                .toList();
    }

    @Override
    public int getItemsCount()
    {
        // Counts only episodes whose item number is above zero: three episodes numbered 0, 1 and 2
        // give a count of 2, while getItems still returns all three.
        return FluentIterable.from(getItems())
                .filter(new Predicate<Episode>()
                {
                    @Override
                    public boolean apply(final Episode input)
                    {
                        return input.getItemNumber() > 0;
                    }
                })
                .size();
    }

    @Override
    public TvShow getParent()
    {
        return mParent;
    }

    @Override
    public int getItemNumber()
    {
        return mItemNumber;
    }
}
