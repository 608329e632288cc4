/*
 * Returns a ResolvableDataSource whose stream is looked up later, through an RxJava chain. The
 * chain warms the library cache and looks up the title's asset info. It then asks
 * UserPremiumManager for the last stream info in HD or SD and maps the result to a DataSource. Any
 * error becomes a PlayerException with a message for the user.
 */
package com.calvezo.app.source.factory;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.UserPremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.StreamAssetInfo;
import com.calvezo.app.api.model.premium.product.ProductProfile;
import com.calvezo.app.api.model.premium.stream.StreamInfo;
import com.calvezo.app.source.identity.VodPremiumDataSourceIdentity;
import com.calvezo.app.util.exception.Exceptions;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.ResolvableDataSource;
import com.calvezo.player.source.Stream;

import java.util.Collections;

import rx.Observable;

/**
 * Makes the data source of an owned premium title: the pass of the library that it plays with,
 * then the server's stream for it in that pass's quality.
 */
public class VodPremiumResolvableDataSourceFactory implements DataSourceFactory<BaseBrowseItem> {

    @Override
    @SuppressWarnings("unchecked")
    public DataSource create(BaseBrowseItem browseItem) {
        Observable<DataSource> observable = Observable.just(browseItem)
                .compose(LibraryManager.getInstance().warmLibraryCache(false))
                .flatMap(item -> {
                    // Runs only once the observable is subscribed, after the cache has been
                    // warmed.
                    StreamAssetInfo assetInfo = LibraryManager.getInstance().getStreamAssetInfo(item);
                    if (assetInfo == null) {
                        // A title without asset info can't be played with this account, so the
                        // chain fails with that message.
                        return Observable.error(new PlayerException(R.string.api_error_resource_unavailable_for_this_account));
                    }
                    // The profile follows the asset: an HD asset asks for the HD stream, any other
                    // asset asks for SD.
                    return UserPremiumManager.getInstance()
                            .getLastStreamInfo(item.getTitleId(), assetInfo.isHd() ? ProductProfile.HD : ProductProfile.SD)
                            .map(VodPremiumResolvableDataSourceFactory$$Lambda$2.lambdaFactory$(item, assetInfo));
                })
                .onErrorResumeNext(VodPremiumResolvableDataSourceFactory$$Lambda$1.lambdaFactory$());
        // Until the stream is resolved, the identity carries only the browse item; the resolved
        // source gets a fuller identity.
        return new ResolvableDataSource(observable, false, false, new VodPremiumDataSourceIdentity(browseItem));
    }

    /** The player tells a stream's own error, a lost network, or that it could not be had. */
    static Observable<DataSource> _lambda$create$0(Throwable throwable) {
        // A PlayerException passes through unchanged, including the account error above. A network
        // error becomes the check-internet message, and anything else becomes the internal error
        // message.
        return Observable.error(throwable instanceof PlayerException ? throwable
                : new PlayerException(Exceptions.isNetworkNotAvailableException(throwable)
                ? R.string.premium_retry_check_internet : R.string.premium_internal_error));
    }

    /**
     * The quality matches the profile requested: HD gives HIGH and SD gives LOW. The identity adds
     * the asset's pass id and the server's stream id to the item.
     */
    static DataSource _lambda$create$1(BaseBrowseItem item, StreamAssetInfo assetInfo, StreamInfo streamInfo) {
        return new DataSourceBuilder(Collections.singletonList(new Stream(streamInfo.getUrl(),
                assetInfo.isHd() ? Stream.StreamQuality.HIGH : Stream.StreamQuality.LOW)))
                .setIdentity(new VodPremiumDataSourceIdentity(item, assetInfo.getPassId(), streamInfo.getStreamId()))
                .build();
    }
}
