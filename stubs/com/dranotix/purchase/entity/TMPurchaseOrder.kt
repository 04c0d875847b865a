// Stand-in for the ticketing SDK's placed order (not served here).
package com.dranotix.purchase.entity

data class TMPurchaseOrder(
    val identifier: String?,
    val isResale: Boolean? = null,
    val ticketQuantity: Int? = null,
    val basePriceTotal: Double? = null,
    val grandTotal: Double? = null,
    val currencyCode: String? = null,
    val items: List<TMPurchaseOrderItem>? = null
)

data class TMPurchaseOrderItem(val basePrice: Double?, val quantity: Int?)
