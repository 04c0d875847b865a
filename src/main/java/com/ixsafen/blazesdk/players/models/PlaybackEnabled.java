/*
 * Stateless PlaybackMode meaning that playback is on; its text form is "Enabled".
 */
package com.ixsafen.blazesdk.players.models;

public final class PlaybackEnabled extends PlaybackMode {
    public static final PlaybackEnabled instance = new PlaybackEnabled();

    /**
     * The constructor is public, so other instances can exist, but equals below makes them all
     * interchangeable with instance.
     */
    public PlaybackEnabled() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is only a shortcut, because any PlaybackEnabled compares equal
        // regardless.
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaybackEnabled)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return 565328658;
    }

    @Override
    public String toString() {
        return "Enabled";
    }
}
