package com.calvezo.player.cardboard;

/**
 * Cardboard (VR) mode events on a player's event bus.
 */
public interface CardboardEvent {

    /**
     * Asks the cardboard plugin to switch the player into cardboard mode, or back.
     */
    final class Toggle {}

    /**
     * The player went into cardboard mode (enabled) or back.
     */
    final class ModeChanged {

        private final boolean mEnabled;

        public ModeChanged(boolean enabled) {
            mEnabled = enabled;
        }

        public boolean isEnabled() {
            return mEnabled;
        }
    }
}
