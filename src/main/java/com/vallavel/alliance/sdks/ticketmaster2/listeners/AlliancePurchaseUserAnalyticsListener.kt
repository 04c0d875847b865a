/*
 * Turns the purchase SDK's analytics callbacks into Redux actions and dispatches them to the main
 * store on the main thread. Each tracked stage sends an internal action, a GA-prefixed action, or
 * both, and every one carries the same `mCameFrom` value. The private helpers flatten the event's
 * attractions, venues and date into the strings those actions expect. Ticket-selection-finished,
 * sub-page, manage-tickets and menu callbacks only log.
 */
package com.vallavel.alliance.sdks.ticketmaster2.listeners

import com.vallavel.alliance.data.models.extras.GAItem
import com.vallavel.alliance.sdks.ticketmaster2.helpers.AttractionInfo
import com.vallavel.alliance.sdks.ticketmaster2.helpers.VenueInfo
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCartInteractionAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseInteractionAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAbandonAction
import com.vallavel.alliance.sys.redux.actions.PurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.PurchaseInteractionAction
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.purchase.action.TMCheckoutEndReason
import com.dranotix.purchase.action.TMPurchaseSubPage
import com.dranotix.purchase.action.TMTicketSelectionEndReason
import com.dranotix.purchase.entity.TMPurchaseOrder
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.purchase.listener.TMPurchaseUserAnalyticsListener
import timber.log.Timber

/**
 * `mCameFrom` is fixed when the listener is built and copied into every dispatched action's
 * `cameFrom`. It stays null when not supplied.
 */
class AlliancePurchaseUserAnalyticsListener(private val mCameFrom: String? = null) : TMPurchaseUserAnalyticsListener {

    override fun onTicketSelectionStarted(event: DiscoveryEvent) {
        Timber.v("onTicketSelectionStarted ${event.name}")
        // Attraction, venue and date are derived once and shared by both actions, so the two
        // records always describe the event identically.
        val attraction = getAttractionInfo(event)
        val venue = getVenueInfo(event)
        val date = getDateFromEvent(event)
        // The GA item list holds a single entry keyed by the event, not by ticket. Prices and
        // quantities are only attached at purchase time.
        val items = listOf(GAItem(id = event.discoveryID, name = event.name))
        CoreModule.getMainStore().dispatchMainThread(
            PurchaseInteractionAction(
                isMobileOrder = false,
                isCheckout = false,
                eventId = event.discoveryID,
                eventName = event.name,
                date = date,
                attractionId = attraction.id,
                attractionName = attraction.name,
                cameFrom = mCameFrom,
                venueId = venue.id,
                venueName = venue.name
            )
        )
        // Mirrors the internal action with `checkout = false`. The positional "ticketmaster" and
        // nulls fill parameters between `cameFrom` and `items` by position, so adding or
        // reordering constructor parameters would silently shift them.
        CoreModule.getMainStore().dispatchMainThread(
            GAPurchaseInteractionAction(
                checkout = false,
                eventId = event.discoveryID,
                eventName = event.name,
                eventDate = date,
                performerId = attraction.id,
                performerName = attraction.name,
                venueId = venue.id,
                venueName = venue.name,
                null,
                null,
                cameFrom = mCameFrom,
                "ticketmaster",
                null,
                items = items
            )
        )
    }

    override fun onTicketSelectionFinished(
        event: DiscoveryEvent,
        reason: TMTicketSelectionEndReason
    ) {
        Timber.v("onTicketSelectionFinished ${event.name}")
    }

    override fun onSubPageOpened(event: DiscoveryEvent, subPage: TMPurchaseSubPage) {
        Timber.v("onSubPageOpened ${event.name}")
    }

    /**
     * Follows the same path as ticket selection, but flags checkout as true and adds a third
     * dispatch that records the cart interaction.
     */
    override fun onCheckoutStarted(event: DiscoveryEvent) {
        Timber.v("onCheckoutStarted ${event.name}")
        val attraction = getAttractionInfo(event)
        val venue = getVenueInfo(event)
        val date = getDateFromEvent(event)
        val items = listOf(GAItem(id = event.discoveryID, name = event.name))
        CoreModule.getMainStore().dispatchMainThread(
            PurchaseInteractionAction(
                isMobileOrder = false,
                isCheckout = true,
                eventId = event.discoveryID,
                eventName = event.name,
                date = date,
                attractionId = attraction.id,
                attractionName = attraction.name,
                cameFrom = mCameFrom,
                venueId = venue.id,
                venueName = venue.name
            )
        )
        // Unlike the selection call, this one passes no positional values after `cameFrom`, so
        // those parameters take their defaults.
        CoreModule.getMainStore().dispatchMainThread(
            GAPurchaseInteractionAction(
                checkout = true,
                eventId = event.discoveryID,
                eventName = event.name,
                eventDate = date,
                performerId = attraction.id,
                performerName = attraction.name,
                venueId = venue.id,
                venueName = venue.name,
                null,
                null,
                cameFrom = mCameFrom,
                items = items
            )
        )
        // The leading `true` marks cart entry. The abandon path in `onCheckoutFinished` sends the
        // same action with `false`.
        CoreModule.getMainStore().dispatchMainThread(
            GAPurchaseCartInteractionAction(
                true,
                date,
                venue.id,
                venue.name,
                null,
                null,
                cameFrom = mCameFrom,
                "ticketmaster",
                null,
                items = items
            )
        )
    }

    override fun onCheckoutFinished(event: DiscoveryEvent, reason: TMCheckoutEndReason) {
        Timber.v("onCheckoutFinished ${event.name}")
        // An empty label doubles as the "not abandoned" signal that the check below relies on.
        // Returning a non-empty string here for any other reason would turn that reason into an
        // abandon event.
        val cancelLabel = when (reason) {
            TMCheckoutEndReason.UserDismissedCheckout -> "Canceled"
            TMCheckoutEndReason.CartTimerExpired -> "Cart_Expired"
            TMCheckoutEndReason.CheckoutCartError -> "Cart_Errored"
            // only a canceled, expired or errored cart counts as abandoned
            else -> ""
        }
        // Attraction info is not looked up here because neither abandon action carries it.
        if (cancelLabel.isNotEmpty()) {
            val venueInfo = getVenueInfo(event)
            val date = getDateFromEvent(event)
            val items = listOf(GAItem(id = event.discoveryID, name = event.name))
            CoreModule.getMainStore().dispatchMainThread(
                PurchaseAbandonAction(
                    eventId = event.discoveryID,
                    eventName = event.name,
                    reason = cancelLabel,
                    cameFrom = mCameFrom
                )
            )
            CoreModule.getMainStore().dispatchMainThread(
                GAPurchaseCartInteractionAction(
                    false,
                    date,
                    venueInfo.id,
                    venueInfo.name,
                    null,
                    null,
                    cameFrom = mCameFrom,
                    "ticketmaster",
                    null,
                    items = items
                )
            )
        }
    }

    override fun onTicketPurchased(event: DiscoveryEvent, order: TMPurchaseOrder) {
        val venue = getVenueInfo(event)
        val date = getDateFromEvent(event)
        // When `items` is null, the log gets an empty list. A null `quantity` is logged as "0", so
        // a missing count looks the same as zero here.
        val orderProperties: List<Map<String, Any>> = order.items.orEmpty().map {
            mapOf(
                "basePrice" to it.basePrice.toString(),
                "quantity" to (it.quantity?.toString() ?: "0")
            )
        }
        // Totals and quantity go into the log data as they are, nulls included. Only the per-item
        // values above are turned into strings.
        LogStash.v(
            memo = "Ticketmaster purchase made for event: ${event.name}",
            methodName = "onTicketPurchased",
            category = "Ticketmaster Purchase Provider",
            message = "Ticketmaster purchase completed",
            breadcrumb = "ticketmaster",
            data = mapOf(
                "basePriceTotal" to order.basePriceTotal,
                "grandTotal" to order.grandTotal,
                "ticketQuantity" to order.ticketQuantity,
                "items" to orderProperties
            )
        )
        Timber.v("onTicketPurchased ${event.name} ${order.basePriceTotal}")
        // A null `ticketQuantity` stays null after `?.toLong()`, so no quantity is invented for
        // the internal action.
        CoreModule.getMainStore().dispatchMainThread(
            PurchaseCompleteAction(
                isMobileOrder = false,
                orderId = order.identifier,
                isResale = order.isResale,
                quantity = order.ticketQuantity?.toLong(),
                basePriceTotal = order.basePriceTotal,
                grandTotal = order.grandTotal,
                cameFrom = mCameFrom,
                currencyCode = order.currencyCode
            )
        )
        // `cartStarted` is always false on this path, and system fees and employee flag are always
        // null.
        CoreModule.getMainStore().dispatchMainThread(
            GAPurchaseCompleteAction(
                cartStarted = false,
                eventDate = date,
                venueId = venue.id,
                venueName = venue.name,
                orderId = order.identifier,
                isResale = order.isResale,
                basePriceTotal = order.basePriceTotal,
                total = order.grandTotal,
                systemFees = null,
                employeePurchase = null,
                currencyCode = order.currencyCode,
                cameFrom = mCameFrom,
                items = order.items?.map {
                    GAItem(
                        event.discoveryID,
                        event.name,
                        currencyCode = order.currencyCode,
                        price = it.basePrice,
                        quantity = it.quantity?.toLong()
                    )
                }
            )
        )
    }

    override fun onManageMyTicketsOpened(event: DiscoveryEvent) {
        Timber.i("onManageMyTicketsOpened")
    }

    override fun onMenuItemSelected(event: DiscoveryEvent, menuItemSelected: TMGEDPPanelItem) {
        Timber.v("onMenuItemSelected ${menuItemSelected.name}")
    }

    /**
     * Null attraction ids and names are dropped before joining, and a null attraction list gives
     * null fields. Ids join with the default ", " separator but names join with ",", so ids
     * ["A1","A2"] give "A1, A2" while names ["X","Y"] give "X,Y". An empty list gives empty
     * strings, not null.
     */
    private fun getAttractionInfo(event: DiscoveryEvent): AttractionInfo {
        return AttractionInfo(
            id = event.attractions?.mapNotNull { it.discoveryID }?.joinToString { it },
            name = event.attractions?.mapNotNull { it.name }?.joinToString(",")
        )
    }

    /**
     * Built the same way as `getAttractionInfo`, with the same uneven separators and the same
     * rules for null and empty lists.
     */
    private fun getVenueInfo(event: DiscoveryEvent): VenueInfo {
        return VenueInfo(
            id = event.venues?.mapNotNull { it.discoveryID }?.joinToString { it },
            name = event.venues?.mapNotNull { it.name }?.joinToString(",")
        )
    }

    private fun getDateFromEvent(event: DiscoveryEvent): String {
        // TBA is checked before TBD, so an event flagged both ways reports "TBA". A null flag
        // counts as false, so the real start date is used unless a flag is explicitly true.
        return when {
            event.dateTBA == true -> "TBA"
            event.dateTBD == true -> "TBD"
            else -> event.localStartDate
        }
    }
}
