/*
 * Receives user analytics callbacks from the pre-purchase library and writes one verbose Timber
 * line for each, without storing or forwarding the event data.
 */
package com.vallavel.alliance.sdks.ticketmaster2.listeners

import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.prepurchase.action.TMPageType
import com.dranotix.prepurchase.action.TMPrePurchaseMenuItem
import com.dranotix.prepurchase.listener.TMPrePurchaseUserAnalyticsListener

import timber.log.Timber

class AlliancePrePurchaseAnalyticsListener : TMPrePurchaseUserAnalyticsListener {
    override fun onEDPSelectionStarted(event: DiscoveryEvent) {
        Timber.v("onEDPSelectionStarted")
    }

    /**
     * This is the only callback here that puts its argument, the URL, into the log. The others log
     * just their method name.
     */
    override fun openURLNotSupported(url: String) {
        Timber.v("openURLNotSupported $url")
    }

    override fun onMenuItemSelected(
        menuItem: TMPrePurchaseMenuItem,
        type: TMPageType?,
        entity: DiscoveryAbstractEntity?,
        data: String?
    ) {
        Timber.v("onMenuItemSelected")
    }

    override fun onPageLoaded(type: TMPageType, data: String?) {
        Timber.v("onPageLoaded")
    }
}
