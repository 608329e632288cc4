/*
 * Builds paged requests that list the items of a single genre, using the id of the Genre held
 * since construction.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.app.util.rx.ObservableUtils;

public class GenreDataSourceFactory extends InflatingDataSourceFactory{

    private final Genre mGenre;

    public GenreDataSourceFactory(Genre genre) {
        mGenre = genre;
    }

    @Override
    protected BrowseDataRequest<BrowseItemExt> createRequest() {
        // Arguments reach getItemsByGenre as genre id, pageSize, then page; doOnError only prints
        // the stack trace and still passes the error on to the subscriber.
        return (page, pageSize, forceValidate) -> PremiumManager.getInstance()
                .getItemsByGenre(mGenre.getId(), pageSize, page, forceValidate)
                .compose(ObservableUtils.applySchedulers())
                .doOnError(Throwable::printStackTrace);
    }
}
