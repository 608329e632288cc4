/*
 * A Func1 that captures a BaseBrowseItem and a StreamAssetInfo. For each StreamInfo it receives,
 * it returns the result of VodPremiumResolvableDataSourceFactory._lambda$create$1 called with both
 * captured values and that stream info.
 */
package com.calvezo.app.source.factory;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.StreamAssetInfo;
import com.calvezo.app.api.model.premium.stream.StreamInfo;

import rx.functions.Func1;

final class VodPremiumResolvableDataSourceFactory$$Lambda$2 implements Func1 {
    private final BaseBrowseItem browseItem;
    private final StreamAssetInfo assetInfo;

    private VodPremiumResolvableDataSourceFactory$$Lambda$2(BaseBrowseItem baseBrowseItem, StreamAssetInfo streamAssetInfo) {
        this.browseItem = baseBrowseItem;
        this.assetInfo = streamAssetInfo;
    }

    /**
     * Each call builds a new instance holding its own item and asset info. The private constructor
     * makes this the only way to obtain one.
     */
    public static Func1 lambdaFactory$(BaseBrowseItem baseBrowseItem, StreamAssetInfo streamAssetInfo) {
        return new VodPremiumResolvableDataSourceFactory$$Lambda$2(baseBrowseItem, streamAssetInfo);
    }

    @Override
    public Object call(Object obj) {
        // The argument is cast to StreamInfo, so any other type throws ClassCastException.
        return VodPremiumResolvableDataSourceFactory._lambda$create$1(this.browseItem, this.assetInfo, (StreamInfo) obj);
    }
}
