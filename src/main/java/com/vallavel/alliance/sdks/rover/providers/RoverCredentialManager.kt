package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.ITicketingCredentialManager

/**
 * The engagement SDK among the app's providers: its ticketing credentials go to
 * RoverTicketingProvider.
 */
class RoverCredentialManager : ProviderBase, ITicketingCredentialManager {
    private val ticketingProvider = RoverTicketingProvider()

    override fun getTicketingProvider(): TicketingCredentialManager = ticketingProvider
}
