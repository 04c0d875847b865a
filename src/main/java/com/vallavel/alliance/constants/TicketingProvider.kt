package com.vallavel.alliance.constants

/**
 * The ticketing services whose member credentials are handed to the credential managers.
 */
enum class TicketingProvider {
    TICKETMASTER,
    SEATGEEK,
    AXS
}
