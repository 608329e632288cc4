/*
 * Retrofit interface of the premium catalog: genres, titles, bundles, cast, search and trailers.
 * Each call returns an Observable, so its GET goes out only when subscribed, and each new
 * subscription sends it again. The interface is package-private, so only classes in this package
 * can build it from an adapter. Most answers come wrapped in Response; the trailer map is the one
 * exception.
 */
package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.api.model.premium.browse.BrowseByCastList;
import com.calvezo.app.api.model.premium.browse.BrowseByGenreList;
import com.calvezo.app.api.model.premium.browse.BrowseListSort;
import com.calvezo.app.api.model.premium.browse.ProfileFilter;
import com.calvezo.app.api.model.premium.bundle.BundleContentsList;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.calvezo.app.api.model.premium.genre.GenresList;
import com.calvezo.app.api.model.premium.response.Response;
import com.calvezo.app.api.model.premium.search.SearchOptions;
import com.calvezo.app.api.model.premium.search.TitleTypeOptions;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.title.FullTitleCategorized;
import com.calvezo.app.api.model.trailer.Trailer;
import com.calvezo.app.api.model.trailer.TrailerQuality;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The premium catalog's calls. Pages count from 1.
 */
interface PremiumController {

    @GET("/premium/genres")
    Observable<GenresList> getGenresGrouped();

    /**
     * The long id is written into the path as its decimal digits.
     */
    @GET("/premium/titles/{id}")
    Observable<Response<FullTitleCategorized>> getTitle(@Path("id") long titleId);

    @GET("/premium/bundles/{id}")
    Observable<Response<BundleContentsList>> getBundleContents(@Path("id") long bundleId);

    /**
     * Enum query values go into the URL as their string form, and a null one is left out of the
     * query string entirely. Pages count from 1.
     */
    @GET("/premium/genres/{id}/titles")
    Observable<Response<BrowseByGenreList>> getItemsByGenre(@Path("id") int genre, @Query("pageSize") int pageSize,
            @Query("page") int page, @Query("purchaseType") PurchaseType purchaseType,
            @Query("sort") BrowseListSort sort);

    /**
     * Same paging as getItemsByGenre, with two more optional filters, profile and title type; any
     * null filter is dropped from the URL.
     */
    @GET("/premium/titles/{id}/also-watched")
    Observable<Response<BrowseByGenreList>> getAlsoWatchedItems(@Path("id") long titleId,
            @Query("pageSize") int pageSize, @Query("page") int page, @Query("profile") ProfileFilter profile,
            @Query("purchaseType") PurchaseType purchaseType, @Query("sort") BrowseListSort sort,
            @Query("titleType") TitleTypeOptions titleType);

    /**
     * The query text is URL-encoded into the query string. The search options, sort and filters
     * follow the same rule as the other enums: string form, or omitted when null.
     */
    @GET("/premium/search")
    Observable<Response<BrowseByGenreList>> searchTitle(@Query("query") String query, @Query("pageSize") int pageSize,
            @Query("page") int page, @Query("profile") ProfileFilter profile,
            @Query("purchaseType") PurchaseType purchaseType, @Query("searchOptions") SearchOptions searchOptions,
            @Query("sort") BrowseListSort sort, @Query("titleType") TitleTypeOptions titleType);

    @GET("/premium/cast/{id}/titles")
    Observable<Response<BrowseByCastList>> getItemsByCast(@Path("id") long castId, @Query("pageSize") int pageSize,
            @Query("page") int page, @Query("purchaseType") PurchaseType purchaseType,
            @Query("sort") BrowseListSort sort);

    @GET("/premium/cast/{id}")
    Observable<Response<CastMemberExt>> getPerson(@Path("id") long castId);

    @GET("/premium/titles/{id}/cast")
    Observable<Response<CastMembersList>> getCastAndCrew(@Path("id") long titleId);

    /**
     * The answer is a bare map from quality to trailer with no Response wrapper, so a lookup of a
     * quality the server left out gives null.
     */
    @GET("/premium/titles/{id}/trailer")
    Observable<Map<TrailerQuality, Trailer>> trailer(@Path("id") long titleId);
}
