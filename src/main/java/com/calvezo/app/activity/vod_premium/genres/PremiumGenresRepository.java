/*
 * Single shared source of genre data for the premium section. The constructor wraps
 * PremiumManager's grouped-genres call, with the schedulers and retry from ObservableUtils, in an
 * OnSubscribeRefreshingCache. getGenres and getFeaturedGenres both map that one Observable, so
 * every read goes through the same cache instance.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.support.annotation.NonNull;

import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.api.model.premium.genre.GenresList;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.app.util.rx.OnSubscribeRefreshingCache;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PremiumGenresRepository {

    /**
     * 1000 * 60 * 30 = 1,800,000, passed as the time-to-live of the refreshing cache.
     */
    private static final int CACHE_TTL = 1000 * 60 * 30;
    private Observable<GenresList> mGenresListObservable;
    private static volatile PremiumGenresRepository sInstance;

    private PremiumGenresRepository() {
        Observable<GenresList> rawGenresApiObservable = PremiumManager
                .getInstance()
                .getGenresGrouped()
                .compose(ObservableUtils.applySchedulers())
                .compose(ObservableUtils.addRetry());
        OnSubscribeRefreshingCache<GenresList> cacher
                = new OnSubscribeRefreshingCache<>(rawGenresApiObservable, CACHE_TTL);
        mGenresListObservable = Observable.create(cacher);
    }

    @NonNull
    public static PremiumGenresRepository getInstance() {
        // Reading the volatile field once into a local keeps the common path to a single read. The
        // second check under the lock stops two threads that both saw null from creating two
        // repositories.
        PremiumGenresRepository result = sInstance;
        if (result == null) {
            synchronized (PremiumGenresRepository.class) {
                result = sInstance;
                if (result == null) {
                    sInstance = result = new PremiumGenresRepository();
                }
            }
        }
        return result;
    }

    @NonNull
    public Observable<PremiumGenresStructured> getGenres() {
        return mGenresListObservable
                .map(new Func1<GenresList, PremiumGenresStructured>() {
                    @Override
                    public PremiumGenresStructured call(GenresList genresList) {
                        // A new PremiumGenresStructured is built for each emitted list, so each
                        // subscriber gets its own copies of the groups and leaves.
                        return new PremiumGenresStructured(genresList);
                    }
                });
    }

    @NonNull
    public Observable<List<Genre>> getFeaturedGenres() {
        return mGenresListObservable
                .map(new Func1<GenresList, List<Genre>>() {
                    @Override
                    public List<Genre> call(GenresList genreList) {
                        // Keeps, in source order, only the genres whose useInCarousel is true;
                        // toList gives Guava's immutable list.
                        return FluentIterable.from(genreList)
                                .filter(new Predicate<Genre>() {
                                    @Override
                                    public boolean apply(Genre input) {
                                        return input.useInCarousel();
                                    }
                                })
                                .toList();
                    }
                });
    }
}
