/*
 * Opens the ticketing SDK's purchase page for one event as the whole screen. onCreate builds the
 * configuration from the event id extra and the configured market, attaches the analytics listener
 * with the came_from extra, and commits the fragment synchronously.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dranotix.purchase.TMPurchaseFragment
import com.dranotix.purchase.TMPurchaseWebsiteConfiguration
import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePurchaseUserAnalyticsListener
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider

/**
 * An event's ticket purchase: the ticketing SDK's purchase page for the event_id extra, in the
 * configured market, reporting to the app's analytics with the came_from extra.
 */
class TicketmasterPurchaseActivity : AppCompatActivity() {
    lateinit var purchaseFragment: TMPurchaseFragment
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No event id extra gives an empty id, which is passed to the SDK as it is.
        val eventId = intent.getStringExtra(Components.Ticketmaster.Configurations.EVENT_ID).orEmpty()
        val market = TicketmasterIgniteProvider.getTicketmasterConfig().marketDomain
        purchaseFragment = TMPurchaseFragment.newInstance(TMPurchaseWebsiteConfiguration(eventId, market)).apply {
            // came_from may be null; the listener receives it unchanged.
            userAnalyticsListener = AlliancePurchaseUserAnalyticsListener(intent.getStringExtra(Components.Ticketmaster.Configurations.CAME_FROM))
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, purchaseFragment).commitNow()
    }
}
