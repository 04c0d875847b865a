package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.extras.GAItem

/**
 * Ecommerce analytics of a placed order, an item for each order line.
 */
data class GAPurchaseCompleteAction(
    var cartStarted: Boolean,
    var eventDate: String?,
    var venueId: String?,
    var venueName: String?,
    var orderId: String?,
    var isResale: Boolean? = null,
    var basePriceTotal: Double? = null,
    var total: Double?,
    var systemFees: Double? = null,
    var employeePurchase: Boolean? = null,
    var currencyCode: String?,
    var cameFrom: String? = null,
    var items: List<GAItem>?
) : PurchaseAction
