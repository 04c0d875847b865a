package com.ixsafen.blazesdk.players.inline

import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * A continuation class that handles displaying placeholder content for inline playback.
 *
 * This class encapsulates the logic for loading a viewing record and showing a placeholder,
 * dismissing the player if no record is available or loading fails.
 *
 * @property scope The coroutine scope in which the placeholder transition is launched.
 * @property callback Optional callback to handle the result of the placeholder display operation.
 */
internal class PlaceholderDisplayContinuation(
    private val container: BlazeBaseInlinePlayerContainer,
    private val scope: CoroutineScope,
    private val callback: ((BlazeResult<Unit>) -> Unit)?
) {

    /**
     * Displays the placeholder view by loading the viewing record and configuring the view.
     */
    suspend fun display() {
        // Set state FIRST in a controlled manner using modeManager
        container.modeManager.setState(ContainerMode.PLACEHOLDER)
        // The mode is already PLACEHOLDER here, and only this block's error handling can move the
        // container away from it.
        try {
            // Unlike getOrCreateRecord, this lookup takes no ids and never creates a record.
            val viewingRecord = container.viewingRecordManager.findRecord()

            if (viewingRecord != null) {
                // Must run before the view is created, since createPlaceholderView reads
                // container.playerArgs.
                container.configurePlayerArgsFromViewingRecord(viewingRecord, dismiss = true)

                val placeholderView = container.createPlaceholderView(
                    viewingRecord = viewingRecord,
                    playerArgs = container.playerArgs
                )
                placeholderView.tag = container.placeholderTag

                // The player is dismissed only through onDismissPlayer, which the transition
                // manager calls. The delayed transition runs in the given scope.
                container.transitionManager.showPlaceholderAfterDelay(
                    middlemanContainerView = container.middlemanContainerView,
                    childViewContainer = container.playerWrapperView,
                    placeholderTag = container.placeholderTag,
                    placeholderView = placeholderView,
                    lifecycleScope = scope,
                    onDismissPlayer = { container.internalDismissPlayer() },
                )

                callback?.invoke(BlazeResult.Success(Unit))
            } else {
                // With no record, the player is dismissed and the callback gets an error. The mode
                // is not set to ERROR here.
                container.handlePlayerDismissOnPlaceholderError(callback)
            }
        } catch (e: Exception) {
            // Cancellation returns without dismissing the player or calling the callback.
            if (e is CancellationException) return
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
            container.handlePlayerDismissOnPlaceholderError(callback)
        }
    }
}
