/*
 * Stateless player event signalling that the playing state changed. Equality is by type and the
 * hash code is constant.
 */
package com.ixsafen.blazesdk.players.viewmodels;

public final class IsPlayingChanged extends PlayerEvent {
    public static final IsPlayingChanged instance = new IsPlayingChanged();

    public IsPlayingChanged() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IsPlayingChanged)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return -1772037507;
    }

    @Override
    public String toString() {
        // The text form is "onIsPlayingChanged", not the class name, so logs show the
        // callback-style label.
        return "onIsPlayingChanged";
    }
}
