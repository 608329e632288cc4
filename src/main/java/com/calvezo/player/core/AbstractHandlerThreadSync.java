package com.calvezo.player.core;

import android.os.HandlerThread;

import java.util.concurrent.Semaphore;

/**
 * A looper thread with one permit that its tasks take to run one at a time.
 */
public abstract class AbstractHandlerThreadSync extends HandlerThread {

    private final SyncSemaphore mSemaphore = new SyncSemaphore();

    public AbstractHandlerThreadSync(String name, int priority) {
        super(name, priority);
    }

    protected SyncSemaphore getSemaphore() {
        return mSemaphore;
    }

    /**
     * A single permit whose waiting threads can be interrupted.
     */
    protected static final class SyncSemaphore extends Semaphore {

        SyncSemaphore() {
            super(1);
        }

        public void interruptWaitingThreads() {
            for (Thread thread : getQueuedThreads()) {
                thread.interrupt();
            }
        }
    }
}
