/*
 * Surface that a native player draws on. It reports when the drawing surface exists and resizes
 * itself to the video's aspect ratio. The holder callbacks push true or false into a subject, and
 * the observable hands out only the first true. Between init and destroy, each video size event
 * stores the size and asks for a layout, and onMeasure then shrinks one side to fit.
 */
package com.calvezo.player.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The surface that a native player draws on. Between init and destroy it keeps the video's
 * aspect ratio.
 */
@SuppressLint("ViewConstructor")
public class PlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        PlayerEventListener.VideoSizeChanged {

    private final EventBus mEventBus;
    /**
     * Starts false so that an early subscriber waits; the subject replays its latest value, so a
     * later subscriber still gets true.
     */
    private final BehaviorSubject<Boolean> mSurfaceCreated = BehaviorSubject.create(false);
    private int mVideoWidth;
    private int mVideoHeight;

    public PlayerSurfaceView(Context context, EventBus eventBus) {
        super(context);
        mEventBus = eventBus;
        getHolder().addCallback(this);
    }

    /**
     * @return emits once, as soon as the surface exists
     */
    public Observable<Boolean> getSurfaceObservable() {
        return mSurfaceCreated.filter(created -> created).first();
    }

    public void init() {
        // The check lets init run more than once without registering twice, which EventBus
        // rejects.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    public void destroy() {
        mEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(PlayerEvent.VideoSizeChanged event) {
        mVideoWidth = event.getWidth();
        mVideoHeight = event.getHeight();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // fit the video into the space, keeping its aspect ratio
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated.onNext(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated.onNext(false);
    }
}
