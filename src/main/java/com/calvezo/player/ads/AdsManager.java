/*
 * Holds one process-wide, insertion-ordered set of ad plugin factories, plus an optional custom
 * vars provider, and tells registered listeners about changes. Each add, remove and clear ends by
 * calling notifyUpdateListeners, which hands every listener an immutable set holding only the
 * factories whose config is enabled. replacePluginFactories notifies only when the content
 * actually changes, and destroy empties everything without notifying. AdsProvider subscribes this
 * way and reselects its plugin on each update. Reads return new sets, so callers never see later
 * changes.
 */
package com.calvezo.player.ads;

import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Ads manager aggregates available plugins. It's a singleton.
 * By default it contains an empty set of plugin factories.
 */
public class AdsManager {

    /**
     * A linked set ignores duplicates by equals and iterates in insertion order, and that order
     * decides which plugin AdsProvider tries first.
     */
    private Set<AdsPluginFactory> mPluginFactories = Sets.newLinkedHashSet();
    private AdsProvider.CustomVarsProvider mCustomVarsProvider;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AdsManager mInstance;

    private final List<OnUpdateListener> mUpdateListeners = new ArrayList<>();

    protected AdsManager() {
    }

    public static AdsManager getInstance() {
        if (mInstance == null) {
            synchronized (AdsManager.class) {
                if (mInstance == null) {
                    mInstance = new AdsManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Listeners are dropped without being told, and the instance stays the singleton, so later
     * getInstance calls return this emptied manager.
     */
    public void destroy() {
        mUpdateListeners.clear();
        mPluginFactories.clear();
    }

    public void setCustomVarsProvider(AdsProvider.CustomVarsProvider customVarsProvider) {
        mCustomVarsProvider = customVarsProvider;
    }

    public AdsProvider.CustomVarsProvider getCustomVarsProvider() {
        return mCustomVarsProvider;
    }

    public AdsManager addPluginFactory(AdsPluginFactory factory) {
        Preconditions.checkNotNull(factory, "Plugin factory may not be null!");
        mPluginFactories.add(factory);

        notifyUpdateListeners();
        return this;
    }

    public AdsManager removePluginFactory(AdsPluginFactory factory) {
        Preconditions.checkNotNull(factory, "Plugin factory may not be null!");
        mPluginFactories.remove(factory);

        notifyUpdateListeners();
        return this;
    }

    /**
     * Listeners are notified once after the whole batch, even when every element was already
     * present.
     */
    public AdsManager addPluginFactories(Iterable<AdsPluginFactory> factories) {
        for (AdsPluginFactory factory : factories) {
            mPluginFactories.add(factory);
        }

        notifyUpdateListeners();
        return this;
    }

    public AdsManager replacePluginFactories(Iterable<AdsPluginFactory> factories) {
        // elementsEqual is order-sensitive. With current [A, B], passing [A, B] changes nothing
        // and notifies no one. Passing [B, A] clears the set, refills it in the new order and
        // notifies, because order decides the first plugin picked.
        boolean identical = Iterables.elementsEqual(factories, mPluginFactories);
        if (!identical) {
            mPluginFactories.clear();
            for (AdsPluginFactory factory : factories) {
                mPluginFactories.add(factory);
            }

            notifyUpdateListeners();
        }

        return this;
    }

    public void clearPlugins() {
        mPluginFactories.clear();

        notifyUpdateListeners();
    }

    /**
     * @param onlyEnabled retrieve only enabled plugins
     * @return on success, is empty if there're no configs
     */
    public Set<AdsPluginFactory> getPluginFactories(boolean onlyEnabled) {
        if (mPluginFactories != null) {
            if (!onlyEnabled) {
                // The copy is wrapped read-only, so callers can neither alter the manager's set
                // nor observe its later changes.
                return Collections.unmodifiableSet(Sets.newLinkedHashSet(mPluginFactories));
            } else {
                // Keeps only factories whose config reports enabled and preserves insertion order
                // in the returned immutable set, so [A enabled, B disabled, C enabled] gives [A,
                // C].
                return FluentIterable.from(mPluginFactories).filter(new Predicate<AdsPluginFactory>() {
                    @Override
                    public boolean apply(AdsPluginFactory input) {
                        return input.getConfig().isEnabled();
                    }
                }).toSet();
            }
        }

        return Collections.emptySet();
    }

    public Set<AdsPluginFactory> getPluginFactories() {
        return getPluginFactories(false);
    }

    /**
     * Adds a listener which will be notified when set of plugins is changed.
     */
    public void addUpdateListener(OnUpdateListener listener) {
        mUpdateListeners.add(listener);
    }

    public void removeUpdateListener(OnUpdateListener listener) {
        mUpdateListeners.remove(listener);
    }

    private void notifyUpdateListeners() {
        // One snapshot, shared by all listeners, of the enabled factories.
        Set<AdsPluginFactory> factories = getPluginFactories(true);
        for (OnUpdateListener listener : mUpdateListeners) {
            listener.onUpdate(factories);
        }
    }

    /**
     * Receives the enabled-factory set after each change; AdsProvider implements it.
     */
    interface OnUpdateListener {

        void onUpdate(Set<AdsPluginFactory> factories);
    }
}
