/*
 * Fixed user-management result, code 1610, for a request belonging to a user other than the one
 * currently authenticated.
 */
package com.ixsafen.blazesdk.shared.results;

public final class RequestDifferentUser extends ResultBuilder {
    public RequestDifferentUser() {
        super(1610, ErrorDomain.USER_MANAGEMENT, ErrorReason.REQUEST_BELONGS_TO_DIFFERENT_USER, "The request belongs to a different user than the one currently authenticated", null);
    }
}
