/*
 * Builds the loading request for one bundle's content. It fetches the bundle for the stored item
 * from PremiumManager and flattens it into a list of titles for the data source, with forceLoad
 * passed straight through to getMovieBundle.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import com.calvezo.app.activity.vod_premium.data_source.LoadingDataSourceFactory;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseTitle;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.collect.Lists;

import java.util.List;

public class BundleContentDataSourceFactory extends LoadingDataSourceFactory {

    private final BaseBrowseItem mItem;

    @Override
    protected LoadDataRequest<BaseTitle> createRequest() {
        return (forceLoad) -> PremiumManager.getInstance().getMovieBundle(mItem, forceLoad)
                .map(input -> {
                    // The bundle itself comes first, followed by its items in their order, so a
                    // bundle holding three movies yields a list of four titles.
                    List<BaseTitle> result = Lists.newArrayList();
                    result.add(input);
                    result.addAll(input.getItems());

                    return result;
                })
                .compose(ObservableUtils.applySchedulers());
    }

    public BundleContentDataSourceFactory(BaseBrowseItem item) {
        mItem = item;
    }
}
