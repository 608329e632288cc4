/*
 * Builds one cardboard plugin per player from the context given at construction and that player's
 * fragment and bus; the plugin registers itself on that bus.
 */
package com.calvezo.player.cardboard;

import android.content.Context;

import com.calvezo.player.PlayerPlugin;
import com.calvezo.player.PlayerPluginFactory;
import com.calvezo.player.VideoPlayerFragment;

import de.greenrobot.event.EventBus;

/**
 * Gives each player a {@link CardboardPlayerPlugin}.
 */
public class CardboardPlayerPluginFactory implements PlayerPluginFactory {

    private final Context mContext;

    public CardboardPlayerPluginFactory(Context context) {
        mContext = context;
    }

    @Override
    public PlayerPlugin create(VideoPlayerFragment fragment, EventBus eventBus) {
        return new CardboardPlayerPlugin(mContext, fragment, eventBus);
    }
}
