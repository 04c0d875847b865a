package com.ixsafen.blazesdk.players.inline

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsafen.blazesdk.players.PlayerBroadcasts
import com.ixsafen.blazesdk.shared.results.ErrorDomain

/**
 * A [DefaultLifecycleObserver] bound to a [BlazeBaseInlinePlayerContainer].
 *
 * When the associated lifecycle (Activity/Fragment) is resumed, it dispatches the pending player
 * broadcasts to the container and registers its broadcast receivers.
 *
 * @property container The player container associated with this lifecycle observer.
 * @property context The context used for resources such as broadcast receivers.
 */
internal class ContainerLifecycleObserver(
    private val container: BlazeBaseInlinePlayerContainer,
    private val context: Context
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Dispatches the pending broadcast intents and sets up broadcast receivers when the lifecycle is resumed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Audio focus is set up again on every resume, before any intent is dispatched.
        container.setupAudioFocus(context)

        // Read once, so every intent in the loop goes to the same id, delegate and handler.
        val containerId = container.broadcasterId
        val playerDelegate = container.playerDelegate
        val eventHandler = container.internalPlayerEventHandler
        // Each intent in PlayerBroadcasts.intents is dispatched to this container, with
        // ErrorDomain.CONTAINER as the error domain.
        PlayerBroadcasts.intents.forEach { intent ->
            PlayerBroadcasts.dispatch(
                containerId = containerId,
                playerDelegate = playerDelegate,
                errorDomain = ErrorDomain.CONTAINER,
                intent = intent,
                context = context,
                eventHandler = eventHandler
            )
        }

        // Receivers are registered on every resume, and only after the stored intents have been
        // dispatched.
        container.registerBroadcastReceivers(context)
    }
}
