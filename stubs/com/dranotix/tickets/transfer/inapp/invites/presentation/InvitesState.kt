// Stand-in for the ticketing SDK's invites state (the accept-invite error that
// AcceptTicketResultHandler posts).
package com.dranotix.tickets.transfer.inapp.invites.presentation

data class InvitesState(val errorInviteType: ErrorInviteType? = null) {
    sealed class ErrorInviteType {
        data class AcceptInvite(val errorMessage: String, val inviteId: String) : ErrorInviteType()
    }
}
