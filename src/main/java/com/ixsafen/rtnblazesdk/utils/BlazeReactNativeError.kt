/*
 * Flattens a Blaze SDK error result into plain nullable strings plus its metadata map.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.blazesdk.shared.results.BlazeResult

data class BlazeReactNativeError(
    val domain: String?,
    val reason: String?,
    val message: String?,
    val metadata: Map<String, String>?,
    val underlyingError: String?
) {
    companion object {
        fun fromBlazeError(error: BlazeResult.Error): BlazeReactNativeError {
            // Domain and reason are reduced to their name and the cause to its message, each null
            // when absent.
            return BlazeReactNativeError(
                domain = error.domain?.name,
                reason = error.reason?.name,
                message = error.message,
                metadata = error.metadata,
                underlyingError = error.cause?.message
            )
        }
    }
}
