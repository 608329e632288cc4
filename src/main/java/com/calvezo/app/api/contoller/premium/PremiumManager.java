/*
 * Wraps the premium catalogue REST API in one lazily created instance whose controller serves
 * every request. Simple lookups issue one request and may warm the wishlist cache. They then
 * unwrap the Response payload and turn server error codes into stream errors. Composite lookups
 * build on these: they chain or zip title, cast and bundle-content requests into Movie,
 * MovieBundle, TvShow or Season objects, then pass the result through the library cache.
 * Television lookups run in two rounds, because the show and season ids are only known once the
 * first title request returns.
 */
package com.calvezo.app.api.contoller.premium;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.calvezo.app.R;
import com.calvezo.app.api.adapter.PremiumRestAdapterProvider;
import com.calvezo.app.api.model.premium.PremiumApiException;
import com.calvezo.app.api.model.premium.browse.BrowseByCastList;
import com.calvezo.app.api.model.premium.browse.BrowseByGenreList;
import com.calvezo.app.api.model.premium.browse.BrowseListSort;
import com.calvezo.app.api.model.premium.browse.ProfileFilter;
import com.calvezo.app.api.model.premium.bundle.BundleContent;
import com.calvezo.app.api.model.premium.bundle.BundleContentsList;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.calvezo.app.api.model.premium.genre.GenresList;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.Movie;
import com.calvezo.app.api.model.premium.item_new.MovieBundle;
import com.calvezo.app.api.model.premium.item_new.Season;
import com.calvezo.app.api.model.premium.item_new.TvShow;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.api.model.premium.response.Response;
import com.calvezo.app.api.model.premium.search.SearchOptions;
import com.calvezo.app.api.model.premium.search.TitleTypeOptions;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.title.FullTitleCategorized;
import com.calvezo.app.api.model.trailer.Trailer;
import com.calvezo.app.api.model.trailer.TrailerQuality;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PremiumManager {
    /**
     * Serves two roles: it is the page number that allows wishlist warming in the paged lookups,
     * and it is the season number returned by getSeasonNumber when no season matches.
     */
    private static final int FIRST_PAGE_NUMBER = 1;

    private static PremiumManager sInstance;

    private final PremiumController mPremiumController;

    @NonNull
    public static PremiumManager getInstance() {
        // The first call builds the instance and its controller, and later calls reuse it, so all
        // callers share one controller.
        if (sInstance == null) {
            sInstance = new PremiumManager();
        }
        return sInstance;
    }

    private PremiumManager() {
        // The REST adapter from PremiumRestAdapterProvider turns the PremiumController interface
        // into the request calls used by every method below.
        mPremiumController = PremiumRestAdapterProvider.obtain().create(PremiumController.class);
    }

    public Observable<GenresList> getGenresGrouped() {
        return mPremiumController.getGenresGrouped();
    }

    /**
     * Steps run in order: request the title, warm the wishlist cache if updateCache is set, unwrap
     * the result, reject id 0, describe generic errors, then check the response code. Because the
     * id check runs before checkPremiumApiErrors, a result with id 0 fails with the retry message
     * even if its response code is nonzero.
     */
    public Observable<FullTitleCategorized> getTitle(final long titleId, final boolean updateCache) {
        final Observable<Response<FullTitleCategorized>> titleRequest = mPremiumController.getTitle(titleId);

        return titleRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache))
                .map(Response::getResult)
                .flatMap(new Func1<FullTitleCategorized, Observable<FullTitleCategorized>>() {
                    @Override
                    public Observable<FullTitleCategorized> call(FullTitleCategorized title) {
                        // a title without an id means the server could not serve it
                        if (title.getTitleId() == 0) {
                            // The error carries a string resource, which gives callers a retry
                            // message for this case rather than a bare exception.
                            return Observable.error(ObservableUtils.makeException(
                                    new Exception(), R.string.premium_retry_server_unavailable));
                        } else {
                            return Observable.just(title);
                        }
                    }
                })
                .compose(ObservableUtils.<FullTitleCategorized>describeGenericErrors())
                .compose(PremiumManager.<FullTitleCategorized>checkPremiumApiErrors());
    }

    /**
     * Same pipeline as getTitle but without the id 0 check, so an empty or unserved bundle is only
     * rejected through its response code.
     */
    public Observable<BundleContentsList> getBundleContents(final long bundleId, final boolean updateCache) {
        final Observable<Response<BundleContentsList>> bundleContentsRequest = mPremiumController.getBundleContents(bundleId);
        return bundleContentsRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache))
                .map(Response::getResult)
                .compose(ObservableUtils.<BundleContentsList>describeGenericErrors())
                .compose(PremiumManager.<BundleContentsList>checkPremiumApiErrors());
    }

    /**
     * Wishlist warming runs only when updateCache is true and this is page 1. For example, page 2
     * with updateCache true passes false, so paging through a list does not refresh the wishlist
     * again. Unlike getTitle, there is no describeGenericErrors step here.
     */
    public Observable<BrowseByGenreList> getItemsByGenre(final int genre, final int pageSize, final int page,
                                                         final boolean updateCache) {
        final Observable<Response<BrowseByGenreList>> titlesRequest = mPremiumController.getItemsByGenre(genre,
                pageSize, page, PurchaseType.ANY, BrowseListSort.STANDARD);
        return titlesRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache && page == FIRST_PAGE_NUMBER))
                .map(Response::getResult)
                .compose(PremiumManager.<BrowseByGenreList>checkPremiumApiErrors());
    }

    /**
     * Paged like getItemsByGenre, with no profile filter and all title types, so results may mix
     * movies and shows.
     */
    public Observable<BrowseByGenreList> getAlsoWatchedItems(final long titleId, final int pageSize, final int page,
                                                         final boolean updateCache) {
        final Observable<Response<BrowseByGenreList>> titlesRequest = mPremiumController.getAlsoWatchedItems(titleId,
                pageSize, page, ProfileFilter.NONE, PurchaseType.ANY, BrowseListSort.STANDARD, TitleTypeOptions.ALL);
        return titlesRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache && page == FIRST_PAGE_NUMBER))
                .map(Response::getResult)
                .compose(PremiumManager.<BrowseByGenreList>checkPremiumApiErrors());
    }

    /**
     * Searches by title only, with the same first-page rule for wishlist warming as the other
     * paged lookups.
     */
    public Observable<BrowseByGenreList> searchTitle(final String query, final int pageSize, final int page,
                                                     final boolean updateCache) {
        final Observable<Response<BrowseByGenreList>> titlesRequest = mPremiumController.searchTitle(query, pageSize, page,
                ProfileFilter.NONE, PurchaseType.ANY, SearchOptions.TITLE, BrowseListSort.STANDARD, TitleTypeOptions.ALL);
        return titlesRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache && page == FIRST_PAGE_NUMBER))
                .map(Response::getResult)
                .compose(PremiumManager.<BrowseByGenreList>checkPremiumApiErrors());
    }

    /**
     * Returns BrowseByCastList rather than the genre list type. The sort and purchase filters
     * match getItemsByGenre.
     */
    public Observable<BrowseByCastList> getItemsByCast(final long castId, final int pageSize, final int page,
                                                       final boolean updateCache) {
        final Observable<Response<BrowseByCastList>> titlesRequest = mPremiumController.getItemsByCast(castId,
                pageSize, page, PurchaseType.ANY, BrowseListSort.STANDARD);
        return titlesRequest
                .compose(WishlistManager.getInstance().warmWishlistCache(updateCache && page == FIRST_PAGE_NUMBER))
                .map(Response::getResult)
                .compose(PremiumManager.<BrowseByCastList>checkPremiumApiErrors());
    }

    /**
     * No wishlist warming and no describeGenericErrors step; only a nonzero response code turns
     * into an error.
     */
    public Observable<CastMemberExt> getPerson(final long castId) {
        return mPremiumController.getPerson(castId)
                .map(Response::getResult)
                .compose(PremiumManager.<CastMemberExt>checkPremiumApiErrors());
    }

    /**
     * Used by getMovie, getTvShow and getSeason. It never warms the wishlist cache, whatever those
     * callers' updateCache is.
     */
    public Observable<CastMembersList> getCastAndCrew(final long titleId) {
        final Observable<Response<CastMembersList>> castAndCrewRequest = mPremiumController.getCastAndCrew(titleId);
        return castAndCrewRequest
                .map(Response::getResult)
                .compose(ObservableUtils.<CastMembersList>describeGenericErrors())
                .compose(PremiumManager.<CastMembersList>checkPremiumApiErrors());
    }

    /**
     * Returned as the controller delivers it: no unwrapping and no response-code check, so server
     * errors reach the caller in whatever form the controller emits.
     */
    public Observable<Map<TrailerQuality, Trailer>> getTrailer(final long titleId) {
        return mPremiumController.trailer(titleId);
    }

    /**
     * Requires T to be a BaseResult so the response code can be read. Each emitted result passes
     * through unchanged when its code is 0; any other code ends the stream with a
     * PremiumApiException that holds the result.
     */
    private static <T extends BaseResult> Observable.Transformer<T, T> checkPremiumApiErrors() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T result) {
                        if (result.getResponseCode() != 0) {
                            return Observable.error(new PremiumApiException(result));
                        }
                        return Observable.just(result);
                    }
                });
            }
        };
    }

    /**
     * The title and cast requests are combined by ObservableUtils.pair. The Movie is built from
     * the original browse item plus both responses, and then goes through the library cache.
     * updateCache reaches getTitle's wishlist warming and the library cache, but not the cast
     * request.
     */
    public Observable<Movie> getMovie(final BaseBrowseItem item, final boolean updateCache) {
        final long titleId = item.getTitleId();
        Observable<FullTitleCategorized> titleRequest = getTitle(titleId, updateCache);
        Observable<CastMembersList> castAndCrewRequest = getCastAndCrew(titleId);
        return ObservableUtils.pair(titleRequest, castAndCrewRequest).map(new Func1<Pair<FullTitleCategorized, CastMembersList>, Movie>() {
            @Override
            public Movie call(Pair<FullTitleCategorized, CastMembersList> pair) {
                return new Movie(item, pair.first, pair.second);
            }
        }).compose(LibraryManager.getInstance().<Movie>warmLibraryCache(updateCache));
    }

    /**
     * The bundle's own id serves as the key for both the title and the contents request. Both
     * receive updateCache, so each of them may warm the wishlist cache before zip combines them.
     */
    public Observable<MovieBundle> getMovieBundle(final BaseBrowseItem item, final boolean updateCache) {
        final long bundleId = item.getTitleId();
        Observable<FullTitleCategorized> titleRequest = getTitle(bundleId, updateCache);
        Observable<BundleContentsList> bundleContentsRequest = getBundleContents(bundleId, updateCache);
        return Observable.zip(titleRequest, bundleContentsRequest, new Func2<FullTitleCategorized, BundleContentsList, MovieBundle>() {
            @Override
            public MovieBundle call(FullTitleCategorized title, BundleContentsList bundleContents) {
                return new MovieBundle(title, bundleContents);
            }
        }).compose(LibraryManager.getInstance().<MovieBundle>warmLibraryCache(updateCache));
    }

    /**
     * First round: the item's title yields the show id and the season id. Second round: the show's
     * contents and cast are zipped into a TvShow, with its current season resolved by
     * getSeasonNumber. updateCache is false at every step.
     */
    public Observable<TvShow> getTvShow(final BaseBrowseItem item) {
        final long titleId = item.getTitleId();
        Observable<FullTitleCategorized> titleRequest = getTitle(titleId, false);
        return titleRequest
                .flatMap(new Func1<FullTitleCategorized, Observable<TvShow>>() {
                    @Override
                    public Observable<TvShow> call(final FullTitleCategorized title) {
                        // The show id, not the item's id, keys this round, so these requests
                        // cannot start until the title request has emitted.
                        final Observable<BundleContentsList> bundleContentsRequest = getBundleContents(title.getShowTitleId(), false);
                        final Observable<CastMembersList> castAndCrewRequest = getCastAndCrew(title.getShowTitleId());
                        return Observable.zip(bundleContentsRequest, castAndCrewRequest, new Func2<BundleContentsList, CastMembersList, TvShow>() {
                            @Override
                            public TvShow call(BundleContentsList bundleContentsList, CastMembersList castMembers) {
                                return new TvShow(bundleContentsList, castMembers,
                                        getSeasonNumber(bundleContentsList, title.getSeasonTitleId()));
                            }
                        });
                    }
                }).compose(LibraryManager.getInstance().<TvShow>warmLibraryCache(false));
    }

    /**
     * Scans the show's contents for the first entry whose id equals seasonId and returns its item
     * number; if none matches, it returns 1. For example, ids 11, 12, 13 with item numbers 1, 2, 3
     * and seasonId 12 give 2; seasonId 99 gives 1.
     */
    private int getSeasonNumber(BundleContentsList bundleContentsList, final long seasonId) {
        Optional<BundleContent> seasonOptional = FluentIterable.from(bundleContentsList.getBundleContents()).firstMatch(new Predicate<BundleContent>() {
            @Override
            public boolean apply(BundleContent input) {
                return input.getTitleId() == seasonId;
            }
        });

        return seasonOptional.transform(new Function<BundleContent, Integer>() {
            @Override
            public Integer apply(BundleContent input) {
                return input == null ? FIRST_PAGE_NUMBER : input.getItemNumber();
            }
        }).or(FIRST_PAGE_NUMBER);
    }

    /**
     * Fetches the contents of an already known season by its own id and wraps them with the given
     * Season, then passes the result through the library cache.
     */
    public Observable<Season> getSeason(final Season seasonItem, final boolean updateCache) {
        Observable<BundleContentsList> bundleContentsRequest = getBundleContents(seasonItem.getTitleId(), updateCache);
        return bundleContentsRequest
                .map(new Func1<BundleContentsList, Season>() {
                    @Override
                    public Season call(BundleContentsList bundleContentsList) {
                        return new Season(seasonItem, bundleContentsList);
                    }
                }).compose(LibraryManager.getInstance().<Season>warmLibraryCache(updateCache));
    }

    /**
     * Resolves a browse item to its show exactly as getTvShow does, but passes updateCache
     * through. It then picks the season at the show's current item and loads its contents through
     * the Season overload, so three request rounds run one after another.
     */
    public Observable<Season> getSeason(final BaseBrowseItem seasonItem, final boolean updateCache) {
        final long titleId = seasonItem.getTitleId();
        Observable<FullTitleCategorized> titleRequest = getTitle(titleId, updateCache);
        return titleRequest
                .flatMap(new Func1<FullTitleCategorized, Observable<TvShow>>() {
                    @Override
                    public Observable<TvShow> call(final FullTitleCategorized title) {
                        final Observable<BundleContentsList> bundleContentsRequest = getBundleContents(title.getShowTitleId(), updateCache);
                        final Observable<CastMembersList> castAndCrewRequest = getCastAndCrew(title.getShowTitleId());
                        return Observable.zip(bundleContentsRequest, castAndCrewRequest, new Func2<BundleContentsList, CastMembersList, TvShow>() {
                            @Override
                            public TvShow call(BundleContentsList bundleContentsList, CastMembersList castMembers) {
                                return new TvShow(bundleContentsList, castMembers,
                                        getSeasonNumber(bundleContentsList, title.getSeasonTitleId()));
                            }
                        });
                    }
                }).flatMap(new Func1<TvShow, Observable<Season>>() {
                    @Override
                    public Observable<Season> call(TvShow tvShow) {
                        List<Season> items = tvShow.getItems();
                        // getCurrentItem is treated as 1-based while the list index is 0-based.
                        // For example, season number 3 selects items.get(2), so the show's item
                        // list must reach that position or get throws.
                        return getSeason(items.get(tvShow.getCurrentItem() - 1), updateCache);
                    }
                }).compose(LibraryManager.getInstance().<Season>warmLibraryCache(updateCache));
    }
}
