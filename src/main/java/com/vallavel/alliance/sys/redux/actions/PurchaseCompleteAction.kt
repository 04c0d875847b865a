package com.vallavel.alliance.sys.redux.actions

/**
 * Action triggered when a purchase is completed.
 *
 * This action captures order details such as order ID, purchase currency, notable sales values,
 * and which was the cameFrom screen.
 *
 * @property [isMobileOrder] Is this a mobile order
 * @property [orderId] Id of the order
 * @property [isResale] Is this a resale purchase
 * @property [quantity] The quantity of items purchased in this transaction
 * @property [basePriceTotal] The base price total before fees, taxes, and discounts
 * @property [grandTotal] The final total amount charged to the customer
 * @property [discount] The discount amount applied to the purchase
 * @property [tips] The tip amount added to the purchase
 * @property [tax] The tax amount applied to the purchase
 * @property [cameFrom] The navigation route from which the user arrived at the purchase screen
 * @property [currencyCode] The currency code for the monetary values
 */
data class PurchaseCompleteAction(
    var isMobileOrder:Boolean,
    var orderId:String?,
    var isResale: Boolean? = null,
    var quantity: Long?,
    var basePriceTotal:Double? = null,
    var grandTotal:Double?,
    var discount:Double? = null,
    var tips: Double? = null,
    var tax:Double? = null,
    var cameFrom:String?=null,
    var currencyCode: String?
):  PurchaseAction
