package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider

/**
 * Interface defining the contract for push notification providers.
 *
 * A `PushProvider` is responsible for managing push notification tokens
 * and notification channels for a specific push notification service.
 */
interface PushProvider: FirebaseMessageReceiver, ProviderBase,
    VersionableProvider, MessageInboxProvider, PushTrackable {
    
    /**
     * Indicates whether this provider is the main push notification provider.
     */
    var isMainProvider:Boolean

    /**
     * A unique identifier for this provider instance.
     */
    var providerKey:String

    /**
     * Handles the result of permission requests for push notifications.
     *
     * Default implementation does nothing.
     *
     * @param permissions The list of permissions that were granted
     */
    fun onPermissionsGranted(permissions:ArrayList<String> ) {}

    /**
     * Manager responsible for creating and managing notification channels.
     */
    var notificationChannelManager: NotificationChannelManager

}
