/*
 * Stateless PlaybackMode meaning that playback is off; its text form is "Disabled".
 */
package com.ixsafen.blazesdk.players.models;

public final class PlaybackDisabled extends PlaybackMode {
    public static final PlaybackDisabled instance = new PlaybackDisabled();

    /**
     * The constructor is public, so other instances can exist, but equals below makes them all
     * interchangeable with instance.
     */
    public PlaybackDisabled() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is only a shortcut, because any PlaybackDisabled compares equal
        // regardless.
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaybackDisabled)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return -1025932085;
    }

    @Override
    public String toString() {
        return "Disabled";
    }
}
