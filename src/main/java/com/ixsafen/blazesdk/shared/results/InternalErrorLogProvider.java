/*
 * Implemented by results that carry an InternalErrorLogId for logging.
 */
package com.ixsafen.blazesdk.shared.results;

import com.ixsafen.blazesdk.logger.InternalErrorLogId;

public interface InternalErrorLogProvider {
    InternalErrorLogId getLogId();
}
