package com.ixsafen.blazesdk.players.inline

import com.ixsafen.blazesdk.players.models.ViewingRecord
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * A continuation class that handles showing a placeholder view for inline playback.
 *
 * This class encapsulates the logic for configuring player arguments, creating a placeholder view,
 * and displaying it while managing the transition between player and placeholder states.
 *
 * @property viewingRecord The viewing record used to generate the placeholder content.
 * @property callback Optional callback to handle the result of the placeholder display operation.
 */
internal class ShowPlaceholderContinuation(
    private val container: BlazeBaseInlinePlayerContainer,
    private val viewingRecord: ViewingRecord,
    private val callback: ((BlazeResult<Unit>) -> Unit)?
) {

    /**
     * Shows the placeholder view with the provided viewing record.
     */
    fun show() {
        // Must run before the view is created, because createPlaceholderView reads the
        // container.playerArgs set here.
        container.configurePlayerArgsFromViewingRecord(viewingRecord, dismiss = true)

        val placeholderView = container.createPlaceholderView(viewingRecord, container.playerArgs)

        // The transition manager looks the placeholder up by this tag.
        placeholderView.tag = container.placeholderTag

        // Pending player tasks are cleared before the transition, so none of them run against the
        // placeholder.
        container.clearAllPlayerAsyncTasks()

        val middlemanView = container.getOrCreateMiddlemanView()
        container.transitionManager.showPlaceholder(
            container = placeholderView,
            middlemanContainerView = middlemanView,
            tag = container.placeholderTag
        )

        // Success is reported only after showPlaceholder returns. If it throws, the callback is
        // never invoked.
        callback?.invoke(BlazeResult.Success(Unit))
    }
}
