/*
 * Assembles the premium home screen as one list: a static row of genre bubbles first, then one
 * showcase row per featured genre. The load request zips the full genre structure with the
 * featured genre list, so a list is built only after both observables have emitted. Each showcase
 * row gets its own paged data source, and its requests reuse the home load's forceValidate flag.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.genres.PremiumGenresRepository;
import com.calvezo.app.activity.vod_premium.genres.PremiumGenresStructured;
import com.calvezo.app.activity.vod_premium.home.ShowcaseListRow;
import com.calvezo.app.activity.vod_premium.source.InflatingDataSource;
import com.calvezo.app.activity.vod_premium.source.StaticDataSource;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.List;

import rx.Observable;

public class HomepageDataSourceFactory extends LoadingDataSourceFactory {

    /**
     * Ids for the two extra Genre bubbles, Library and Wishlist, which are appended after the
     * genre groups.
     */
    public static final int BUBBLE_LIBRARY_ID = -2147169489;
    public static final int BUBBLE_WISH_LIST_ID = -2147211820;

    /**
     * Showcase rows start at page 1 and ask for 10 items per page.
     */
    private static final int INITIAL_PAGE_NUMBER = 1;
    private static final int ITEMS_COUNT = 10;

    @Override
    protected LoadDataRequest<?> createRequest() {
        return forceValidate -> {
            Observable<PremiumGenresStructured> genresObservable = PremiumGenresRepository.getInstance().getGenres();
            Observable<List<Genre>> featuredGenresObservable = PremiumGenresRepository.getInstance().getFeaturedGenres();

            // zip pairs emissions by position, for example the second genre structure with the
            // second featured list. In each result, element 0 is the bubbles source and the
            // following elements are the showcase rows.
            return Observable.zip(genresObservable, featuredGenresObservable, (genresStructured, featuredGenres) -> {
                List<Object> result = Lists.newArrayList();

                result.add(createBubblesDataSource(genresStructured));
                result.addAll(createShowcaseListRows(featuredGenres, forceValidate));

                return result;
            });
        };
    }

    private StaticDataSource createBubblesDataSource(PremiumGenresStructured genresStructured) {
        List<Object> bubblesGenres = Lists.newArrayList();
        bubblesGenres.addAll(genresStructured.getGenreGroupsList());
        bubblesGenres.add(new Genre(BUBBLE_LIBRARY_ID, CalveZoTV.getInstance().getString(R.string.library)));
        bubblesGenres.add(new Genre(BUBBLE_WISH_LIST_ID, CalveZoTV.getInstance().getString(R.string.wishlist)));
        return new StaticDataSource(bubblesGenres);
    }

    /**
     * Null genres are dropped, so three featured genres with one null give two rows. toList builds
     * an immutable list at once, which creates every row's data source here.
     */
    private List<ShowcaseListRow> createShowcaseListRows(List<Genre> genres, boolean forceValidate) {
        return FluentIterable.from(genres)
                .filter(Predicates.notNull())
                .transform(genre -> createShowcaseListRow(genre, forceValidate))
                .toList();
    }

    private ShowcaseListRow createShowcaseListRow(Genre genre, boolean forceValidate) {

        // Every page of this row passes getItemsByGenre the forceValidate value captured from the
        // homepage load, not the lambda's own validate argument.
        BrowseDataRequest<Object> request = (page, pageSize, validate) -> PremiumManager.getInstance()
                .getItemsByGenre(genre.getId(), pageSize, page, forceValidate)
                .compose(ObservableUtils.applySchedulers())
                .doOnError(Throwable::printStackTrace);

        UniversalRecyclerViewDataSource showcaseDataSource = new InflatingDataSource(request, INITIAL_PAGE_NUMBER, ITEMS_COUNT);

        return new ShowcaseListRow(genre, showcaseDataSource);
    }

}
