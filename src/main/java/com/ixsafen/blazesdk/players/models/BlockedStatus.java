/*
 * Stateless AccessStatus meaning that access is blocked; its text form is "Blocked".
 */
package com.ixsafen.blazesdk.players.models;

public final class BlockedStatus extends AccessStatus {
    public static final BlockedStatus instance = new BlockedStatus();

    /**
     * The constructor is public, so other instances can exist, but equals below makes them all
     * interchangeable with instance.
     */
    public BlockedStatus() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is only a shortcut, because any BlockedStatus compares equal
        // regardless.
        if (this == other) {
            return true;
        } else if (!(other instanceof BlockedStatus)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return -995121235;
    }

    @Override
    public String toString() {
        return "Blocked";
    }
}
