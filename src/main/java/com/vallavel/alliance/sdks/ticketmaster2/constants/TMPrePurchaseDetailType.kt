package com.vallavel.alliance.sdks.ticketmaster2.constants

/**
 * Which detail page the pre-purchase screen opens.
 */
enum class TMPrePurchaseDetailType {
    ATTRACTION,
    VENUE
}
