/*
 * Turns a Movie into a playable DataSource. It relabels each of the movie's streams with a
 * localized quality name and gathers title, description, genres and art into Metadata. It then
 * hands streams, identity, metadata, the globally selected quality and ad custom variables to a
 * DataSourceBuilder. Ads are on only when the factory allows them and the API reports that the
 * user is not a subscriber; UPnP is always enabled.
 */
package com.calvezo.app.source.factory;

import android.content.Context;

import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.vod.Movie;
import com.calvezo.app.source.identity.VodDataSourceIdentity;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.Metadata;
import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * Default factory for video on demand data sources.
 */
public final class VodDataSourceFactory implements DataSourceFactory<Movie> {

  private final Context mContext;
  private final boolean mAllowAds;

  public VodDataSourceFactory(Context context, boolean allowAds) {
    // The context is kept so that createQualityName can resolve string resources.
    Preconditions.checkNotNull(context, "Specified context may not be null!");
    this.mContext = context;
    this.mAllowAds = allowAds;
  }

  /**
   * Creates a data source.
   *
   * @param model A model from which data must be retrieved.
   * @return A created data source, or null if the model has no streams.
   */
  @Override
  public DataSource create(Movie model) {
    DataSource result;
    // A null movie, a null stream collection or an empty one each yield null rather than a data
    // source, so callers must handle a null result.
    if (model == null || model.getStreams() == null || model.getStreams().isEmpty()) {
      result = null;
    } else {
      Collection<Stream> streams = model.getStreams();
      // Names are set in place on the movie's own Stream objects. Null entries are skipped but
      // stay in the collection handed to the builder.
      for (Stream stream : streams) {
        if (stream != null) {
          stream.setName(createQualityName(stream));
        }
      }
      Metadata metadata = new Metadata.Builder()
          .setTitle(model.getTitle())
          .setDescription(model.getDescription())
          .setGenre(model.getGenresAsCommaString())
          .setArtUrl(model.getPreviewLogoAsString())
          .build();
      // The active stream is chosen by the current global quality setting, not by anything in the
      // movie.
      DataSourceBuilder builder = new DataSourceBuilder(streams)
          .setIdentity(new VodDataSourceIdentity(model))
          .setMetadata(metadata)
          .setActiveStream(Stream.getCurrentStreamQuality())
          .setCustomVars(generateCustomVars(model))
          .setUpnpEnabled(true)
          .setAdsEnabled(mAllowAds && !API.getInstance().isSubscriber());
      result = builder.build();
    }
    return result;
  }

  /**
   * Unlike the channel variant, this adds DURATION and carries no channel or group keys.
   */
  private CustomVars generateCustomVars(Movie movie) {
    return new CustomVars.Builder()
        .put(MetaKey.CONTENT_ID, String.valueOf(movie.getId()))
        .put(MetaKey.TITLE, movie.getTitle())
        .put(MetaKey.QUALITY, Stream.getCurrentStreamQuality().toString())
        .put(MetaKey.DURATION, String.valueOf(movie.getDuration()))
        .build();
  }

  /**
   * Picks one of four labels. LOW picks an SD label, any other quality picks an HQ label, and free
   * streams get the free variant. For example, a free LOW stream gets quality_sd_free, and a paid
   * stream of any other quality gets quality_hq.
   */
  private String createQualityName(Stream stream) {
    return stream.getQuality() == com.calvezo.player.source.Stream.StreamQuality.LOW ?
        stream.isFree() ? mContext.getString(R.string.quality_sd_free)
            : mContext.getString(R.string.quality_sd)
        : stream.isFree() ? mContext.getString(R.string.quality_hq_free)
            : mContext.getString(R.string.quality_hq);
  }
}
