/*
 * Stateless loading PlayerViewState; instance is the shared value, and equality comes from its
 * superclass.
 */
package com.ixsafen.blazesdk.players.viewmodels;

public final class PlayerStateLoading extends PlayerViewState {
    public static final PlayerStateLoading instance = new PlayerStateLoading();

    public PlayerStateLoading() {
        super(null);
    }
}
