/*
 * Sets and clears ticketing credentials for a given TicketingProvider. memberId must be passed,
 * though it may be null, while the other fields default to null, and setToken does nothing by
 * default.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.constants.TicketingProvider

interface TicketingCredentialManager {
    fun setCredentials(
        source: TicketingProvider,
        memberId: String?,
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        flashMemberId: String? = null,
        flashMobileId: String? = null
    )

    fun setToken(token: String?) {
    }

    fun clearCredentials(source: TicketingProvider)
}
