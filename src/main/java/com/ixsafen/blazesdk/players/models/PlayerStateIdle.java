/*
 * Shared idle PlayerState.Simple value; it overrides no equality, so equals and hashCode come from
 * its superclass.
 */
package com.ixsafen.blazesdk.players.models;

public final class PlayerStateIdle extends PlayerState.Simple {
    public static final PlayerStateIdle instance = new PlayerStateIdle();

    public PlayerStateIdle() {
        super(null);
    }
}
