/*
 * Builds a ResolvableDataSource for a Channel whose actual stream is fetched lazily. An Observable
 * loads ChannelInfo from the API at the current quality, posts processing start and end events on
 * the default EventBus, and delays local channels by their start timeout. It then converts the
 * info through ChannelDataSourceFactory. Custom variables, ad and UPnP flags and identity are
 * computed as soon as create is called, while the request runs only once the observable is
 * subscribed, on the schedulers from ObservableUtils.applySchedulers.
 */
package com.calvezo.app.source.factory;

import android.content.Context;

import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.ChannelInfo;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.event.PlaybackPreprocessingEvent;
import com.calvezo.app.source.identity.ChannelDataSourceIdentity;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.ResolvableDataSource;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * A factory to create resolvable data source for channels.
 */
public final class ChannelResolvableDataSourceFactory
    extends AbstractChannelDataSourceFactory
    implements DataSourceFactory<Channel> {

  /**
   * This is only the caller-level switch; ads are enabled only when it is true and the API also
   * enables ads for the channel.
   */
  private final boolean mAllowAds;

  public ChannelResolvableDataSourceFactory(Context context, boolean allowAds) {
    super(context);
    this.mAllowAds = allowAds;
  }

  @Override
  public DataSource create(Channel model) {
    Observable<DataSource> observable = Observable.fromCallable(() -> {
      // The quality enum name is lowercased before it is sent to getChannel.
      final String quality = Stream.getCurrentStreamQuality().name().toLowerCase();
      final API api = API.getInstance();
      // This check sits outside the try block, so a closed session surfaces with its own message
      // instead of being turned into the generic load failure below.
      if (!API.isAvailable()) {
        throw new PlayerException(R.string.api_error_session_closed);
      }
      try {
        ChannelInfo channelInfo = api.getChannel(model.getId(), quality);
        return Preconditions.checkNotNull(channelInfo);
      } catch (Exception exception) {
        throw new PlayerException(R.string.api_error_failed_to_load_stream);
      }
    }).flatMap(channelInfo -> {
      // The start event is posted for every resolved channel. For non-local channels the end event
      // follows at once, while for local ones it waits until the timer completes.
      EventBus.getDefault().post(
          new PlaybackPreprocessingEvent.ChannelInfoProcessingStart(channelInfo));
      Observable<ChannelInfo> result;
      if (!channelInfo.isLocal()) {
        EventBus.getDefault().post(
            new PlaybackPreprocessingEvent.ChannelInfoProcessingEnd(channelInfo));
        result = Observable.just(channelInfo);
      } else {
        // Local channels are delayed by their start timeout before being resolved
        result = Observable.timer(
            channelInfo.getStartTimeout(), TimeUnit.SECONDS).map(delay -> channelInfo)
            .doOnCompleted(() -> EventBus.getDefault().post(
                new PlaybackPreprocessingEvent.ChannelInfoProcessingEnd(channelInfo)));
      }
      return result;
    }).map(channelInfo -> new ChannelDataSourceFactory(getContext())
        .create(channelInfo)).compose(ObservableUtils.applySchedulers());

    // These run synchronously on the caller's thread, so isChannelAdsEnabled and the quality read
    // in generateCustomVars happen before any subscription.
    CustomVars customVars = generateCustomVars(model);
    boolean upnpEnabled = model.isUpnpEnabled();
    boolean adsEnabled = mAllowAds && API.getInstance().isChannelAdsEnabled(model);
    ChannelDataSourceIdentity identity = new ChannelDataSourceIdentity(model);

    return new ResolvableDataSource(
        observable, customVars, upnpEnabled, adsEnabled, identity);
  }
}
