// Stand-in for the engagement SDK's ticketing authorizer (not served here): keeps the member id.
package io.rover.sdk.ticketmaster

class TicketmasterAuthorizer {
    var memberId: String? = null
        private set

    fun setTicketmasterId(id: String?) {
        memberId = id
    }

    fun clearCredentials() {
        memberId = null
    }
}
