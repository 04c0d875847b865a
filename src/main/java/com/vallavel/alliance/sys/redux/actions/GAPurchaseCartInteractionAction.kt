package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

/**
 * Ecommerce analytics of a cart started (cart true) or given up (cart false).
 */
data class GAPurchaseCartInteractionAction(
    var cart: Boolean,
    var eventDate: String?,
    var venueId: String?,
    var venueName: String?,
    var value: Double?,
    var currencyCode: String?,
    var cameFrom: String?,
    var partner: String?,
    var transactionAffiliation: String?,
    var items: List<GAItem>?
) : PurchaseAction
