package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

/**
 * Ecommerce analytics of a ticket selection (checkout false) or a checkout start (checkout true).
 */
data class GAPurchaseInteractionAction(
    var checkout: Boolean,
    var eventId: String?,
    var eventName: String?,
    var eventDate: String?,
    var performerId: String?,
    var performerName: String?,
    var venueId: String?,
    var venueName: String?,
    var value: Double?,
    var currencyCode: String?,
    var cameFrom: String?,
    var partner: String? = null,
    var transactionAffiliation: String? = null,
    var items: List<GAItem>?
) : PurchaseAction
