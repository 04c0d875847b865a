package com.vallavel.alliance.data.models.extras

/**
 * An item of a purchase analytics event: the event, and for an order line its price and quantity.
 */
data class GAItem(
    val id: String?,
    val name: String?,
    val currencyCode: String? = null,
    val price: Double? = null,
    val quantity: Long? = null
)
