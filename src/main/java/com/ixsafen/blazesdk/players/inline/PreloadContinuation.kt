package com.ixsafen.blazesdk.players.inline

import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine continuation that moves the container into PLACEHOLDER mode and preloads its content.
 *
 * The viewing record is loaded through [ViewingRecordLoader], which shows the placeholder once a
 * record is available and switches the container to ERROR mode otherwise.
 *
 * @property container The container being preloaded
 * @property callback Optional callback for operation completion status
 */
internal class PreloadContinuation(
    private val container: BlazeBaseInlinePlayerContainer,
    private val callback: ((BlazeResult<Unit>) -> Unit)?
) {

    /**
     * Executes the preload flow. Must be called within a suspend context.
     *
     * This function:
     * 1. Sets container state to PLACEHOLDER via modeManager
     * 2. Loads the content through a [ViewingRecordLoader] without dismissing the player on an invalid result
     *
     * @param scope Coroutine scope handed to the viewing record loader
     */
    suspend fun preload(scope: CoroutineScope) {
        // Set state FIRST in a controlled manner using modeManager
        container.modeManager.setState(ContainerMode.PLACEHOLDER)

        // The loader's load function becomes the block. Its ids come from
        // preloadContentWithEmptyOrFailureHandling.
        val viewingRecordLoader = ViewingRecordLoader(
            container = container,
            scope = scope,
            callback = callback
        )

        // A false flag keeps the current player when the preload result is empty or invalid. The
        // same callback is shared with the loader, which reports the placeholder result.
        container.preloadContentWithEmptyOrFailureHandling(
            dismissPlayerOnInvalidResult = false,
            callback = callback,
            block = viewingRecordLoader::load
        )
    }
}
