package com.ixsafen.blazesdk.players.inline

import com.ixsafen.blazesdk.extentions.ResultCallbacks
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.DefaultResultBuilder
import com.ixsafen.blazesdk.shared.services.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * A loader class responsible for loading viewing records and displaying placeholder content.
 *
 * This class encapsulates the logic for retrieving a viewing record from the ViewingRecordManager
 * and then calling ShowPlaceholderContinuation on the main thread to perform
 * the actual transition to placeholder state.
 *
 * @property container The player container being managed.
 * @property scope The coroutine scope the loader was started from.
 * @property callback Optional callback to handle the result of the operation.
 */
internal class ViewingRecordLoader(
    private val container: BlazeBaseInlinePlayerContainer,
    private val scope: CoroutineScope,
    private val callback: ((BlazeResult<Unit>) -> Unit)?
) {

    /**
     * Executes the viewing record loading operation.
     *
     * This method retrieves the viewing record and then switches to the main thread to perform
     * UI operations via ShowPlaceholderContinuation. If no record is found or loading fails,
     * the container switches to ERROR mode and the callback receives an error.
     */
    suspend fun load(ids: List<String>) {
        try {
            // This suspends in the caller's context. Only the view work below moves to the main
            // thread.
            val viewingRecord = container.viewingRecordManager.getOrCreateRecord(ids)

            if (viewingRecord != null) {
                // Built before the context switch, so the main-thread block only calls show().
                val continuation = ShowPlaceholderContinuation(
                    container = container,
                    viewingRecord = viewingRecord,
                    callback = callback
                )

                // Switch to main thread to perform UI operations
                withContext(Dispatchers.Main) {
                    continuation.show()
                }
            } else {
                // A null record counts as a failure. The container goes to ERROR, the error is
                // reported with the containerId, and the callback receives it.
                container.modeManager.setState(ContainerMode.ERROR)
                val errorBuilder = DefaultResultBuilder().apply {
                    metadata = mapOf("containerId" to container.containerId)
                }
                ErrorReporter.report(errorBuilder)
                callback?.let {
                    ResultCallbacks.deliver(
                        callback = it,
                        result = errorBuilder.build()
                    )
                }
            }
        } catch (e: Exception) {
            // Cancellation ends the load without setting ERROR or calling the callback, so it is
            // not treated as a failure.
            if (e is CancellationException) return
            container.modeManager.setState(ContainerMode.ERROR)
            // Exceptions go to the global catcher rather than ErrorReporter, unlike the
            // null-record branch.
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
            val error = DefaultResultBuilder().apply {
                metadata = mapOf(
                    "containerId" to container.containerId
                )
            }.build()
            callback?.let { ResultCallbacks.deliver(it, error) }
        }
    }
}
