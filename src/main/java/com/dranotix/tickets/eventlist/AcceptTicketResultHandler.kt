/*
 * Routes each outcome of accepting an invited ticket to the state buses held by the view model.
 * Errors go to the invites bus with the invite id, polling requests go to the event list bus, and
 * loading or success publish nothing.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.tickets.transfer.inapp.invites.presentation.InvitesState
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents

internal class AcceptTicketResultHandler(private val model: EventsViewModel, private val events: InvitesEvents) {
    suspend fun handle(result: AcceptTicketResult) {
        when (result) {
            is AcceptTicketResult.Error -> {
                // The invite id comes from casting events to InvitesEvents.AcceptInvite, so the
                // handler must be built with that event type or this branch throws
                // ClassCastException.
                model.invitesBusManager.setState(
                    InvitesState(
                        errorInviteType = InvitesState.ErrorInviteType.AcceptInvite(
                            errorMessage = result.errorMsg,
                            inviteId = (events as InvitesEvents.AcceptInvite).inviteId
                        )
                    )
                )
            }
            AcceptTicketResult.Loading, AcceptTicketResult.Success -> Unit
            is AcceptTicketResult.PollingRequired -> {
                // Every polling field is read from the result itself, so this branch does not
                // depend on the event type.
                model.eventListBusManager.setState(
                    EventListState.PollingRequired(
                        pollingKey = result.pollingKey,
                        pollingRate = result.pollingRate,
                        inviteId = result.inviteId,
                        ticketType = result.source
                    )
                )
            }
        }
    }
}
