package com.vallavel.alliance.sys.messaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import com.vallavel.alliance.sys.providers.FCMProviderManager

/**
 * The app's push service: each message and each new push token goes to the push providers.
 */
class AllianceMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        FCMProviderManager.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        FCMProviderManager.onNewToken(token)
    }
}
