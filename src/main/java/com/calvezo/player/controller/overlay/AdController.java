/*
 * Shows or hides the ad overlay layer in response to player and ad plugin events handled on the
 * main thread. Every ad event is forwarded to both the expanded and collapsed ad views. When the
 * event's config enables the no-ads view, a content-pause request shows the layer and a
 * content-resume request hides it. Closing the player or opening non-ad content hides it, and
 * translation and timeline changes are passed to the collapsed parts.
 */
package com.calvezo.player.controller.overlay;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.event.AdsPluginEventListener;
import com.calvezo.player.controller.overlay.layer.ad.AdLayerViewComposite;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.core.view.PlayerView;
import com.calvezo.player.source.AdDataSource;

import de.greenrobot.event.EventBus;

/**
 * Controller for {@link AdLayerViewComposite}.
 */
public class AdController extends AbstractOverlayController<AdLayerViewComposite>
        implements AdsPluginEventListener.AdEvent, PlayerEventListener.Close, PlayerEventListener.Open,
        PlayerEventListener.TimelineChanged, PlayerEventListener.TranslationChanged {

    /**
     * Constructor.
     *
     * @param player  player fragment
     * @param view    player view
     * @param eventBus event bus
     */
    public AdController(VideoPlayerFragment player, PlayerView view, EventBus eventBus) {
        super(new AdLayerViewComposite(player.getActivity(), eventBus),
                player.getActivity(), view, eventBus);

        // Starts hidden until an ad event requests a content pause with the no-ads view enabled.
        deactivate();
    }

    /**
     * Get ad holder for AdsPluginFactory works.
     *
     * @return ads holder
     */
    public ViewGroup getAdHolder() {
        // The holder lives in the expanded ad layer view, not the collapsed one; plugin factories
        // receive it as the container for their ad views.
        return getView().getAdLayerView().getAdHolder();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Close event) {
        deactivate();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Open event) {
        // hide the ad layer once non-ad content opens
        if (!(event.getDataSource() instanceof AdDataSource)) {
            deactivate();
        }
    }

    @Override
    public void onEventMainThread(PlayerEvent.TranslationChanged event) {
        getView().setCollapsed(event.isCollapsed(), event.isTranslating());
    }

    @Override
    public void onEventMainThread(PlayerEvent.TimelineChanged event) {
        getView().getAdLayerViewCollapsed().onTimelineChanged(event);
    }

    @Override
    public void onEventMainThread(AdsPluginEvent.AdEvent event) {
        getView().getAdLayerView().onAdEvent(event);
        getView().getAdLayerViewCollapsed().onAdEvent(event);

        // A null config skips the show/hide step, though both views have already received the
        // event.
        if (event.getConfig() != null && event.getConfig().isNoAdsViewEnabled()) {
            AdEventType type = event.getEventType();
            if (type == AdEventType.CONTENT_PAUSE_REQUESTED) {
                activate();
            }
            if (type == AdEventType.CONTENT_RESUME_REQUESTED) {
                deactivate();
            }
        }
    }
}
