// Stand-in for the marketing SDK's push handler (not served here; it shows no notification): takes
// a message that is the SDK's own (it has adb_a_type or adb_title) and keeps it.
package com.adobe.marketing.mobile.messaging

import android.content.Context

import com.google.firebase.messaging.RemoteMessage

object MessagingService {
    val handledMessages = mutableListOf<RemoteMessage>()

    @JvmStatic
    fun handleRemoteMessage(context: Context, message: RemoteMessage): Boolean {
        if (!message.data.containsKey("adb_a_type") && !message.data.containsKey("adb_title")) return false
        handledMessages += message
        return true
    }
}
