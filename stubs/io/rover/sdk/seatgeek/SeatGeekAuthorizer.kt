// Stand-in for the engagement SDK's second ticketing authorizer (not served here): keeps the member id.
package io.rover.sdk.seatgeek

class SeatGeekAuthorizer {
    var memberId: String? = null
        private set

    fun setSeatGeekId(id: String?) {
        memberId = id
    }

    fun clearCredentials() {
        memberId = null
    }
}
