package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager

/**
 * A provider that holds ticketing credentials, through its credential manager.
 */
interface ITicketingCredentialManager {
    fun getTicketingProvider(): TicketingCredentialManager
}
