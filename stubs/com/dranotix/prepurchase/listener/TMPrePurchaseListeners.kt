// Stand-ins for the ticketing SDK's attraction and venue page listener types (not served here):
// what the app hands the pages for favourites, sharing and analytics.
package com.dranotix.prepurchase.listener

import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.foundation.entity.UALPageView
import com.dranotix.foundation.entity.UALUserAction
import com.dranotix.prepurchase.action.TMPageType
import com.dranotix.prepurchase.action.TMPrePurchaseMenuItem

import java.net.URL

interface TMPrePurchaseFavoritesListener {
    fun isAbstractEntityInFavorites(entity: DiscoveryAbstractEntity): Boolean
    fun onAbstractEntityAddedInFavorites(entity: DiscoveryAbstractEntity, result: (Boolean) -> Unit)
    fun onAbstractEntityRemovedFromFavorites(entity: DiscoveryAbstractEntity, result: (Boolean) -> Unit)
}

interface TMPrePurchaseSharingListener {
    fun getShareTextForArtistOrVenue(abstractEntity: DiscoveryAbstractEntity?): String?
}

interface TMPrePurchaseUserAnalyticsListener {
    fun onEDPSelectionStarted(event: DiscoveryEvent)
    fun openURLNotSupported(url: String)
    fun onMenuItemSelected(menuItem: TMPrePurchaseMenuItem, type: TMPageType?, entity: DiscoveryAbstractEntity?, data: String?)
    fun onPageLoaded(type: TMPageType, data: String?)
}

interface TMPrePurchaseWebAnalyticsListener {
    fun onLoadingPage(url: URL)
    fun errorOnPageLoad(url: URL, error: Exception)
    fun errorOnWebpage(url: URL, error: Exception)
    fun onWebpageReportedUALPageView(pageView: UALPageView)
    fun onWebpageReportedUALUserAction(action: UALUserAction)
    fun onPageLoadComplete(url: URL, duration: Long)
    fun onPageLoadProgressBarTimeout(url: URL, duration: Long)
}
