/*
 * Drives ads around content in a VideoPlayerFragment by owning at most one AdsPlugin at a time,
 * created from the enabled factories that AdsManager publishes. The constructor registers with the
 * event bus and the manager and selects the first plugin; destroy undoes both registrations and
 * releases the plugin. requestAd stores the content data source and asks the plugin for an ad with
 * merged custom vars. Plugin events arriving on the bus then stop the content or reopen it; on an
 * error they reopen it and rotate to the next factory.
 */
package com.calvezo.player.ads;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.event.AdsPluginEventListener;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.ResolvableDataSource;
import com.calvezo.util.Log;
import com.google.common.collect.Iterators;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Set;

public class AdsProvider implements AdsManager.OnUpdateListener, AdsPluginEventListener.AdEvent,
        AdsPluginEventListener.Skip {

    private static final String TAG = Log.makeLogTag(AdsProvider.class);

    // control of ads
    private AdsPluginFactory mPluginFactory;
    /**
     * mPluginFactory and mPlugin are set together in createPlugin and cleared in destroyPlugin,
     * and a null factory means no plugin is active.
     */
    private AdsPlugin mPlugin;
    private Set<AdsPluginFactory> mPluginFactories;
    private final VideoPlayerFragment mPlayer;
    /**
     * Holds the content waiting on the current ad request; null means no request is active and ad
     * events are ignored. Volatile, so a write from one thread is seen by reads on another, such
     * as the main-thread event handlers.
     */
    private volatile DataSource mDataSource;

    // configuration
    private final EventBus mEventBus;
    private final ViewGroup mAdHolder;

    public AdsProvider(VideoPlayerFragment player, EventBus eventBus, ViewGroup adHolder) {
        mPlayer = player;
        mEventBus = eventBus;
        mEventBus.register(this);
        mAdHolder = adHolder;
        // subscribe on manager and initially load plugins
        AdsManager manager = AdsManager.getInstance();
        manager.addUpdateListener(this);
        // Uses the enabled factories right away, since the manager only calls listeners on later
        // changes.
        selectPlugin(manager.getPluginFactories(true));
    }

    public void destroy() {
        mEventBus.unregister(this);
        // unsubscribe from the manager
        AdsManager.getInstance().removeUpdateListener(this);
        destroyPlugin();
    }

    @Override
    public void onUpdate(Set<AdsPluginFactory> factories) {
        // update enabled plugins when configs are reloaded
        selectPlugin(factories);
    }

    /**
     * The current plugin is kept while its factory is still in the new set; otherwise it is
     * destroyed and selection restarts from the first factory.
     */
    private void selectPlugin(Set<AdsPluginFactory> factories) {
        mPluginFactories = factories;
        // create first available plugin if previous was out of set
        if (mPluginFactory == null || !mPluginFactories.contains(mPluginFactory)) {
            // contains relies on the factories' equals. After destroyPlugin clears the current
            // factory, pickNextFactory starts from the first factory in the new set's order.
            destroyPlugin();
            pickNextFactory();
        }
    }

    @Override
    public void onEventMainThread(AdsPluginEvent.AdEvent event) {
        // Events that arrive with no stored data source are dropped, for example after
        // cancelAdRequest.
        if (mDataSource != null) {
            switch (event.getEventType()) {
                case CONTENT_PAUSE_REQUESTED:
                    // sync playback position of non-live content before pausing it
                    if (!(mDataSource instanceof ResolvableDataSource) && !mDataSource.isLive()) {
                        // The saved position lets the later open in resumeContent restart content
                        // where the ad interrupted it; live and resolvable sources are left
                        // unchanged.
                        mDataSource.setStartPosition(mPlayer.getPlaybackTimeline());
                    }
                    mPlayer.stopPlayback();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    resumeContent();
                    break;
                case ERROR:
                    resumeContent();
                    // Content is reopened first so playback goes on, and then the failing plugin
                    // is replaced by one from the next factory.
                    pickNextFactory();
                    break;
            }
        }
    }

    private void resumeContent() {
        // Reads the volatile field once, so the null check and the open call see the same value.
        DataSource contentData = mDataSource;
        if (contentData != null) {
            mPlayer.open(contentData);
        }
    }

    /**
     * Walks the factory set as an endless cycle. With no current factory, the first one is
     * created. Otherwise the loop reaches the current factory and destroys it, which nulls
     * mPluginFactory, so the next element gets created. With [A, B, C] and current B, C is
     * created; with current C the cycle wraps to A; with only [A] and current A, A is created
     * anew.
     */
    private void pickNextFactory() {
        if (!mPluginFactories.isEmpty()) {
            // infinite, ensures that iteration can be resumed
            Iterator<AdsPluginFactory> factoryIterator = Iterators.cycle(mPluginFactories);
            // will find the factory following the current one
            while (factoryIterator.hasNext()) {
                AdsPluginFactory topFactory = factoryIterator.next();
                if (mPluginFactory == null) {
                    createPlugin(topFactory);
                    return;
                } else if (mPluginFactory == topFactory) {
                    destroyPlugin();
                }
            }
            // The loop is only left through the return, so getting past it is treated as an
            // impossible state.
            throw new AssertionError();
        } else {
            Log.w(TAG, "Ads disabled. Ads manager don't have any plugins.");
        }
    }

    private void createPlugin(AdsPluginFactory factory) {
        mPluginFactory = factory;
        mPlugin = factory.create(mPlayer, mEventBus, mAdHolder);
    }

    private void destroyPlugin() {
        mPluginFactory = null;
        if (mPlugin != null) {
            mPlugin.destroy();
            mPlugin = null;
        }
    }

    @Override
    public void onEventMainThread(AdsPluginEvent.Skip event) {
        skipAd();
    }

    /**
     * Returns true only when a new ad request was handed to the plugin. It returns false when
     * there is no plugin, when the data source is the one already requested, or when it is an
     * AdDataSource.
     */
    public boolean requestAd(DataSource dataSource) {
        boolean shouldRequestAd = false;
        if (mPlugin == null) {
            Log.e(TAG, "Request ads: plugin wasn't initialized, ignoring the call.");
        } else if (mDataSource != dataSource && !(dataSource instanceof AdDataSource)) {
            // Any earlier request is cancelled first, which also clears mDataSource before the new
            // source is stored.
            cancelAdRequest();

            mDataSource = dataSource;

            // take custom vars from the data source, then add the generic ones from the provider
            CustomVars customVars = dataSource.getCustomVars();
            // Needs a provider set on AdsManager beforehand. Generic vars are merged over the
            // source's own, so the provider's value wins on a shared key: source {TITLE=a} plus
            // generic {TITLE=b, LANG=en} gives {TITLE=b, LANG=en}.
            CustomVars genericCustomVars = AdsManager.getInstance().getCustomVarsProvider()
                    .getCustomVars();
            if (genericCustomVars != null) {
                customVars = customVars.add(genericCustomVars);
            }

            mPlugin.requestAd(customVars);

            shouldRequestAd = true;
        }

        return shouldRequestAd;
    }

    public void cancelAdRequest() {
        // Cleared even when there is no plugin, so later ad events are ignored either way.
        mDataSource = null;
        if (mPlugin == null) {
            Log.e(TAG, "Cancel ad request: plugin wasn't initialized, ignoring the call.");
        } else {
            mPlugin.cancelAdRequest();
        }
    }

    public void skipAd() {
        if (mPlugin == null) {
            Log.e(TAG, "Skip ad: plugin wasn't initialized, ignoring the call.");
        } else {
            mPlugin.skipAd();
        }
    }

    public interface CustomVarsProvider {

        /**
         * Provides client related custom vars (if some) that have to be added to all ad requests.
         */
        CustomVars getCustomVars();
    }
}
