package com.ixsafen.rtnblazesdk.shared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

/** Params of a JS method that takes none: sent as "null". */
object EmptyParams

/**
 * Runs block within timeMillis; Long.MAX_VALUE means no limit. A timeout throws
 * TimeoutCancellationException to the caller.
 */
suspend fun <T> safeWithTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T =
    if (timeMillis == Long.MAX_VALUE) coroutineScope(block) else withTimeout(timeMillis, block)
