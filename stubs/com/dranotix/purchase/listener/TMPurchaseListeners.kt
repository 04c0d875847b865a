// Stand-ins for the ticketing SDK's event purchase page listener types (not served here): what the
// app hands the page for favourites, sharing and analytics.
package com.dranotix.purchase.listener

import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.MemberInfo
import com.dranotix.purchase.action.TMCheckoutEndReason
import com.dranotix.purchase.action.TMPurchaseSubPage
import com.dranotix.purchase.action.TMTicketSelectionEndReason
import com.dranotix.purchase.entity.TMPurchaseOrder
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem

interface TMPurchaseFavoritesListener {
    fun isEventInFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?): Boolean
    fun onEventAddedInFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?, result: (Boolean) -> Unit)
    fun onEventRemovedFromFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?, result: (Boolean) -> Unit)
}

interface TMPurchaseSharingListener {
    fun getShareTextForEvent(event: DiscoveryEvent): String?
}

interface TMPurchaseUserAnalyticsListener {
    fun onTicketSelectionStarted(event: DiscoveryEvent)
    fun onTicketSelectionFinished(event: DiscoveryEvent, reason: TMTicketSelectionEndReason)
    fun onSubPageOpened(event: DiscoveryEvent, subPage: TMPurchaseSubPage)
    fun onCheckoutStarted(event: DiscoveryEvent)
    fun onCheckoutFinished(event: DiscoveryEvent, reason: TMCheckoutEndReason)
    fun onTicketPurchased(event: DiscoveryEvent, order: TMPurchaseOrder)
    fun onManageMyTicketsOpened(event: DiscoveryEvent)
    fun onMenuItemSelected(event: DiscoveryEvent, menuItemSelected: TMGEDPPanelItem)
}
