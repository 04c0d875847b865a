/*
 * Player event handler that holds a reference to a single inline container and declares no methods
 * of its own.
 */
package com.ixsafen.blazesdk.players.inline;

import com.ixsafen.blazesdk.delegates.InternalPlayerEventHandler;

public final class InlineContainerDelegate implements InternalPlayerEventHandler {
    public final BlazeBaseInlinePlayerContainer container;

    public InlineContainerDelegate(BlazeBaseInlinePlayerContainer container) {
        this.container = container;
    }
}
