/*
 * Connects the app's TicketingCredentialManager interface to the Rover SDK by sending each
 * TicketingProvider value to its matching authorizer singleton, resolved from
 * Rover.failableShared. setCredentials and clearCredentials both branch on the provider. setToken
 * and the TICKETMASTER branch of clearCredentials work as a pair on the SDK-wide authorization ID
 * token: the first installs it and the second removes it. Each SDK call is guarded by a null check
 * on the shared Rover instance, so while that instance is absent the calls do nothing and report
 * no error.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.extensions.obfuscateToken
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager

import io.rover.sdk.axs.AxsAuthorizer
import io.rover.sdk.core.Rover
import io.rover.sdk.core.clearSdkAuthorizationIdToken
import io.rover.sdk.core.setSdkAuthorizationIdToken
import io.rover.sdk.seatgeek.SeatGeekAuthorizer
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer

import timber.log.Timber

class RoverTicketingProvider : TicketingCredentialManager {
    override fun setCredentials(
        source: TicketingProvider,
        memberId: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
        flashMemberId: String?,
        flashMobileId: String?
    ) {
        // The TICKETMASTER and SEATGEEK authorizers receive only memberId. Any provider value not
        // listed here falls to the else branch, which only writes a verbose log line.
        when (source) {
            TicketingProvider.TICKETMASTER -> {
                Rover.failableShared?.let {
                    // If resolveSingletonOrFail yields null, the safe call skips setting the ID
                    // instead of throwing.
                    val authorizer = it.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
                    authorizer?.setTicketmasterId(memberId)
                }
            }
            TicketingProvider.SEATGEEK -> {
                Rover.failableShared?.let {
                    val authorizer = it.resolveSingletonOrFail(SeatGeekAuthorizer::class.java)
                    authorizer?.setSeatGeekId(memberId)
                }
            }
            TicketingProvider.AXS -> {
                Rover.failableShared?.let {
                    val authorizer = it.resolveSingletonOrFail(AxsAuthorizer::class.java)
                    // The AXS authorizer also receives flashMemberId and flashMobileId, passed
                    // unchanged alongside memberId, nulls included.
                    authorizer?.setUserId(memberId, flashMemberId, flashMobileId)
                }
            }
            else -> Timber.v("setCredentials called with unknown source")
        }
    }

    /**
     * Follows the same per-provider routing as setCredentials. Only the TICKETMASTER case also
     * drops the SDK-wide ID token installed by setToken.
     */
    override fun clearCredentials(source: TicketingProvider) {
        when (source) {
            TicketingProvider.TICKETMASTER -> {
                LogStash.v("Clearing Ticketmaster ID Token and Credentials from Rover",
                    tag = this::class.java.simpleName,
                    methodName = "clearCredentials",
                    partner = "Rover",
                    eventName = "Clearing TM Rover Credentials",
                    eventType = "Rover")

                Rover.failableShared?.let {
                    val authorizer = it.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
                    authorizer?.clearCredentials()
                }

                // This is a separate lookup that runs after the authorizer clear, so the ID token
                // is removed even when TicketmasterAuthorizer could not be resolved.
                Rover.failableShared?.let { it.clearSdkAuthorizationIdToken() }
            }
            TicketingProvider.SEATGEEK -> {
                Rover.failableShared?.let {
                    val authorizer = it.resolveSingletonOrFail(SeatGeekAuthorizer::class.java)
                    authorizer?.clearCredentials()
                }
            }
            TicketingProvider.AXS -> {
                Rover.failableShared?.let {
                    val authorizer = it.resolveSingletonOrFail(AxsAuthorizer::class.java)
                    authorizer?.clearCredentials()
                }
            }
            else -> Timber.v("clearCredentials called with unknown source")
        }
    }

    /**
     * A null token only logs a warning and leaves in place any token already given to Rover. That
     * token is removed through clearCredentials(TICKETMASTER).
     */
    override fun setToken(token: String?) {
        if (token != null) {
            LogStash.v("Setting Ticketmaster ID Token to Rover",
                tag = this::class.java.simpleName,
                methodName = "setToken",
                partner = "Rover",
                eventName = "Set TM ID Token",
                eventType = "Rover",
                properties = mapOf("token" to token.obfuscateToken())
            )
            Rover.failableShared?.let { it.setSdkAuthorizationIdToken(token) }
        } else {
            LogStash.w("Ticketmaster ID Token is null",
                tag = this::class.java.simpleName,
                methodName = "setToken",
                partner = "Rover",
                eventName = "Set TM ID Token",
                eventType = "Rover")
        }
    }
}
