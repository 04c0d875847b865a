// Stand-in for the video SDK's result type (com.ixsafen.blazesdk, not served): a real data holder.
package com.ixsafen.blazesdk.shared.results

sealed class BlazeResult<out T> {
    data class Success<out T>(val value: T) : BlazeResult<T>()

    data class Error(
        val domain: ErrorDomain? = null,
        val reason: ErrorReason? = null,
        val message: String? = null,
        val metadata: Map<String, String>? = null,
        val cause: Throwable? = null,
    ) : BlazeResult<Nothing>()
}

enum class ErrorDomain { GENERAL }

enum class ErrorReason { NOT_INITIALIZED, UNSUPPORTED }
