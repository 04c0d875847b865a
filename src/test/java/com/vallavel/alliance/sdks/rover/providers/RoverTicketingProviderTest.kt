/*
 * Checks that ticketing sign-ins made through ProviderHelper reach the matching Rover authorizer
 * for each ticketing provider. It also checks that each logout clears only the fields tied to it.
 * The authorizers are resolved once from the shared Rover instance, so every later assertion reads
 * the very objects the helper wrote to.
 */
package com.vallavel.alliance.sdks.rover.providers

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.util.ProviderHelper

import io.rover.sdk.axs.AxsAuthorizer
import io.rover.sdk.core.Rover
import io.rover.sdk.seatgeek.SeatGeekAuthorizer
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RoverTicketingProviderTest {
    @Test
    fun credentialsReachTheMatchingAuthorizersAndAreClearedOnLogout() {
        // App startup must already have set failableShared; the !! fails the test at once
        // otherwise.
        val rover = Rover.failableShared!!
        assertEquals("panthers-rover-token", rover.accountToken)
        val ticketmaster = rover.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
        val seatGeek = rover.resolveSingletonOrFail(SeatGeekAuthorizer::class.java)
        val axs = rover.resolveSingletonOrFail(AxsAuthorizer::class.java)

        // Extra fields travel only with their provider: the AXS login carries both flash ids,
        // which land on the AXS authorizer.
        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.TICKETMASTER, "tm-1", firstName = "Sam")
        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.SEATGEEK, "sg-1")
        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.AXS, "axs-1", flashMemberId = "fm-1", flashMobileId = "mo-1")
        // Setting the id token and then passing null leaves id-1 stored, so a null here does not
        // clear the token.
        ProviderHelper.setTicketingIdToken("id-1")
        ProviderHelper.setTicketingIdToken(null)
        assertEquals(listOf("tm-1", "sg-1", "axs-1", "fm-1", "mo-1", "id-1"),
            listOf(ticketmaster.memberId, seatGeek.memberId, axs.userId, axs.flashMemberId, axs.flashMobileId, rover.sdkAuthorizationIdToken))

        // A Ticketmaster logout clears its member id and also the shared id token, while the other
        // providers keep their ids.
        ProviderHelper.ticketingLogout(TicketingProvider.TICKETMASTER)
        assertEquals(listOf(null, "sg-1", "axs-1", null), listOf(ticketmaster.memberId, seatGeek.memberId, axs.userId, rover.sdkAuthorizationIdToken))
        ProviderHelper.ticketingLogout(TicketingProvider.SEATGEEK)
        ProviderHelper.ticketingLogout(TicketingProvider.AXS)
        // The AXS logout clears its flash member id as well as its user id.
        assertEquals(listOf(null, null, null), listOf(seatGeek.memberId, axs.userId, axs.flashMemberId))

        // without the SDK the calls do nothing
        Rover.failableShared = null
        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.TICKETMASTER, "tm-2")
        ProviderHelper.ticketingLogout(TicketingProvider.TICKETMASTER)
        // The member id is still null, so the tm-2 login was dropped rather than applied to the
        // authorizer that was resolved earlier.
        assertNull(ticketmaster.memberId)
    }
}
