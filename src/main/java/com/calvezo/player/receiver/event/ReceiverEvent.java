package com.calvezo.player.receiver.event;

/**
 * Events about the player's host and device
 */
public interface ReceiverEvent {

    /**
     * The player came to the foreground.
     */
    final class OnStart {}

    /**
     * The player went to the background.
     */
    final class OnStop {}

    /**
     * The user unlocked the screen.
     */
    final class KeyGuardGone {}

    final class NetworkStateChanged {

        private final boolean mConnected;

        public NetworkStateChanged(boolean connected) {
            mConnected = connected;
        }

        public boolean isConnected() {
            return mConnected;
        }
    }
}
