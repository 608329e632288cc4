/*
 * Builds a ResolvableDataSource for a premium browse item's trailer. The PremiumManager trailer
 * request for the item's title id is moved onto the applied schedulers, and network and not-found
 * failures are translated into player exceptions with user-facing messages. The returned
 * quality-to-trailer map is then reduced to one URL, which VodPremiumTrailerDataSourceFactory
 * turns into the final source.
 */
package com.calvezo.app.source.factory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.trailer.Trailer;
import com.calvezo.app.api.model.trailer.TrailerQuality;
import com.calvezo.app.source.identity.VodPremiumDataSourceIdentity;
import com.calvezo.app.util.exception.Exceptions;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.exception.StreamNotFoundException;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.ResolvableDataSource;

import java.util.Map;

import rx.Observable;

public class VodPremiumTrailerResolvableDataSourceFactory implements DataSourceFactory<BaseBrowseItem> {
    @Override
    public DataSource create(BaseBrowseItem browseItem) {
        Observable<DataSource> observable = PremiumManager.getInstance().getTrailer(browseItem.getTitleId()).compose(ObservableUtils.applySchedulers()).onErrorResumeNext(this::checkErrors).map(trailerResponse -> processTrailerResponse(trailerResponse, browseItem));
        return new ResolvableDataSource(observable, false, false, new VodPremiumDataSourceIdentity(browseItem));
    }

    @NonNull
    final Observable<? extends Map<TrailerQuality, Trailer>> checkErrors(Throwable throwable) {
        if (Exceptions.isNetworkNotAvailableException(throwable)) {
            return Observable.error(new PlayerException(R.string.premium_retry_check_internet));
        } else if (Exceptions.isNotFoundException(throwable)) {
            return Observable.error(new StreamNotFoundException(R.string.trailer_not_available));
        } else {
            return Observable.error(throwable);
        }
    }

    private DataSource processTrailerResponse(@Nullable Map<TrailerQuality, Trailer> trailerMap, BaseBrowseItem browseItem) {
        // A null map is treated the same as a map with no usable trailer.
        if (trailerMap == null) {
            throw new StreamNotFoundException(R.string.trailer_not_available);
        }
        // HIGH is preferred. LOW is tried only when the high entry is missing or its URL is null.
        String url = processTrailerUrl(trailerMap.get(TrailerQuality.HIGH));
        if (url == null) {
            url = processTrailerUrl(trailerMap.get(TrailerQuality.LOW));
        }
        if (url == null) {
            throw new StreamNotFoundException(R.string.trailer_not_available);
        }
        // The item and the chosen URL are paired because the trailer factory takes a Pair as its
        // model.
        return new VodPremiumTrailerDataSourceFactory().create(new Pair<BaseBrowseItem, String>(browseItem, url));
    }

    @Nullable
    private String processTrailerUrl(@Nullable Trailer trailer) {
        // Returning null for a missing quality lets the caller fall back to the next quality.
        if (trailer == null) {
            return null;
        }
        return trailer.getUrl();
    }
}
