/*
 * Checks how AcceptTicketResultHandler turns each AcceptTicketResult into state on the
 * EventsViewModel's two bus managers. It does this by reading both buses' state values after each
 * handle call. One test runs all four result kinds in a fixed order, so each later assertion
 * depends on the earlier calls.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.tickets.transfer.inapp.invites.presentation.InvitesState
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AcceptTicketResultHandlerTest {

    @Test
    fun errorPostsTheInviteErrorPollingPostsThePollingStateLoadingAndSuccessPostNothing() = runBlocking {
        val model = EventsViewModel()
        val handler = AcceptTicketResultHandler(model, InvitesEvents.AcceptInvite("I1"))

        // Loading and Success run first so the null checks show that neither posts anything; run
        // after Error, they would find a value already set.
        handler.handle(AcceptTicketResult.Loading)
        handler.handle(AcceptTicketResult.Success)
        assertNull(model.invitesBusManager.state.value)
        assertNull(model.eventListBusManager.state.value)

        // The posted InvitesState combines the error text "expired" with the invite id "I1" taken
        // from the AcceptInvite event given at construction.
        handler.handle(AcceptTicketResult.Error("expired"))
        assertEquals(
            InvitesState(InvitesState.ErrorInviteType.AcceptInvite("expired", "I1")),
            model.invitesBusManager.state.value
        )

        // All four PollingRequired fields are copied one for one into
        // EventListState.PollingRequired, and they go on the event-list bus, not the invites bus.
        handler.handle(AcceptTicketResult.PollingRequired("key", 5000L, "I1", "ARCHTICS"))
        assertEquals(
            EventListState.PollingRequired("key", 5000L, "I1", "ARCHTICS"),
            model.eventListBusManager.state.value
        )
    }
}
