// Stand-in for the ticketing SDK's invites screen events.
package com.dranotix.tickets.transfer.inapp.invites.ui

sealed class InvitesEvents {
    data class AcceptInvite(val inviteId: String) : InvitesEvents()
}
