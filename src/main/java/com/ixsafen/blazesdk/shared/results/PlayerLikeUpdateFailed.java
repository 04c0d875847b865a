/*
 * Fixed player result, code 1504, reporting that updating the like status failed.
 */
package com.ixsafen.blazesdk.shared.results;

public final class PlayerLikeUpdateFailed extends ResultBuilder {
    public PlayerLikeUpdateFailed() {
        super(1504, ErrorDomain.PLAYER, ErrorReason.FAILED_TO_UPDATE_LIKE, "Player failed to update the like status", null);
    }
}
