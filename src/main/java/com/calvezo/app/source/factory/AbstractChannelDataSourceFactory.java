/*
 * Supplies channel-based factories with a required Android Context and a shared way to build ad
 * custom variables from a Channel. Subclasses call generateCustomVars when they assemble a data
 * source and read the context through getContext.
 */
package com.calvezo.app.source.factory;

import android.content.Context;

import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.google.common.base.Preconditions;

/**
 * Base class for channel data sources factories.
 */
abstract class AbstractChannelDataSourceFactory {

  private final Context mContext;

  public AbstractChannelDataSourceFactory(Context context) {
    // A null context fails here with NullPointerException, so getContext never returns null.
    mContext = Preconditions.checkNotNull(context);
  }

  /**
   * CHANNEL_ID and CONTENT_ID both carry the channel id, and TITLE and CHANNEL_TITLE both carry
   * the title. QUALITY is read from the global current stream quality at call time. A channel
   * whose type is null makes the CHANNEL_TYPE line throw.
   */
  protected CustomVars generateCustomVars(Channel channel) {
    return new CustomVars.Builder()
        .put(MetaKey.GROUP_ID, String.valueOf(channel.getGroupId()))
        .put(MetaKey.GROUP_NAME, channel.getGroup())
        .put(MetaKey.CHANNEL_ID, String.valueOf(channel.getId()))
        .put(MetaKey.CONTENT_ID, String.valueOf(channel.getId()))
        .put(MetaKey.TITLE, channel.getTitle())
        .put(MetaKey.CHANNEL_TITLE, channel.getTitle())
        .put(MetaKey.CHANNEL_ALIAS, channel.getAlias())
        .put(MetaKey.CHANNEL_TYPE, channel.getType().toString().toLowerCase())
        .put(MetaKey.QUALITY, Stream.getCurrentStreamQuality().toString())
        .build();
  }

  public Context getContext() {
    return mContext;
  }
}
