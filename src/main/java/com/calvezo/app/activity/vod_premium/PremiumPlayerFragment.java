/*
 * Hosts a VideoPlayerFragment as a child in R.id.player_container and opens either the title's
 * full stream or its trailer, depending on whether LibraryManager reports the item purchased. The
 * player is found or added when the view is created and released when it is destroyed. playContent
 * and resetContent work only between those two calls. Before any source is replaced or closed, the
 * current stream's stop position, in seconds, is sent through UserPremiumManager when the source
 * carries a stream id.
 */
package com.calvezo.app.activity.vod_premium;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.UserPremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.source.factory.VodPremiumResolvableDataSourceFactory;
import com.calvezo.app.source.factory.VodPremiumTrailerResolvableDataSourceFactory;
import com.calvezo.app.source.identity.VodPremiumDataSourceIdentity;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.source.DataSource;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

/**
 * A premium title's screen with its player in R.id.player_container: an owned title plays, any
 * other its trailer. The server hears where a stream stopped. Receives the default bus's events,
 * sticky ones too, while its view is there.
 */
public abstract class PremiumPlayerFragment<T extends BaseBrowseItem> extends Fragment
        implements PlayerEventListener.StateChanged {

    private static final String TAG = Log.makeLogTag(PremiumPlayerFragment.class);

    /**
     * Null until onViewCreated, so playContent and resetContent depend on the view having been
     * created first.
     */
    private VideoPlayerFragment mPlayer;

    @SuppressWarnings("unchecked")
    protected T getItem() {
        // Reads the item stored under "browse_item" in the arguments. The cast is unchecked, so an
        // item of another subclass fails only where it is used as T.
        return (T) getArguments().getSerializable("browse_item");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child fragment manager restores the player it already
        // holds. It is looked up first and added only when missing, so the container never gets a
        // second player.
        mPlayer = (VideoPlayerFragment) getChildFragmentManager().findFragmentById(R.id.player_container);
        if (mPlayer == null) {
            mPlayer = new VideoPlayerFragment();
            // commitNow attaches the player synchronously, so it is in place before the listener
            // is added and before any sticky event below can ask it to open content.
            getChildFragmentManager().beginTransaction().add(R.id.player_container, mPlayer).commitNow();
        }
        mPlayer.addListener(this);
        // Registered last, since registerSticky delivers the latest sticky events at once and
        // their handlers may already use mPlayer.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps bus events from opening content while the view is torn down.
        // resetContent then reports the stop position while the player still holds its source.
        EventBus.getDefault().unregister(this);
        resetContent();
        mPlayer.removeListener(this);
        super.onDestroyView();
    }

    /** Plays the item if the user owns it, else its trailer. */
    protected void playContent(BaseBrowseItem item) {
        // Closing first reports the stop of whatever played before, so switching titles sends one
        // stop for the previous stream.
        resetContent();
        mPlayer.open(LibraryManager.getInstance().isProductPurchased(item)
                ? new VodPremiumResolvableDataSourceFactory().create(item)
                : new VodPremiumTrailerResolvableDataSourceFactory().create(item));
    }

    /** Stops what plays. */
    protected void resetContent() {
        sendStopStreamRequest();
        mPlayer.close();
    }

    /** The player's states, for subclasses that follow them. */
    @Override
    public void onEventMainThread(PlayerEvent.StateChanged event) {
    }

    /** Tells the server where the owned title's stream stopped; offline, it is told later. */
    private void sendStopStreamRequest() {
        // Only a source whose identity is a VodPremiumDataSourceIdentity with a non-null stream id
        // leads to a request. No source, another identity or a null id sends nothing.
        DataSource source = mPlayer.getDataSource();
        if (source != null && source.getIdentity() instanceof VodPremiumDataSourceIdentity) {
            VodPremiumDataSourceIdentity identity = (VodPremiumDataSourceIdentity) source.getIdentity();
            String streamId = identity.getStreamId();
            if (streamId != null) {
                // The timeline position is in milliseconds and is sent in whole seconds, e.g.
                // 95,400 ms becomes 95. The result only reaches the two log callbacks below.
                UserPremiumManager.getInstance().streamStop(streamId, identity.getPassId(),
                        mPlayer.getPlaybackTimeline().getPosition() / 1000, true)
                        .subscribe(PremiumPlayerFragment$$Lambda$1.lambdaFactory$(streamId),
                                PremiumPlayerFragment$$Lambda$2.lambdaFactory$(streamId));
            }
        }
    }

    /**
     * Success callback of the stop request: logs the stream id at info level.
     */
    static void _lambda$sendStopStreamRequest$0(String streamId, BaseResult result) {
        Log.i(TAG, "Stream " + streamId + " stopped");
    }

    /**
     * Failure callback of the stop request: logs the stream id with the error as a warning.
     */
    static void _lambda$sendStopStreamRequest$1(String streamId, Throwable error) {
        Log.w(TAG, "Stream " + streamId + " not stopped", error);
    }
}
