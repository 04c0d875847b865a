/*
 * Fixed user-management result, code 1607, for a service error while updating the user.
 */
package com.ixsafen.blazesdk.shared.results;

public final class FailedUpdatingUser extends ResultBuilder {
    public FailedUpdatingUser() {
        super(1607, ErrorDomain.USER_MANAGEMENT, ErrorReason.FAILED_UPDATING_USER, "Failed to update user information due to service error", null);
    }
}
