/*
 * Wraps another Player so that its commands (open, play, pause, seek, release) run one at a time
 * on a background looper thread started in the constructor, while queries such as position,
 * duration and state go straight to the wrapped player on the caller's thread. Commands are held
 * as Runnables until the looper is ready, then sent as handler messages; any exception a command
 * throws is logged and posted on the EventBus as a PlayerEvent.Error. A semaphore from the base
 * class orders open and release, and release stops further submissions and ends the thread.
 */
package com.calvezo.player.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;

import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.source.DataSource;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThreadPlayer extends AbstractHandlerThreadSync implements Handler.Callback, Player {

    private static final String TAG = "PlayerWorkerThread";

    /**
     * Delay in milliseconds after which a release that has not returned stops the worker thread.
     */
    private static final int DEADLOCK_WAIT_TIMEOUT = 10000;

    private Handler mHandler;
    private final Queue<Runnable> mRunnableQueue = new ConcurrentLinkedQueue<>();
    /**
     * Cleared by release and quit; once false, submit drops every new task with a warning.
     */
    private boolean mEnabled = true;

    private final Player mPlayer;
    private final EventBus mEventBus;

    public ThreadPlayer(Player player, EventBus eventBus) {
        super(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        mPlayer = player;
        mEventBus = eventBus;

        // Because the thread starts here, the first submit may come before or after the looper is
        // prepared, which the pending queue covers.
        start();
    }

    protected synchronized void submit(Runnable task) {
        if (!mEnabled) {
            Log.w(TAG, "You cannot submit task when release command occurred!");
            return;
        }

        // Tasks submitted before the looper is ready are queued and sent once it is prepared. Both
        // this and onLooperPrepared hold the lock, so no task is queued after the queue is drained.
        if (mHandler == null) {
            mRunnableQueue.add(task);
        } else {
            sendMessage(task);
        }
    }

    private void sendMessage(Runnable runnable) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, 0, runnable));
        }
    }

    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        mHandler = new Handler(Looper.myLooper(), this);

        while (!mRunnableQueue.isEmpty()) {
            sendMessage(mRunnableQueue.poll());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages without a Runnable payload are ignored but still reported as handled.
        if (msg.obj instanceof Runnable) {
            Runnable task = (Runnable) msg.obj;
            try {
                task.run();
            } catch (Exception e) {
                // Only Exception is caught, so an Error thrown by a command is not turned into an
                // event; other exceptions are wrapped in a PlayerException before posting.
                sendErrorEvent(e);
            }
        }
        return true;
    }

    private void sendErrorEvent(Throwable throwable) {
        Log.e(TAG, "Internal player exception", throwable);
        if (throwable instanceof PlayerException) {
            mEventBus.post(new PlayerEvent.Error((PlayerException) throwable));
        } else {
            mEventBus.post(new PlayerEvent.Error(new PlayerException(throwable)));
        }
    }

    @Override
    public void open(final DataSource dataSource) {
        // If the permit is free it is taken now on the caller's thread; otherwise the task waits
        // for it on the worker thread, and an interruption there quits the thread instead of
        // opening.
        final boolean acquired = getSemaphore().tryAcquire();
        getSemaphore().interruptWaitingThreads();

        submit(() -> {
            try {
                getSemaphore().interruptWaitingThreads();
                if (!acquired) {
                    getSemaphore().acquire();
                }
            } catch (InterruptedException e) {
                quit();
                return;
            }

            try {
                mPlayer.open(dataSource);
            } finally {
                // The permit is returned after the wrapped open even if it throws, so a later open
                // or release can take it.
                getSemaphore().release();
            }
        });
    }

    @Override
    public void play() {
        submit(mPlayer::play);
    }

    @Override
    public boolean canPlay() {
        return mPlayer.canPlay();
    }

    @Override
    public void pause() {
        submit(mPlayer::pause);
    }

    @Override
    public boolean canPause() {
        return mPlayer.canPause();
    }

    @Override
    public void release() {
        // Same permit pattern as open, but the wait cannot be interrupted, so the task always
        // reaches stopThread.
        boolean acquired = getSemaphore().tryAcquire();
        submit(() -> {
            if (!acquired) {
                getSemaphore().acquireUninterruptibly();
            }

            try {
                releaseInternal();
            } finally {
                stopThread();
            }
        });

        // Disabling after submit lets the release task itself be queued while rejecting any
        // command submitted later.
        mEnabled = false;
    }

    @Override
    public void abandon() {
        mPlayer.abandon();
    }

    private void releaseInternal() {
        // Stops the thread if releasing the player takes too long. The watchdog runs on the main
        // looper, as this worker's own looper is the one that the release blocks.
        Handler releaseWatchdogHandler = new Handler(Looper.getMainLooper());
        // If the wrapped release blocks for 10000 ms, the watchdog calls stopThread from the main
        // thread.
        releaseWatchdogHandler.postDelayed(this::stopThread, DEADLOCK_WAIT_TIMEOUT);

        mPlayer.release();

        // A release that returns in time cancels the pending watchdog; passing null removes
        // everything posted through this new handler only.
        releaseWatchdogHandler.removeCallbacksAndMessages(null);
    }

    final void stopThread() {
        getSemaphore().release();
        quit();
        interrupt();
    }

    @Override
    public boolean quit() {
        mEnabled = false;
        // Pending commands are dropped so nothing queued behind a release or stop runs on the
        // quitting looper.
        mHandler.removeCallbacksAndMessages(null);
        return super.quit();
    }

    @Override
    public void seekTo(final int position) {
        submit(() -> mPlayer.seekTo(position));
    }

    @Override
    public int getPosition() {
        return mPlayer.getPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getBufferedPercent() {
        return mPlayer.getBufferedPercent();
    }

    @Override
    public PlaybackState getPlaybackState() {
        return mPlayer.getPlaybackState();
    }

    @Override
    public void setPlaybackTimeline(PlaybackTimeline timeline) {
        mPlayer.setPlaybackTimeline(timeline);
    }

    @Override
    public PlaybackTimeline getPlaybackTimeline() {
        return mPlayer.getPlaybackTimeline();
    }

    @Override
    public View getView() {
        return mPlayer.getView();
    }

    /**
     * Reports the wrapped player's class, not ThreadPlayer, so callers can tell which
     * implementation does the work.
     */
    public Class<? extends Player> getPlayerClass() {
        return mPlayer.getClass();
    }
}
