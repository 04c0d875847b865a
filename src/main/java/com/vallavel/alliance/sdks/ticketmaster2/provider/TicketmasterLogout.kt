package com.vallavel.alliance.sdks.ticketmaster2.provider

/**
 * Signs the user out of the ticketing SDK (its tokens are dropped).
 */
suspend fun logoutTicketmaster(provider: TicketmasterIgniteProvider) {
    provider.authentication?.logout()
}
