package com.vallavel.alliance.ui.activities.deeplink

import android.app.Activity
import android.os.Bundle

import com.vallavel.alliance.sys.providers.RoutingProvider

/**
 * Entry for the app's links (its internal scheme): hands the link to the router and closes.
 */
class DeepLinkActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RoutingProvider.handleDeepLink(this, intent)
        finish()
    }
}
