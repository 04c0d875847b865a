/*
 * Matches link hosts against the inbox keys of the messaging providers and opens a match in the
 * toolbar component screen, passing the host as component_key and the full link as data_uri.
 */
package com.vallavel.alliance.components.inbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.constants.Components

/**
 * The message inbox links of the messaging providers; an inbox opens as a toolbar screen.
 */
object InboxHelper {
    private val inboxKeys = setOf(
        Components.Inbox.LOOKUP_KEY,
        Components.Lava.INBOX_DEEPLINK,
        Components.Rover.DEEPLINK,
        Components.SFMC.DEEPLINK,
        Components.FirebaseMessaging.DEEPLINK
    )

    @JvmStatic
    fun isInboxView(host: String): Boolean = host in inboxKeys

    @JvmStatic
    fun openInboxView(context: Context, host: String, uri: Uri, extras: Bundle) {
        val intent = Intent(context, ComponentToolbarActivity::class.java)
        // Copied first, so the component_key and data_uri set below replace any caller extras of
        // the same name.
        intent.putExtras(extras)
        intent.putExtra("component_key", host)
        intent.putExtra("data_uri", uri.toString())
        context.startActivity(intent)
    }
}
