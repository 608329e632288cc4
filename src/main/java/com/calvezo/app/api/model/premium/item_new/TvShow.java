/*
 * Builds a TV show title from a bundle contents list, turning each bundle content into a Season
 * that points back to the show and shares the show's cast list. The seasons are created once in
 * the constructor and kept in a list. getItems returns that list and getPurchasedItems filters it
 * by isPurchased. A caller-supplied current item index is stored as given.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.bundle.BundleContent;
import com.calvezo.app.api.model.premium.bundle.BundleContentsList;
import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.List;

public class TvShow extends AbstractTitle implements BaseGroupTitle
{
    private final List<Season> mSeasons;
    private final int mCurrentItem;

    public TvShow(BundleContentsList contents, final CastMembersList castMembersList, int currentItem)
    {
        // The title id is the bundle's own id; duration is passed as 0 and release year and
        // products as null.
        super(contents.getBundleTitleId(), ItemClassification.SHOW, contents.getBoxartPrefix(), contents.getName(),
                contents.getCriticsScore(), contents.getFlixsterScore(), contents.getSynopsis(), 0, null,
                contents.hasUv(), contents.getMPAARating(), contents.getCanadianRating(), null, castMembersList);

        mSeasons = Lists.newArrayList(FluentIterable.from(contents.getBundleContents())
                .transform(new Function<BundleContent, Season>()
                {
                    @Override
                    public Season apply(final BundleContent input)
                    {
                        // Each season gets the same cast list instance as the show rather than one
                        // from its own content entry.
                        return new Season(TvShow.this, input, castMembersList);
                    }
                }));

        // Not checked against the number of seasons; getCurrentItem returns it unchanged.
        mCurrentItem = currentItem;
    }

    @Override
    public List<Season> getItems()
    {
        return mSeasons;
    }

    @Override
    public List<Season> getPurchasedItems()
    {
        return FluentIterable.from(mSeasons)
                .filter(new Predicate<Season>()
                {
                    @Override
                    public boolean apply(final Season input)
                    {
                        return input.isPurchased();
                    }
                })
                .toList();
    }

    @Override
    public int getItemsCount()
    {
        return mSeasons.size();
    }

    public int getCurrentItem()
    {
        return mCurrentItem;
    }
}
