/*
 * Builds a movie bundle title from a categorized title and the bundle's contents list, taking id,
 * artwork, name, synopsis, year, ratings and products from the former and the two scores from the
 * latter. Each bundle content becomes a BundledMovie that points back to this bundle, and these
 * are held in a list built once in the constructor. getItems returns that list itself and
 * getPurchasedItems filters it by isPurchased.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.bundle.BundleContent;
import com.calvezo.app.api.model.premium.bundle.BundleContentsList;
import com.calvezo.app.api.model.premium.title.FullTitleCategorized;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.List;

public class MovieBundle extends AbstractTitle implements BaseGroupTitle
{
    private final List<BundledMovie> mMovies;

    public MovieBundle(final FullTitleCategorized categorized, final BundleContentsList contents)
    {
        // Duration is passed as 0 and the cast list as null, so the bundle carries no running time
        // or cast of its own.
        super(categorized.getTitleId(), ItemClassification.MOVIE_BUNDLE, categorized.getBoxartPrefix(), categorized.getName(),
                contents.getCriticsScore(), contents.getFlixsterScore(), categorized.getSynopsis(), 0, categorized.getReleaseYear(),
                categorized.hasUv(), categorized.getMPAARating(), categorized.getCanadianRating(), categorized.getProducts(), null);

        // Lists.newArrayList walks the lazy transform once, so each BundledMovie is created here
        // and not again on every later iteration.
        mMovies = Lists.newArrayList(FluentIterable.from(contents.getBundleContents())
                .transform(new Function<BundleContent, BundledMovie>()
                {
                    @Override
                    public BundledMovie apply(final BundleContent input)
                    {
                        return new BundledMovie(MovieBundle.this, input);
                    }
                }));
    }

    @Override
    public List<BundledMovie> getItems()
    {
        return mMovies;
    }

    @Override
    public List<BundledMovie> getPurchasedItems()
    {
        return FluentIterable.from(getItems())
                .filter(new Predicate<BundledMovie>()
                {
                    @Override
                    public boolean apply(final BundledMovie input)
                    {
                        return input.isPurchased();
                    }
                })
                .toList();
    }

    @Override
    public int getItemsCount()
    {
        return mMovies.size();
    }
}
