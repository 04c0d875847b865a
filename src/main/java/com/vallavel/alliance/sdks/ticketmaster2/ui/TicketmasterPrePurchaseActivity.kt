/*
 * Builds the ticketing SDK's pre-purchase page from the launching intent and shows it as the whole
 * screen. onCreate reads the detail type, picks the matching id extra, configures the page with
 * the configured market, attaches the app's listeners and commits the fragment at once, so
 * prePurchaseFragment is set before onCreate returns.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat

import com.dranotix.prepurchase.TMPrePurchaseFragment
import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.prepurchase.action.TMPageType
import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.sdks.ticketmaster2.constants.TMPrePurchaseDetailType
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseAnalyticsListener
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseSharingListener
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseWebAnalyticsListener
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider

/**
 * An attraction's or a venue's page (the tm_detail_type extra): the ticketing SDK's page for the
 * attraction_id or venue_id extra (its name from the name extra), with the app's analytics and
 * sharing listeners.
 */
class TicketmasterPrePurchaseActivity : AppCompatActivity() {
    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var prePurchaseFragment: TMPrePurchaseFragment
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-venue tm_detail_type counts as an attraction: ATTRACTION or no extra
        // gives the attraction_id extra and the Artist page type.
        val isVenue = IntentCompat.getSerializableExtra(intent, "tm_detail_type", TMPrePurchaseDetailType::class.java) == TMPrePurchaseDetailType.VENUE
        // A missing id extra becomes an empty discoveryID below rather than failing.
        val id = intent.getStringExtra(if (isVenue) Components.Ticketmaster.Configurations.VENUE_ID else Components.Ticketmaster.Configurations.ATTRACTION_ID)
        prePurchaseFragment = TMPrePurchaseFragment().apply {
            configuration = TMPrePurchaseWebsiteConfiguration(
                discoveryID = id.orEmpty(),
                hostType = TicketmasterIgniteProvider.getTicketmasterConfig().marketDomain,
                pageType = if (isVenue) TMPageType.Venue else TMPageType.Artist,
                name = intent.getStringExtra("name")
            )
            // The listeners are set before the commit, so the fragment has them from its first
            // lifecycle call.
            userAnalyticsListener = AlliancePrePurchaseAnalyticsListener()
            sharingListener = AlliancePrePurchaseSharingListener()
            webAnalyticsListener = AlliancePrePurchaseWebAnalyticsListener()
        }
        // commitNow runs the replace synchronously, filling the activity's content root without a
        // layout file.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, prePurchaseFragment).commitNow()
    }
}
