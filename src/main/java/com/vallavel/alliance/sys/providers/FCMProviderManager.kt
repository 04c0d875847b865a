package com.vallavel.alliance.sys.providers

import com.google.firebase.messaging.RemoteMessage

import com.vallavel.alliance.sys.providers.interfaces.messaging.FirebaseMessageReceiver

/**
 * Hands the app's push messages and push tokens to the registered receivers. A message goes to the
 * first receiver, by priority (lowest number first), that can handle it; a token goes to all.
 */
object FCMProviderManager {
    private val receivers = mutableListOf<Pair<Int, FirebaseMessageReceiver>>()

    /** A receiver registered again keeps only its latest priority. */
    @JvmStatic
    fun registerReceiverWithPriority(priority: Int, receiver: FirebaseMessageReceiver) {
        synchronized(receivers) {
            receivers.removeAll { it.second === receiver }
            receivers += priority to receiver
            receivers.sortBy { it.first }
        }
    }

    private fun receivers() = synchronized(receivers) { receivers.map { it.second } }

    /** True when a receiver took the message. */
    @JvmStatic
    fun onMessageReceived(message: RemoteMessage): Boolean {
        val receiver = receivers().firstOrNull { it.canHandleMessage(message) } ?: return false
        receiver.onMessageReceived(message)
        return true
    }

    @JvmStatic
    fun onNewToken(token: String) {
        receivers().forEach { it.onTokenRefresh(token) }
    }
}
