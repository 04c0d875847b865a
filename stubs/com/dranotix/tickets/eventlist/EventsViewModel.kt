// Stand-in for the ticketing SDK's event-list view model: the invites and event-list state buses
// (AcceptTicketResultHandler posts to them) and the invites and pending assignments that the
// assign screens list (the SDK loads them from its server; here they are set by the caller).
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.transfer.inapp.invites.presentation.InvitesState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EventsViewModel {
    val invitesBusManager = BusManager<InvitesState>()
    val eventListBusManager = BusManager<EventListState>()
    val invites = MutableStateFlow<List<Invite>>(emptyList())
    val pendingAssigns = MutableStateFlow<List<PendingAssign>>(emptyList())
}

/** Holds the last state posted on a bus. */
class BusManager<S> {
    private val mutableState = MutableStateFlow<S?>(null)
    val state: StateFlow<S?> = mutableState

    fun setState(state: S) {
        mutableState.value = state
    }
}
