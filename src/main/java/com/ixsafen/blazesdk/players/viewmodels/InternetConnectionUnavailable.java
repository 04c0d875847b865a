/*
 * Stateless player event signalling that no internet connection is available. Equality is by type,
 * so any instance equals instance, and it has a constant hash code and a text form that matches
 * the class name.
 */
package com.ixsafen.blazesdk.players.viewmodels;

public final class InternetConnectionUnavailable extends PlayerEvent {
    public static final InternetConnectionUnavailable instance = new InternetConnectionUnavailable();

    public InternetConnectionUnavailable() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is a shortcut; every other InternetConnectionUnavailable also
        // compares equal through the type check.
        if (this == other) {
            return true;
        } else if (!(other instanceof InternetConnectionUnavailable)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return 1620217059;
    }

    @Override
    public String toString() {
        return "InternetConnectionUnavailable";
    }
}
