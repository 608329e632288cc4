/*
 * Callbacks that EventBus matches by event type, delivering each ReceiverEvent on the main thread.
 */
package com.calvezo.player.receiver.event;

/**
 * Listeners of {@link ReceiverEvent}s
 */
public interface ReceiverEventListener {

    interface KeyGuardGone {
        void onEventMainThread(ReceiverEvent.KeyGuardGone event);
    }

    interface NetworkStateChanged {
        void onEventMainThread(ReceiverEvent.NetworkStateChanged event);
    }
}
