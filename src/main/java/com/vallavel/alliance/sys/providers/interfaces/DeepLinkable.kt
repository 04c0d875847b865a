package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * A handler registered with ProviderManager.registerDeepLinkable for a link host.
 */
interface DeepLinkable {
    fun handleDeepLink(context: Context?, uri: Uri, args: Bundle)
}
