// Stand-in for the engagement SDK's container (not served here; no server is reached): made by
// initialize with the account token, it holds the ticketing authorizers and the SDK authorization
// id token. failableShared stays null until then, and the app's calls on it do nothing.
package io.rover.sdk.core

import io.rover.sdk.axs.AxsAuthorizer
import io.rover.sdk.seatgeek.SeatGeekAuthorizer
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer

class Rover(val accountToken: String) {
    private val singletons = listOf(TicketmasterAuthorizer(), SeatGeekAuthorizer(), AxsAuthorizer())
    var sdkAuthorizationIdToken: String? = null
        internal set

    /** The held object of the type; one that is not held fails. */
    fun <T> resolveSingletonOrFail(type: Class<T>): T =
        type.cast(singletons.firstOrNull { type.isInstance(it) } ?: throw IllegalStateException("$type not registered"))

    companion object {
        @JvmStatic
        var failableShared: Rover? = null

        @JvmStatic
        fun initialize(accountToken: String) {
            failableShared = Rover(accountToken)
        }
    }
}

fun Rover.setSdkAuthorizationIdToken(token: String) {
    sdkAuthorizationIdToken = token
}

fun Rover.clearSdkAuthorizationIdToken() {
    sdkAuthorizationIdToken = null
}
