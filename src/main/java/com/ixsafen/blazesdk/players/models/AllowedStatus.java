/*
 * Stateless AccessStatus meaning that access is allowed; its text form is "Allowed".
 */
package com.ixsafen.blazesdk.players.models;

public final class AllowedStatus extends AccessStatus {
    public static final AllowedStatus instance = new AllowedStatus();

    /**
     * The constructor is public, so other instances can exist, but equals below makes them all
     * interchangeable with instance.
     */
    public AllowedStatus() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is only a shortcut, because any AllowedStatus compares equal
        // regardless.
        if (this == other) {
            return true;
        } else if (!(other instanceof AllowedStatus)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return -1885026455;
    }

    @Override
    public String toString() {
        return "Allowed";
    }
}
