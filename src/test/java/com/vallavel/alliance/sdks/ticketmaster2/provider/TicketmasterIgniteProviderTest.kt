/*
 * Covers the Ticketmaster Ignite provider end to end through the app. The tests check link routing
 * to its screens, the SSO provider it installs, token refresh and logout reaching both user data
 * and the Rover authorizer, and purchase callbacks becoming analytics actions in the main store.
 * start opens the ticketing home screen and waits until the provider's authentication object
 * exists. The sign-in and purchase tests call it first; the link test does not need it. Sign-in
 * state is read back from the ticketmaster entry of the Firebase user data.
 */
package com.vallavel.alliance.sdks.ticketmaster2.provider

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.purchase.action.TMCheckoutEndReason
import com.dranotix.purchase.entity.TMPurchaseOrder
import com.dranotix.purchase.entity.TMPurchaseOrderItem
import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.models.extras.GAItem
import com.vallavel.alliance.idleUntil
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sdks.ticketmaster2.constants.TMPrePurchaseDetailType
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPrePurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.debug.IgniteDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.DefaultSSOAuthProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCartInteractionAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.GAPurchaseInteractionAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAbandonAction
import com.vallavel.alliance.sys.redux.actions.PurchaseAction
import com.vallavel.alliance.sys.redux.actions.PurchaseCompleteAction
import com.vallavel.alliance.sys.redux.actions.PurchaseInteractionAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ProviderHelper

import io.rover.sdk.core.Rover
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TicketmasterIgniteProviderTest {
    /** The app's first screen starts the provider; its SDK setup finishes on the main thread. */
    private fun start(): TicketmasterIgniteProvider {
        Robolectric.buildActivity(TicketmasterActivity::class.java).setup()
        // SDK setup completes later on the main thread, so authentication is polled until it is
        // non-null. Returning earlier would hand back a provider whose authentication is still
        // null.
        idleUntil("the ticketing SDK's setup") { TicketmasterIgniteProvider.tmProvider.authentication != null }
        return TicketmasterIgniteProvider.tmProvider
    }

    /**
     * The ticketmaster entry of the user data, or null when it is absent; the cast throws if the
     * entry is something other than a map.
     */
    private val ticketmasterData get() = UserProvider.getFirebaseUserData()["ticketmaster"] as Map<*, *>?

    @Test
    fun hostsOpenTheTicketingScreens() {
        // a link that starts the app opens its screen with no screen before it
        val coldStart = openLink("$SCHEME://ticketmaster_ignite_event_detail?event_id=EV77")!!
        // A cold-start link resolves straight to the purchase screen and carries event_id through
        // as an extra.
        assertEquals(TicketmasterPurchaseActivity::class.java.name, coldStart.component?.className)
        assertEquals("EV77", coldStart.getStringExtra("event_id"))
        // Each link, with or without the ignite prefix, must resolve to its screen class. The link
        // doubles as the assertion message, so a failure names the link at fault.
        mapOf(
            "ticketmaster_ignite_manage_tickets" to TicketmasterActivity::class.java,
            "ticketmaster_manage_tickets" to TicketmasterActivity::class.java,
            "ticketmaster_ignite_ticket_detail" to TicketmasterActivity::class.java,
            "ticketmaster_ignite_event_detail?event_id=E1" to TicketmasterPurchaseActivity::class.java,
            "ticketmaster_purchase_tickets?event_id=E1" to TicketmasterPurchaseActivity::class.java,
            "ticketmaster_ignite_attraction_detail?attraction_id=A1" to TicketmasterPrePurchaseActivity::class.java,
            "tm-ignite-debug" to IgniteDebugActivity::class.java
        ).forEach { (link, screen) -> assertEquals(link, screen.name, openLink("$SCHEME://$link")?.component?.className) }

        val venue = openLink("$SCHEME://ticketmaster_ignite_venue_detail?venue_id=V1&source=schedule")!!
        // A venue link opens the pre-purchase screen in VENUE mode. It passes venue_id through
        // unchanged and renames source to came_from.
        assertEquals(TMPrePurchaseDetailType.VENUE, venue.getSerializableExtra("tm_detail_type"))
        assertEquals("V1" to "schedule", venue.getStringExtra("venue_id") to venue.getStringExtra("came_from"))
    }

    @Test
    fun signInStateLoginTokensAndLogout() {
        val provider = start()
        val sso = SSOProvider.ssoAuthProvider
        // Starting the provider replaces the default SSO provider. With no token and no stored
        // flag, the user is not logged in.
        assertFalse(sso is DefaultSSOAuthProvider)
        assertFalse(sso.isLoggedIn())
        // without a token the stored flag decides
        UserProvider.getFirebaseUserData()["ticketmaster"] = mutableMapOf<String, Any?>("logged_in" to true)
        // The stored logged_in flag alone is enough to make isLoggedIn true.
        assertTrue(sso.isLoggedIn())

        // Without force_initial_deeplink, launchLogin starts nothing. With it, launchLogin starts
        // an activity for that link.
        sso.launchLogin(app, Bundle())
        assertNull(shadowOf(app).nextStartedActivity)
        sso.launchLogin(app, bundleOf("force_initial_deeplink" to "$SCHEME://tickets"))
        assertEquals("$SCHEME://tickets", shadowOf(app).nextStartedActivity.dataString)

        // a token refresh hands the tokens to the user's data and to the credential managers
        provider.authentication!!.tokens[AuthSource.ARCHTICS] = AuthToken("access-1", "id-1")
        // An ARCHTICS token is put straight into the SDK's token map, then updateValidTokens is
        // invoked by name through ProviderManager, which answers true.
        assertEquals(true, ProviderManager.methodCall("adept_sdk_provider_tmignite", "updateValidTokens"))
        // The tokens reach Rover later, so the test waits for the id token before it checks the
        // user data.
        idleUntil("the tokens handed on") { Rover.failableShared?.sdkAuthorizationIdToken == "id-1" }
        // The access and id tokens are stored in the ticketmaster entry together with logged_in
        // set to true.
        assertEquals(listOf("access-1", "id-1", true), listOf("access_token", "id_token", "logged_in").map { ticketmasterData?.get(it) })
        // With the entry removed, isLoggedIn still answers true because the SDK now holds a token.
        UserProvider.getFirebaseUserData().remove("ticketmaster")
        assertTrue(sso.isLoggedIn())

        // A member id is set first so the logout can be seen clearing it on the Rover authorizer.
        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.TICKETMASTER, "member-1")
        SSOProvider.logout()
        // Logout runs through the SDK asynchronously. Once the SDK's tokens are empty, logged_in
        // is false and both the member id and the Rover id token are cleared.
        idleUntil("the SDK's logout") { provider.authentication!!.tokens.isEmpty() }
        assertEquals(false, ticketmasterData?.get("logged_in"))
        assertNull(Rover.failableShared!!.resolveSingletonOrFail(TicketmasterAuthorizer::class.java).memberId)
        assertNull(Rover.failableShared!!.sdkAuthorizationIdToken)
        assertFalse(sso.isLoggedIn())
    }

    @Test
    fun purchaseCallbacksBecomeAnalyticsActions() {
        start()
        val link = openLink("$SCHEME://ticketmaster_ignite_event_detail?event_id=E1&source=schedule")!!
        val listener = Robolectric.buildActivity(TicketmasterPurchaseActivity::class.java, link).setup().get()
            .purchaseFragment.userAnalyticsListener!!
        // The event has two attractions and one venue. In the expected actions, the attraction ids
        // are joined with a comma and a space, and the names with a bare comma.
        val event = DiscoveryEvent("E1", "Opener", localStartDate = "2025-09-07",
            attractions = listOf(DiscoveryAttraction("a", "X"), DiscoveryAttraction("b", "Y")), venues = listOf(DiscoveryVenue("v1", "Stadium")))
        // Six callbacks yield eleven actions. Selection start gives an interaction pair, and
        // checkout start gives an interaction pair plus a GA cart action with true. The expired
        // cart yields an abandon action with Cart_Expired, and the two endings also yield one GA
        // cart action with false. The purchase yields a complete pair.
        listener.onTicketSelectionStarted(event)
        listener.onCheckoutStarted(event)
        listener.onCheckoutFinished(event, TMCheckoutEndReason.CartTimerExpired)
        listener.onCheckoutFinished(event, TMCheckoutEndReason.OrderPlaced)
        listener.onTicketPurchased(event, TMPurchaseOrder("O1", false, 2, 100.0, 112.5, "USD", listOf(TMPurchaseOrderItem(50.0, 2))))
        listener.onTicketSelectionStarted(DiscoveryEvent("E2", "TBA game", dateTBA = true, dateTBD = true))

        // An interaction's GA item holds only the event id and name. The purchase's GA item adds
        // the currency, unit price and quantity from the order item.
        val items = listOf(GAItem("E1", "Opener"))
        // Actions are compared in dispatch order, and filterIsInstance keeps only PurchaseAction
        // subtypes. Every action carries schedule from the link's source, even for E2. Only the
        // checkout-start GA interaction has null where the others have ticketmaster.
        assertEquals(listOf(
            PurchaseInteractionAction(false, false, "E1", "Opener", "2025-09-07", "a, b", "X,Y", "schedule", "v1", "Stadium"),
            GAPurchaseInteractionAction(false, "E1", "Opener", "2025-09-07", "a, b", "X,Y", "v1", "Stadium", null, null, "schedule", "ticketmaster", null, items),
            PurchaseInteractionAction(false, true, "E1", "Opener", "2025-09-07", "a, b", "X,Y", "schedule", "v1", "Stadium"),
            GAPurchaseInteractionAction(true, "E1", "Opener", "2025-09-07", "a, b", "X,Y", "v1", "Stadium", null, null, "schedule", null, null, items),
            GAPurchaseCartInteractionAction(true, "2025-09-07", "v1", "Stadium", null, null, "schedule", "ticketmaster", null, items),
            PurchaseAbandonAction("E1", "Opener", "Cart_Expired", "schedule"),
            GAPurchaseCartInteractionAction(false, "2025-09-07", "v1", "Stadium", null, null, "schedule", "ticketmaster", null, items),
            PurchaseCompleteAction(false, "O1", false, 2, 100.0, 112.5, null, null, null, "schedule", "USD"),
            GAPurchaseCompleteAction(false, "2025-09-07", "v1", "Stadium", "O1", false, 100.0, 112.5, null, null, "USD", "schedule",
                listOf(GAItem("E1", "Opener", "USD", 50.0, 2))),
            // a date to be announced and decided reads TBA
            PurchaseInteractionAction(false, false, "E2", "TBA game", "TBA", null, null, "schedule", null, null),
            GAPurchaseInteractionAction(false, "E2", "TBA game", "TBA", null, null, null, null, null, null, "schedule", "ticketmaster", null,
                listOf(GAItem("E2", "TBA game")))
        ), CoreModule.mainStore.actions.filterIsInstance<PurchaseAction>())
    }
}
