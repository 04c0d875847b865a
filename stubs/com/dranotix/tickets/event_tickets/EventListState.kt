// Stand-in for the ticketing SDK's event-list state (the polling request that
// AcceptTicketResultHandler posts).
package com.dranotix.tickets.event_tickets

sealed class EventListState {
    data class PollingRequired(
        val pollingKey: String,
        val pollingRate: Long,
        val inviteId: String,
        val ticketType: String
    ) : EventListState()
}
