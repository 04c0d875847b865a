/*
 * Shared "none" PlayerState.Simple value; it overrides no equality, so equals and hashCode come
 * from its superclass.
 */
package com.ixsafen.blazesdk.players.models;

public final class PlayerStateNone extends PlayerState.Simple {
    public static final PlayerStateNone instance = new PlayerStateNone();

    public PlayerStateNone() {
        super(null);
    }
}
