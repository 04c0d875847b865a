package com.vallavel.alliance.ui.activities.deeplink

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.vallavel.alliance.sys.providers.RoutingProvider

/**
 * Entry for the app's links (its internal scheme): hands the link to the router and closes. A
 * FragmentActivity, so that as the app's first screen it starts the SDK providers that wait for one
 * (TicketmasterInitializer) before the link is routed.
 */
class DeepLinkActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RoutingProvider.handleDeepLink(this, intent)
        finish()
    }
}
