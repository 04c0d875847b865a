/*
 * Mutable holder for an inline player's container mode, which starts as EMPTY.
 */
package com.ixsafen.blazesdk.players.inline;

public final class InlinePlayerHolder {
    public ContainerMode state = ContainerMode.EMPTY;
}
