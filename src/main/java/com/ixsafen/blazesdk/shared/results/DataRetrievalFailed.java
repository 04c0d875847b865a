/*
 * Fixed storage read-failure result: code 2001, DATA_STORAGE domain, FAILED_TO_RETRIEVE_DATA
 * reason.
 */
package com.ixsafen.blazesdk.shared.results;

public final class DataRetrievalFailed extends ResultBuilder {
    public DataRetrievalFailed() {
        super(2001, ErrorDomain.DATA_STORAGE, ErrorReason.FAILED_TO_RETRIEVE_DATA, "Storage operation failed to retrieve data due to disk or permission error", null);
    }
}
