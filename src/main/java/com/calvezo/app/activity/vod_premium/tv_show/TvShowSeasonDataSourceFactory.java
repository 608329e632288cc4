/*
 * Supplies a loading data source for one season: its request fetches the season through
 * PremiumManager and flattens it into a single list of titles, with ObservableUtils schedulers
 * applied.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import com.calvezo.app.activity.vod_premium.data_source.LoadingDataSourceFactory;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseTitle;
import com.calvezo.app.api.model.premium.item_new.Season;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.collect.Lists;

import java.util.List;

class TvShowSeasonDataSourceFactory extends LoadingDataSourceFactory {

    private final Season mSeason;

    public TvShowSeasonDataSourceFactory(final Season season) {
        mSeason = season;
    }

    @Override
    protected LoadDataRequest<BaseTitle> createRequest() {
        // The caller's forceValidate flag goes straight to getSeason.
        return forceValidate -> PremiumManager.getInstance().getSeason(mSeason, forceValidate)
                .map(input -> {
                    // The season heads the list, followed by its items, so a season with three
                    // items gives four entries with the season at index 0.
                    final List<BaseTitle> result = Lists.newArrayList();
                    result.add(input);
                    result.addAll(input.getItems());
                    return result;
                })
                .compose(ObservableUtils.applySchedulers());
    }
}
