package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.google.firebase.messaging.RemoteMessage

/**
 * Base interface for Firebase Cloud Messaging (FCM) receivers.
 */
interface FirebaseMessageReceiver : ProviderBase {
    /**
     * Called when a Firebase Cloud Message is received.
     *
     * @param message The [RemoteMessage] containing the notification data.
     */
    fun onMessageReceived(message: RemoteMessage)
    
    /**
     * Called when a new Firebase token is available.
     *
     * @param token The new Firebase token string.
     */
    fun onTokenRefresh(token: String)
    
    /**
     * Whether the notification toggle should be checked before processing messages.
     *
     * Default: true
     */
    fun shouldRespectNotificationToggle(): Boolean = true
    
    /**
     * Determines whether this receiver can handle the incoming message.
     *
     * @param message The [RemoteMessage] to check.
     * @return `true` if the receiver can handle this message, `false` otherwise.
     *         Default implementation returns `true` (process all messages).
     */
    fun canHandleMessage(message: RemoteMessage): Boolean = true
}
