/*
 * Builds the full-size ad overlay from the ad_layer layout, exposing a container for ad content
 * and turning clicks on its subscribe and skip buttons into AdsPluginEvent posts on the given
 * EventBus. onAdEvent drives the skip button through an ad break: a pause request configures and
 * shows it, a start begins its countdown, and a resume request cancels it.
 */
package com.calvezo.player.controller.overlay.layer.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvezo.player.R;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.view.CountDownButton;

import de.greenrobot.event.EventBus;

@SuppressLint("ViewConstructor")
public final class AdLayerView extends FrameLayout {

    private ViewGroup mAdHolder;
    private CountDownButton mSkipButton;

    public AdLayerView(Context context, final EventBus eventBus) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.ad_layer, this, true);

        mAdHolder = (ViewGroup) findViewById(R.id.ad_holder);
        findViewById(R.id.subscribe_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new AdsPluginEvent.Subscribe());
            }
        });

        mSkipButton = (CountDownButton) findViewById(R.id.skip_button);
        // The skip button starts hidden, and only updateSkipButton makes it visible, on a content
        // pause request.
        mSkipButton.setVisibility(GONE);
        mSkipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new AdsPluginEvent.Skip());
            }
        });
    }

    public ViewGroup getAdHolder() {
        return mAdHolder;
    }

    public void onAdEvent(AdsPluginEvent.AdEvent event) {
        // Ad events are ignored unless they carry a config with the no-ads view enabled, so
        // without one the skip button stays in whatever state it had.
        if (event.getConfig() != null && event.getConfig().isNoAdsViewEnabled()) {
            AdEventType eventType = event.getEventType();
            if (eventType == AdEventType.CONTENT_PAUSE_REQUESTED) {
                updateSkipButton(event.getConfig());
            }
            if (eventType == AdEventType.STARTED) {
                startSkipButton();
            }
            if (eventType == AdEventType.CONTENT_RESUME_REQUESTED) {
                stopSkipButton();
            }
        }
    }

    private void updateSkipButton(AdsConfig config) {
        int timeout = config.getSkipTime();
        mSkipButton.setTimeout(timeout);
        mSkipButton.reset();
        // A skip time of zero or more shows the button and a negative one hides it, so a config
        // skip time of -1 leaves the ad without a skip option.
        mSkipButton.setVisibility(timeout >= 0 ? VISIBLE : GONE);
    }

    private void startSkipButton() {
        // The countdown starts only for a positive timeout; zeroing it afterwards makes later
        // STARTED events fail this check until the next pause request sets the timeout again.
        if (mSkipButton.getTimeout() > 0) {
            mSkipButton.startCountDown();
            mSkipButton.setTimeout(0);
        }
    }

    private void stopSkipButton() {
        mSkipButton.cancelCountDown();
    }

}
