package com.vallavel.alliance.sys.providers.interfaces.messaging

/**
 * A provider that holds ticketing credentials.
 */
interface ITicketingCredentialManager
