/*
 * Plays video through a native MediaPlayer onto a flat surface view. initView creates the view,
 * player setup waits for the view's surface observable to emit, setupDisplay attaches the player
 * to the view's holder, and releaseDisplay destroys the view.
 */
package com.calvezo.player.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.source.DataSource;

import de.greenrobot.event.EventBus;

import rx.Observable;

/**
 * Instance of {@link AbstractNativePlayer} which uses flat surface to play video.
 */
abstract class AbstractFlatNativePlayer extends AbstractNativePlayer {

    /**
     * Stays null until initView runs, so getView and the setup methods depend on that call
     * happening first.
     */
    private PlayerSurfaceView mPlayerSurfaceView;

    AbstractFlatNativePlayer(EventBus eventBus, Context context) {
        super(eventBus, context);
    }

    @Override
    public View getView() {
        return mPlayerSurfaceView;
    }

    @Override
    protected void initView() {
        mPlayerSurfaceView = new PlayerSurfaceView(getContext(), getEventBus());
    }

    @Override
    protected Observable<MediaPlayer> getPlayerSetupObservable(final DataSource dataSource) {
        // The parent's setup runs only after each surface emission, so the player is never
        // prepared without a surface.
        return mPlayerSurfaceView.getSurfaceObservable()
                .flatMap(surfaceCreated -> AbstractFlatNativePlayer.super.getPlayerSetupObservable(dataSource));
    }

    @Override
    protected void prepareForPlay() {
        // do nothing
    }

    @Override
    protected void setupDisplay() {
        mPlayerSurfaceView.init();
        // The view is initialised before its holder is handed to the player.
        getMediaPlayer().setDisplay(mPlayerSurfaceView.getHolder());
    }

    @Override
    protected void releaseDisplay() {
        mPlayerSurfaceView.destroy();
    }
}
