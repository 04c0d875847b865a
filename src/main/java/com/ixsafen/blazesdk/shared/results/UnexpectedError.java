/*
 * Catch-all result, code 1000 in the GENERAL domain, that also supplies the UNEXPECTED log id
 * through InternalErrorLogProvider.
 */
package com.ixsafen.blazesdk.shared.results;

import com.ixsafen.blazesdk.logger.InternalErrorLogId;

public final class UnexpectedError extends ResultBuilder implements InternalErrorLogProvider {
    public final InternalErrorLogId logId;

    public UnexpectedError() {
        super(1000, ErrorDomain.GENERAL, ErrorReason.UNEXPECTED, "An unexpected error occurred in the SDK operation", null);
        // Assigned after super returns, so logId is still null while the ResultBuilder constructor
        // runs.
        this.logId = InternalErrorLogId.UNEXPECTED;
    }

    @Override
    public final InternalErrorLogId getLogId() {
        return this.logId;
    }
}
