package com.vallavel.alliance.sys.redux.actions

/**
 * Action triggered when a user interacts with purchase-related elements.
 *
 * This action captures relevant event, attraction, and venue details
 * for purchase flow interactions.
 *
 * @property [isMobileOrder] Is this a mobile order
 * @property [isCheckout] Is this interaction the checkout button
 * @property [eventId] The unique identifier of the event
 * @property [eventName] The name of the event
 * @property [date] The date associated with the event
 * @property [attractionId] The unique identifier of the attraction/artist/team
 * @property [attractionName] The name of the attraction/artist/team
 * @property [venueId] The unique identifier of the venue
 * @property [venueName] The name of the venue
 * @property [cameFrom] The navigation route from which the user arrived at the purchase screen
 */
data class PurchaseInteractionAction(
    var isMobileOrder:Boolean,
    var isCheckout:Boolean,
    var eventId:String? = null,
    var eventName:String? = null,
    var date:String? = null,
    var attractionId:String? = null,
    var attractionName:String? = null,
    var cameFrom:String? = null,
    var venueId:String? = null,
    var venueName:String? = null
): PurchaseAction
