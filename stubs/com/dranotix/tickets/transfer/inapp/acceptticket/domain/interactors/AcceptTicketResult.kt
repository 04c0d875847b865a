// Stand-in for the ticketing SDK's result of accepting a transferred ticket.
package com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors

sealed class AcceptTicketResult {
    data class Error(val errorMsg: String) : AcceptTicketResult()
    object Loading : AcceptTicketResult()
    object Success : AcceptTicketResult()
    data class PollingRequired(
        val pollingKey: String,
        val pollingRate: Long,
        val inviteId: String,
        val source: String
    ) : AcceptTicketResult()
}
