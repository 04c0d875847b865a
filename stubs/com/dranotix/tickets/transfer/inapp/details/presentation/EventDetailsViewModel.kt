// Stand-in for the ticketing SDK's transfer details view model. acceptTicket runs the accept step
// (the SDK asks its ticketing server, which is not had here: the step answers Success unless the
// caller sets another) and hands the result to AcceptTicketResultHandler.
package com.dranotix.tickets.transfer.inapp.details.presentation

import com.dranotix.tickets.eventlist.AcceptTicketResultHandler
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EventDetailsViewModel(
    private val eventsViewModel: EventsViewModel,
    var acceptStep: suspend (transferId: String, eventId: String, orderId: String, source: String) -> AcceptTicketResult =
        { _, _, _, _ -> AcceptTicketResult.Success }
) {
    private val scope = MainScope()

    fun acceptTicket(transferId: String, eventId: String, orderId: String, source: String) {
        scope.launch {
            val result = acceptStep(transferId, eventId, orderId, source)
            AcceptTicketResultHandler(eventsViewModel, InvitesEvents.AcceptInvite(transferId)).handle(result)
        }
    }
}
