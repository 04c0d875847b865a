/*
 * Fixed storage save-failure result, code 2000 in the DATA_STORAGE domain. It also implements
 * InternalErrorLogProvider, so it can expose the FAILED_TO_SAVE_DATA log id to logging code.
 */
package com.ixsafen.blazesdk.shared.results;

import com.ixsafen.blazesdk.logger.InternalErrorLogId;

public final class DataSaveFailed extends ResultBuilder implements InternalErrorLogProvider {
    public final InternalErrorLogId logId;

    public DataSaveFailed() {
        super(2000, ErrorDomain.DATA_STORAGE, ErrorReason.FAILED_TO_SAVE_DATA, "Storage operation failed to save data due to disk or permission error", null);
        // Assigned after super returns, so logId is still null while the ResultBuilder constructor
        // runs.
        this.logId = InternalErrorLogId.FAILED_TO_SAVE_DATA;
    }

    @Override
    public final InternalErrorLogId getLogId() {
        return this.logId;
    }
}
