/*
 * Shows the compact ad overlay: a remaining-time message and a progress bar that are made visible
 * when content pauses for an ad and hidden and cleared when it resumes. Timeline events update
 * both widgets, but only while the bar is visible, so playback outside an ad break leaves them
 * untouched.
 */
package com.calvezo.player.controller.overlay.layer.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calvezo.player.R;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.view.roboto.TextView;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public final class AdLayerViewCollapsed extends FrameLayout {

    private final TextView mTimeLeftText;
    private final ProgressBar mProgressBar;

    public AdLayerViewCollapsed(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.ad_layer_collapsed, this, true);

        mTimeLeftText = (TextView) findViewById(R.id.message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void onTimelineChanged(PlayerEvent.TimelineChanged event) {
        // Bar visibility marks an active ad break; timeline changes arriving outside one are
        // skipped.
        if (mProgressBar.getVisibility() == VISIBLE) {
            PlaybackTimeline timeline = event.getTimeline();

            mTimeLeftText.setText(getTimeLeft(timeline));
            mProgressBar.setMax(timeline.getDuration());
            mProgressBar.setProgress(timeline.getPosition());
        }
    }

    public void onAdEvent(AdsPluginEvent.AdEvent event) {
        AdEventType eventType = event.getEventType();
        if (eventType == AdEventType.CONTENT_PAUSE_REQUESTED) {
            mTimeLeftText.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
        }
        if (eventType == AdEventType.CONTENT_RESUME_REQUESTED) {
            mTimeLeftText.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            // Clearing the stale progress and text means the next ad break does not briefly show
            // the previous ad's values.
            reset();
        }
    }

    private void reset() {
        mProgressBar.setProgress(0);
        mTimeLeftText.setText("");
    }

    private String getTimeLeft(PlaybackTimeline timeline) {
        // Timeline values are treated as milliseconds and truncated to whole seconds, e.g.
        // duration 30000 and position 12500 leave 17500, giving 17 seconds.
        final int timeLeft = timeline.getDuration() - timeline.getPosition();
        String timeLeftFormatted = formatTimeLeft(timeLeft / 1000);
        return getContext().getString(R.string.ad_time_left, timeLeftFormatted);
    }

    private String formatTimeLeft(long time) {
        long minutes = time / 60;
        long seconds = time % 60;
        // Produces minutes and zero-padded seconds, e.g. 125 seconds gives "2:05"; the fixed
        // locale keeps the digits the same on every device.
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

}
