/*
 * Builds the player data source for a premium title's trailer from a pair of the title and the
 * trailer's URL.
 */
package com.calvezo.app.source.factory;

import android.support.v4.util.Pair;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.source.identity.VodPremiumDataSourceIdentity;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.Stream;

import java.util.Collections;

/**
 * Makes the data source of a premium title's trailer from the title and the trailer's URL.
 */
public class VodPremiumTrailerDataSourceFactory implements DataSourceFactory<Pair<BaseBrowseItem, String>> {

    /**
     * The pair's first element is the title and its second is the URL to play.
     */
    @Override
    public DataSource create(Pair<BaseBrowseItem, String> trailer) {
        // The trailer gets one HIGH-quality stream, and the one-argument identity leaves the pass
        // id 0 and the stream id null, which is how a trailer identity differs from an owned
        // title's stream.
        return new DataSourceBuilder(Collections.singletonList(new Stream(trailer.second, Stream.StreamQuality.HIGH)))
                .setIdentity(new VodPremiumDataSourceIdentity(trailer.first))
                .build();
    }
}
