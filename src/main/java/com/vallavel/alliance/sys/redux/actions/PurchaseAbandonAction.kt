package com.vallavel.alliance.sys.redux.actions

/**
 * Action triggered when a checkout ends without a purchase (reason: Canceled, Cart_Expired or
 * Cart_Errored).
 */
data class PurchaseAbandonAction(
    var eventId: String?,
    var eventName: String?,
    var reason: String,
    var cameFrom: String? = null
) : PurchaseAction
