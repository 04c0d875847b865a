// Stand-in for the engagement SDK's container (not served here; no server is reached): made by
// initialize with the account token and what the app hands over at start (link schemes and
// domains, push icon, message-centre screen, push-token supplier), it holds the ticketing
// authorizers, the SDK authorization id token and what the app reports later (push tags, location
// grant, push token, push analytics app). failableShared stays null until then, and the app's calls
// on it do nothing.
package io.rover.sdk.core

import android.content.Intent
import io.rover.sdk.axs.AxsAuthorizer
import io.rover.sdk.seatgeek.SeatGeekAuthorizer
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer

class Rover(
    val accountToken: String,
    val urlSchemes: List<String>,
    val associatedDomains: List<String>,
    val smallIconResId: Int,
    val openMessageCenterIntent: Intent?,
    val fcmTokenSupplier: ((String) -> Unit) -> Unit
) {
    private val singletons = listOf(TicketmasterAuthorizer(), SeatGeekAuthorizer(), AxsAuthorizer())
    var sdkAuthorizationIdToken: String? = null
        internal set
    var pushTags: List<String> = emptyList()
    var locationPermissionGranted = false
    var pushToken: String? = null
    var pushAnalyticsAppId: String? = null

    /** The held object of the type; one that is not held fails. */
    fun <T> resolveSingletonOrFail(type: Class<T>): T =
        type.cast(singletons.firstOrNull { type.isInstance(it) } ?: throw IllegalStateException("$type not registered"))

    companion object {
        @JvmStatic
        var failableShared: Rover? = null

        @JvmStatic
        fun initialize(
            accountToken: String,
            urlSchemes: List<String>,
            associatedDomains: List<String>,
            smallIconResId: Int,
            openMessageCenterIntent: Intent?,
            fcmTokenSupplier: ((String) -> Unit) -> Unit
        ) {
            failableShared = Rover(accountToken, urlSchemes, associatedDomains, smallIconResId, openMessageCenterIntent, fcmTokenSupplier)
        }
    }
}

fun Rover.setSdkAuthorizationIdToken(token: String) {
    sdkAuthorizationIdToken = token
}

fun Rover.clearSdkAuthorizationIdToken() {
    sdkAuthorizationIdToken = null
}
